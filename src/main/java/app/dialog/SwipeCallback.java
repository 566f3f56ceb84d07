/*
 * Supplies SelectableAdapter's ItemTouchHelper with drag and swipe behaviour. It picks movement
 * flags from the adapter's dragging field and reorders the adapter's items when one row is dragged
 * over another. When a gesture ends, it restores the row's look and notifies the adapter's
 * listener. It reads and writes adapter fields directly, sharing dragging, highlightColor, items
 * and listener with the adapter.
 */
package app.dialog;

import androidx.core.view.ViewCompat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.WeakHashMap;

import androidx.recyclerview.widget.ItemTouchHelper;

import ui.AdsInitializer;

public final class SwipeCallback extends ItemTouchHelper.Callback {
    public final SelectableAdapter adapter;

    public SwipeCallback(SelectableAdapter selectableAdapter) {
        this.adapter = selectableAdapter;
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        View view = viewHolder.itemView;
        // A Float stored under this tag is taken as the row's earlier elevation and restored; the
        // tag is then cleared so the next gesture starts without it.
        Object tag = view.getTag(2131231169);
        if (tag instanceof Float) {
            float value = ((Float) tag).floatValue();
            ViewCompat.setElevation(view, value);
        }
        view.setTag(2131231169, null);

        // Offsets left by the gesture are reset so the row draws at its laid-out position.
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
        SelectableAdapter selectableAdapter = this.adapter;
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        // A null highlightColor leaves the background as it is.
        if (selectableAdapter.highlightColor != null) {
            int color = selectableAdapter.highlightColor.intValue();
            itemViewHolder.rowView.setBackgroundColor(color);
        }
        // Clearing dragging here makes getMovementFlags return its non-drag set for the next
        // gesture.
        selectableAdapter.dragging = false;
        AdsInitializer adsInitializer = selectableAdapter.listener;
        if (adsInitializer != null) {
            adsInitializer.onDragFinished();
        }
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        SelectableAdapter selectableAdapter = this.adapter;
        // Returns one of two fixed flag sets, chosen by whether the adapter is in drag mode.
        return selectableAdapter.dragging ? 3080 : 196616;
    }

    /** A dragged row takes its new place in the adapter's list; the listener hears of the move. */
    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        int fromPosition = from.getAbsoluteAdapterPosition();
        int toPosition = to.getAbsoluteAdapterPosition();
        java.util.List items = this.adapter.items;
        // Negative positions such as NO_POSITION, and positions past the end, are refused without
        // changing the list.
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= items.size() || toPosition >= items.size()) {
            return false;
        }
        // Example: [A, B, C] moving 0 to 2 removes A, giving [B, C], then inserts it at 2, giving
        // [B, C, A]; this change is made outside the adapter's lock.
        items.add(toPosition, items.remove(fromPosition));
        this.adapter.notifyItemMoved(fromPosition, toPosition);
        AdsInitializer adsInitializer = this.adapter.listener;
        if (adsInitializer != null) {
            adsInitializer.onItemMoved(fromPosition, toPosition);
        }
        return true;
    }

    /** A swiped row is put back; rows are not removed by swiping. */
    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        this.adapter.notifyItemChanged(viewHolder.getAbsoluteAdapterPosition());
    }
}
