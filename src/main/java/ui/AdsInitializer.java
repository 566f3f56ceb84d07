package ui;

import android.view.View;

import app.dialog.SelectableAdapter;

/**
 * The listener of a SelectableAdapter's rows (its listener field): taps, long presses, drags and
 * selection changes. Every callback does nothing by default; subclasses override what they use.
 */
public abstract class AdsInitializer {

    /** A tap on the row at position while nothing is selected. */
    public void onItemClick(SelectableAdapter adapter, int position) {
    }

    /** A long press on the row view at position; true when it was handled. */
    public boolean onItemLongClick(SelectableAdapter adapter, View view, int position) {
        return false;
    }

    /** A row dragged from one position to another. */
    public void onItemMoved(int from, int to) {
    }

    /** A drag has ended, so the new order can be saved. */
    public void onDragFinished() {
    }

    /** A row's checkbox changed the selection. */
    public void onSelectionChanged() {
    }

    /** The adapter's rows changed, so views that show an empty list are brought up to date. */
    public void run() {
    }
}
