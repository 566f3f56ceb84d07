/*
 * Touch listener that forwards touches falling outside a dialog's content view to the dialog
 * itself. The content bounds are shifted by the inset's left and top values.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class DialogTouchListener implements View.OnTouchListener {

    public final Dialog dialog;
    public final int insetLeft;
    public final int insetTop;
    public final int touchSlop;

    public DialogTouchListener(Dialog dialog, Rect insets) {
        this.dialog = dialog;
        this.insetLeft = insets.left;
        this.insetTop = insets.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        View decor = v.findViewById(android.R.id.content);
        // Only the left and top insets move the box; its size stays the content view's width and
        // height.
        RectF rectF = new RectF(
                decor.getLeft() + this.insetLeft,
                decor.getTop() + this.insetTop,
                this.insetLeft + decor.getLeft() + decor.getWidth(),
                decor.getHeight() + decor.getTop() + this.insetTop
        );
        if (!rectF.contains(event.getX(), event.getY())) {
            MotionEvent eventCopy = MotionEvent.obtain(event);
            // A lift outside the box becomes ACTION_OUTSIDE. Before API 28, the copy is instead
            // turned into a down event placed past the touch slop; with a slop of 16 it lands at
            // (-17, -17).
            if (event.getAction() == MotionEvent.ACTION_UP) {
                eventCopy.setAction(MotionEvent.ACTION_OUTSIDE);
            }
            if (Build.VERSION.SDK_INT < 28) {
                eventCopy.setAction(MotionEvent.ACTION_DOWN);
                eventCopy.setLocation(-this.touchSlop - 1, -this.touchSlop - 1);
            }
            v.performClick();
            return this.dialog.onTouchEvent(eventCopy);
        }
        // Touches inside the content box are not consumed.
        return false;
    }
}
