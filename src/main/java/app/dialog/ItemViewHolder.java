/*
 * Holds one list row for SelectableAdapter, which stores the inflated row in rowView.
 */
package app.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public View rowView;

    public ItemViewHolder(View view) {
        super(view);
    }
}
