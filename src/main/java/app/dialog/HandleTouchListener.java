package app.dialog;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching a row's drag handle starts dragging that row.
 */
public final class HandleTouchListener implements View.OnTouchListener {
    public final SelectableAdapter adapter;
    public final ItemViewHolder holder;

    public HandleTouchListener(SelectableAdapter adapter, ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Flags are queried again with dragging set, see SwipeCallback.getMovementFlags.
            adapter.dragging = true;
            adapter.touchHelper.startDrag(holder);
        }
        return false;
    }
}
