/*
 * Receives forwarded touch events, including built cancels, and single-tap notifications.
 */
package app.dialog;

import android.view.MotionEvent;

public interface TouchTarget {
    boolean dispatchTouchEvent(MotionEvent param1);

    boolean onSingleTap();
}
