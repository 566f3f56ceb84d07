package app.dialog;

import android.view.View;

import s0.k0_2;

/**
 * rowView stays null until the adapter assigns it after construction.
 */
public final class ItemViewHolder extends k0_2 {
    public View rowView;

    public ItemViewHolder(View view) {
        super(view);
    }
}
