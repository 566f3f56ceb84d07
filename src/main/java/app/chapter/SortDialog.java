/*
 * Builds a dialog with a checkbox and a radio-style list of four sort choices. Each choice's label
 * is resolved from its string resource before the list adapter is made. Row selection goes to
 * ItemActionListener kind 3. No dialog buttons are added, so the dialog offers only the list, the
 * checkbox and cancel.
 */
package app.chapter;

import jp.gr.java_conf.dbit.radioplayer.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import android.os.Bundle;
import kotlin.jvm.internal.Intrinsics;

import app.databinding.SortBinding;
import app.dialog.ResultDialogFragment;
import app.explorer.ItemActionListener;
import app.util.AppUtils;
import jp.gr.java_conf.dbit.common.MyRecyclerView;

public final class SortDialog extends ResultDialogFragment {
    /**
     * Holds the root layout, the checkbox and the list; it is set only after both views are found.
     */
    public SortBinding binding;
    /**
     * The array order is the row order: path, name, reverse and shuffle, each with the key that
     * identifies it.
     */
    public final SortOption[] options = new SortOption[]{
            new SortOption(R.string.sort_path, "path"),
            new SortOption(R.string.sort_name, "name"),
            new SortOption(R.string.sort_reverse, "reverse"),
            new SortOption(R.string.sort_shuffle, "shuffle")
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View root = getLayoutInflater().inflate(R.layout.sort_dialog, null, false);
        // Records which view is being looked up, so that the exception below names the missing
        // one.
        int id = R.id.checkbox;
        CheckBox widget_checkbox = (CheckBox) AppUtils.findViewByIdRecursive(root, R.id.checkbox);
        if (widget_checkbox != null) {
            id = R.id.list;
            MyRecyclerView widget_list = (MyRecyclerView) AppUtils.findViewByIdRecursive(root, R.id.list);
            if (widget_list != null) {
                binding = new SortBinding((LinearLayout) root, widget_checkbox, widget_list);
                Context c = getContext();
                if (c != null) {
                    // Labels are written into the shared SortOption objects on every build; the
                    // list below holds these same objects, so the rows show the labels.
                    for (final SortOption option : options) {
                        String label = c.getString(option.resId);
                        Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
                        option.label = label;
                    }

                    ArrayList<SortOption> items = new ArrayList<>(Arrays.asList(options));
                    // Uses the radio row layout and mode 1, where the lock dialog uses mode 0 with
                    // checkboxes.
                    ListAdapter adapter = new ListAdapter(R.layout.list_item_radio, items, c, 1);
                    adapter.listener = new ItemActionListener(this, 3);
                    SortBinding sortBinding = binding;
                    if (sortBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    sortBinding.recyclerView.setAdapter(adapter);
                }

                // If the context was null, the list has no adapter but the dialog is still built
                // around the layout.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                SortBinding sortBinding = binding;
                if (sortBinding != null) {
                    builder.setView(sortBinding.getRoot());
                    AlertDialog create = builder.create();
                    Intrinsics.checkNotNullExpressionValue(create, "create(...)");
                    return create;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
        // Reached when either lookup returns null; id is the checkbox if the first failed and the
        // list if the second did.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
