package app.dialog;

import android.view.View;

/**
 * A long press on a row (kind 0) goes to the adapter's own long-click handling for the row view.
 */
public final class RowLongClickListener implements View.OnLongClickListener {
    public final SelectableAdapter adapter;
    public final ItemViewHolder holder;
    public final View rowView;
    public final int kind;

    public RowLongClickListener(SelectableAdapter adapter, ItemViewHolder holder, View rowView, int kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.rowView = rowView;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View view) {
        return adapter.onLongClick(rowView);
    }
}
