package app.player2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Moves the position shown by the player screens on while the session plays or is paused.
 * Message 0 updates the fragments of target and comes again a second later, until target is
 * cleared.
 */
public final class PositionTicker extends Handler {

    public static final long TICK_MS = 1000L;

    public BasePlayerActivity target;

    public PositionTicker(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        final BasePlayerActivity activity = target;
        if (msg.what != 0 || activity == null) return;
        removeMessages(0);
        BasePlayerActivity.updateFragmentProgress(activity);
        sendEmptyMessageDelayed(0, TICK_MS);
    }
}
