package android.support.v4.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.player.CommandDialog;
import app.player.PlaybackEngine2;

/**
 * The playback engine's message handler (the app's own code under this shrunk name). The decoder
 * workers and the engine post here, and the reports reach the engine's listener on this
 * handler's thread:
 * 1 output started, 2 end of file, 8 stopped, 100 download error, 101 codec error,
 * 300 position tick (repeats every second while playing), 400 start the ticks,
 * 401 chapter changed (arg1 = cue index).
 */
public final class a_2 extends Handler {

    public static final long TICK_MS = 1000L;

    public final PlaybackEngine2 engine;
    public final Object owner;

    public a_2(PlaybackEngine2 engine, Object owner, Looper looper) {
        super(looper);
        this.engine = engine;
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        CommandDialog listener = engine.listener;
        switch (msg.what) {
            case 1:
                if (listener != null) {
                    listener.onStarted(engine);
                }
                tick(listener);
                break;
            case 2:
                removeMessages(300);
                if (listener != null) {
                    listener.onCompletion(engine);
                }
                break;
            case 8:
                removeMessages(300);
                if (listener != null) {
                    listener.onStopped(engine);
                }
                break;
            case 100:
            case 101:
                removeMessages(300);
                if (listener != null) {
                    listener.onError(engine, 1, 0);
                }
                break;
            case 300:
            case 400:
                tick(listener);
                break;
            case 401:
                if (listener != null) {
                    listener.onTick(engine);
                }
                break;
            default:
                break;
        }
    }

    /** Reports the position now and again in a second while the engine plays. */
    private void tick(CommandDialog listener) {
        removeMessages(300);
        if (listener != null) {
            listener.onTick(engine);
        }
        if (engine.engine.isPlaying()) {
            sendEmptyMessageDelayed(300, TICK_MS);
        }
    }
}
