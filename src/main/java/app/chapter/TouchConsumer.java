package app.chapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Returning true also stops the attached view's own click handling.
 */
public final class TouchConsumer implements View.OnTouchListener {
    // Consumes every touch so it does not reach the views below.
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
