/*
 * Decides which TouchMode applies to a given MotionEvent.
 */
package app.dialog;

import android.view.MotionEvent;

public interface TouchModeResolver {
    TouchMode resolveTouchMode(MotionEvent param1);
}
