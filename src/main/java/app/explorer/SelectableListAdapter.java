package app.explorer;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

import app.dialog.ItemViewHolder;
import app.dialog.SelectableAdapter;
import app.overlay.AppHelper;
import app.player2.AppState;
import checks.Check;

public final class SelectableListAdapter extends ProgramListAdapter {
    /**
     * Path whose rows, when unchecked, get the disabled color. The empty default matches only
     * items whose path is also empty.
     */
    public String currentPath;

    public SelectableListAdapter(Context context, List list) {
        super(context, list);
        this.currentPath = "";
        Check.checkNotNullParameter(list, "list");
    }

    @Override
    public final void bindDetails(ItemViewHolder itemViewHolder, int position) {
        int color = bindItem(itemViewHolder, position);
        View view = itemViewHolder.rowView;
        // A row without this checkbox counts as unchecked.
        CompoundButton checkBox = (CheckBox) view.findViewById(2131230919);
        // An unchecked row showing the current path gets the disabled color
        view.setBackgroundColor((checkBox != null ? !checkBox.isChecked() : true) && Check.areEqual(((MediaItem) this.items.get(position)).getFilePath(), this.currentPath) ? this.disabledColor : color);
    }

    // The names the explorer screen (FragmentExplorer) uses for the members of the adapter classes.

    /** The row the item menu was opened on (the last long-pressed row). */
    public final Object getContextItem() {
        return getLongPressedItem();
    }

    /** The selection kept over a reload of the same folder; updateList selects these again. */
    public final List getLastSelected() {
        return this.pendingItems;
    }

    public final void setLastSelected(List list) {
        this.pendingItems = new ArrayList(list);
    }

    /** Redraws the first count rows, e.g. after currentPath changed. */
    public final void refreshItems(int count) {
        notifyItemRangeChanged(0, count);
    }

    /** Redraws the progress of the row showing path. */
    public final void refreshPath(String path) {
        updateProgress(path);
    }

    public final boolean getSelectionEnabled() {
        return this.checkboxEnabled;
    }

    public final void setSelectionEnabled(boolean enabled) {
        this.checkboxEnabled = enabled;
    }

    public final ui.AdsInitializer getClickListener() {
        return this.listener;
    }

    public final void setClickListener(ui.AdsInitializer listener) {
        this.listener = listener;
    }

    /** A long press at (x, y) in the list's coordinates, from the swipe gesture. */
    public final void setTouchPoint(float x, float y) {
        longClickAt(x, y);
    }

    @Override
    public final int getScaleId() {
        ArrayList arrayList = AppState.items;
        // A missing layoutType means 1. A stored value that is not an integer makes parseInt
        // throw.
        String prefString = AppHelper.getPrefString("layoutType", null);
        if (prefString == null) {
            prefString = "1";
        }
        return Integer.parseInt(prefString);
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        Integer num;
        super.onCheckedChanged(compoundButton, z);
        View row = SelectableAdapter.findItemView(compoundButton);
        // A button outside any row is ignored once the base class has handled the event.
        if (row == null) {
            return;
        }
        // Same coloring rule as bindDetails: checked rows use pressedColor, an unchecked row for
        // currentPath uses disabledColor, and all others use defaultColor.
        if (z) {
            num = Integer.valueOf(this.pressedColor);
        } else {
            Integer position = getPosition(row);
            if (position != null && Check.areEqual(((MediaItem) this.items.get(position.intValue())).getFilePath(), this.currentPath)) {
                num = Integer.valueOf(this.disabledColor);
            } else {
                num = Integer.valueOf(this.defaultColor);
            }
        }
        row.setBackgroundColor(num.intValue());
    }
}
