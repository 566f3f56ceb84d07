/*
 * Holds the sort dialog's root, check box and list, exposing the same CheckBox under both checkbox
 * and historyCheck.
 */
package app.databinding;

import android.widget.CheckBox;
import android.widget.LinearLayout;

import jp.gr.java_conf.dbit.common.MyRecyclerView;

/** Binding of the playlist sort dialog (sort_dialog): the keep-in-history box and the list. */
public final class SortBinding {
    public final LinearLayout root;
    public final CheckBox checkbox;
    public final CheckBox historyCheck;
    public final MyRecyclerView recyclerView;

    public SortBinding(LinearLayout root, CheckBox checkbox, MyRecyclerView recyclerView) {
        this.root = root;
        this.checkbox = checkbox;
        // historyCheck == checkbox for every instance, so state changed through one name shows
        // through the other.
        this.historyCheck = checkbox;
        this.recyclerView = recyclerView;
    }

    public LinearLayout getRoot() {
        return root;
    }
}
