package app.back;

import android.window.OnBackInvokedCallback;

import app.playlist.ActivityDelegate;

/**
 * Back callback registered for an activity's compat delegate (API 33+). Kind 2: a back gesture
 * ends the delegate's action mode.
 */
public final class BackCallback implements OnBackInvokedCallback {

    public final ActivityDelegate delegate;
    public final int kind;

    public BackCallback(ActivityDelegate delegate, int kind) {
        this.delegate = delegate;
        this.kind = kind;
    }

    @Override
    public void onBackInvoked() {
        if (kind == 2 && delegate.actionMode != null) {
            delegate.actionMode.finish();
        }
    }
}
