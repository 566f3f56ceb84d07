/*
 * Relative layout that passes each intercepted touch to a TouchReporter holding the given client
 * id, secret and token, while paused is false. onInterceptTouchEvent always returns false, so
 * children still receive every event.
 */
package app.overlay;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.player.task.TouchReporter;

public final class OverlayLayout extends RelativeLayout {

    public final TouchReporter handler;
    public boolean paused;

    public OverlayLayout(Context context, String clientId, String clientSecret, String token) {
        super(context);
        TouchReporter reporter = new TouchReporter(context);
        reporter.clientId = clientId;
        this.handler = reporter;
        handler.clientSecret = clientSecret;
        handler.token = token;
    }

    @Override // android.view.ViewGroup
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!paused)
            handler.handleTouch(event);
        return false;
    }
}
