/*
 * Shows a list of items in a RecyclerView and keeps a separate selection list, both compared by
 * object identity. Rows are inflated from layoutRes. Row clicks, long clicks and checkbox changes
 * find the row's adapter position through findItemView and getPosition, then update the selection
 * or call the AdsInitializer listener. recyclerView and the ItemTouchHelper are bound only between
 * onAttachedToRecyclerView and onDetachedFromRecyclerView, so position lookups, scrolling and
 * longClickAt do nothing while detached. Changes to items made through addItem, removeAt,
 * removeItem and clearAll run under lock, with the matching notify call inside it.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import app.chapter.LongClickHandler;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import androidx.recyclerview.widget.ItemTouchHelper;

import ui.AdsInitializer;

public abstract class SelectableAdapter extends RecyclerView.Adapter implements View.OnClickListener, View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Read by SwipeCallback to choose movement flags, and cleared there when a gesture ends.
     */
    public boolean dragging;
    /**
     * When set, SwipeCallback paints it as a row's background after a gesture ends; null leaves
     * the background unchanged.
     */
    public Integer highlightColor;
    public final int layoutRes;
    public final int pressedColor;
    public final ItemTouchHelper touchHelper;
    /**
     * Adapter position saved by the last onLongClick that found a row; getLongPressedItem reads
     * it.
     */
    public int longPressedPosition;
    /**
     * Drag handle visibility: new rows read it in onCreateViewHolder, existing rows get it through
     * setHandlesVisible.
     */
    public boolean handlesVisible;
    public final int defaultColor;
    public final int selectedColor;
    public final int disabledColor;
    /**
     * Enabled state given to row checkboxes when rows are created and bound.
     */
    public boolean checkboxEnabled;
    public AdsInitializer listener;
    public final Object lock;
    public ArrayList pendingItems;
    public RecyclerView recyclerView;
    /**
     * Selected objects, held by identity; onCheckedChanged, selectIfPresent, selectItem and
     * selectAll remove an object before adding it, so each appears once.
     */
    public final ArrayList selectedItems;
    /**
     * Weak references to every holder created, so setHandlesVisible can reach existing rows
     * without keeping them alive.
     */
    public final ArrayList holders;
    public List items;

    /**
     * The passed list becomes items as is, so later changes here are made to the caller's list;
     * the colors are resolved once from the context.
     */
    public SelectableAdapter(int i, Context context, List list) {
        super();
        this.layoutRes = i;
        this.defaultColor = ContextCompat.getColor(context, 2131034186);
        this.selectedColor = ContextCompat.getColor(context, 2131034271);
        ContextCompat.getColor(context, 2131034256);
        ContextCompat.getColor(context, 2131034255);
        this.pressedColor = ContextCompat.getColor(context, 2131034257);
        this.disabledColor = ContextCompat.getColor(context, 2131034254);
        this.items = list;
        this.selectedItems = new ArrayList();
        this.pendingItems = new ArrayList();
        this.lock = new Object();
        this.holders = new ArrayList();
        // The touch helper is created here but attached only in onAttachedToRecyclerView.
        touchHelper = new ItemTouchHelper(new SwipeCallback(this));
    }

    /**
     * Compares with == rather than equals, so equal but distinct objects are separate entries; for
     * [a, b] and b it returns 1, and null when absent.
     */
    public static Integer indexOfIdentity(Object obj, List list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i) == obj) {
                return Integer.valueOf(i);
            }
        }
        return null;
    }

    /**
     * Climbs the parent chain until the parent is a RecyclerView and returns that child, the row
     * itself; null when the chain ends first.
     */
    public static View findItemView(View view) {
        while (view != null) {
            ViewParent parent = view.getParent();
            if (parent == null) {
                return null;
            }
            if (parent instanceof RecyclerView) {
                return view;
            }
            view = (View) parent;
        }
        return null;
    }

    public void addSelected(Object obj) {
        this.selectedItems.add(obj);
    }

    public void clearSelection() {
        this.selectedItems.clear();
    }

    public void deselectAt(int i) {
        this.selectedItems.remove(i);
    }

    public void clearAll() {
        synchronized (this.lock) {
            this.items.clear();
            clearSelection();
            notifyDataSetChanged();
        }
    }

    public final void removeSelected() {
        synchronized (this.lock) {
            // Iterates a reversed copy, so deselectItem can remove entries from selectedItems
            // during the loop. Entries also found in items go one by one, clearSelection then
            // drops the rest, and items itself is left unchanged.
            for (Object obj : CollectionsKt.reversed(CollectionsKt.toMutableList((Iterable) this.selectedItems))) {
                if (indexOfIdentity(obj, this.items) != null) {
                    deselectItem(obj);
                }
            }
            clearSelection();
        }
        // Redraws every row so checkboxes show the empty selection; this runs after the lock is
        // released.
        notifyItemRangeChanged(0, this.items.size());
    }

    public final void deselectItem(Object obj) {
        Integer index = indexOfIdentity(obj, this.selectedItems);
        if (index != null) {
            deselectAt(index.intValue());
        }
    }

    /**
     * Null when the view is outside a row, the adapter is detached, or the row has no holder or
     * no known position.
     */
    public final Integer getPosition(View view) {
        View itemView = findItemView(view);
        if (itemView == null) {
            return null;
        }
        if (this.recyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = this.recyclerView.getChildViewHolder(itemView);
        int position = holder != null ? holder.getAbsoluteAdapterPosition() : RecyclerView.NO_POSITION;
        return position != RecyclerView.NO_POSITION ? Integer.valueOf(position) : null;
    }

    public final int getSelectedCount() {
        return this.selectedItems.size();
    }

    public final Object getLongPressedItem() {
        // Uses the position saved by the last onLongClick that found a row.
        return this.items.get(this.longPressedPosition);
    }

    public final void scrollToEnd() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.scrollToPosition(this.items.size() - 1);
        }
    }

    /**
     * Binds only the row checkbox: checked when the item is in selectedItems, and enabled per
     * checkboxEnabled.
     */
    public void bindHolder(ItemViewHolder itemViewHolder, int i) {
        Object obj = this.items.get(i);
        View view = itemViewHolder.rowView;
        CheckBox checkBox = (CheckBox) view.findViewById(2131230919);
        if (checkBox != null) {
            // The listener is detached while the state is set, so binding does not run
            // onCheckedChanged, which would rewrite the selection, call the listener and notify
            // the row again.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(indexOfIdentity(obj, this.selectedItems) != null);
            checkBox.setOnCheckedChangeListener(this);
        }
        CheckBox checkBox2 = (CheckBox) view.findViewById(2131230919);
        if (checkBox2 != null) {
            checkBox2.setEnabled(this.checkboxEnabled);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without attaching, since RecyclerView adds the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutRes, viewGroup, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        itemViewHolder.rowView = view;
        View handle = view.findViewById(2131231030);
        if (handle != null) {
            // 0 is View.VISIBLE and 8 is View.GONE.
            handle.setVisibility(this.handlesVisible ? 0 : 8);
            handle.setOnTouchListener(new HandleTouchListener(this, itemViewHolder));
        }
        View row = view.findViewById(2131231598);
        if (row == null) {
            // Rows without a view of that id take clicks on the whole row.
            row = view;
        }
        row.setOnClickListener(this);
        row.setOnLongClickListener(new RowLongClickListener(this, itemViewHolder, view, 0));
        CheckBox checkBox = (CheckBox) view.findViewById(2131230919);
        if (checkBox != null) {
            checkBox.setOnCheckedChangeListener(this);
            checkBox.setOnLongClickListener(new LongClickHandler(this, 2));
            checkBox.setEnabled(this.checkboxEnabled);
        }
        Button button = (Button) view.findViewById(2131230851);
        if (button != null) {
            button.setOnClickListener(this);
        }
        // Held weakly so holders the RecyclerView drops can be collected.
        this.holders.add(new WeakReference(itemViewHolder));
        return itemViewHolder;
    }

    /**
     * Long-clicks the row under a point in the RecyclerView's coordinates, since getHitRect gives
     * a child's bounds in its parent. The floats are truncated, and nothing happens when detached
     * or when no visible, attached row contains the point.
     */
    public final void longClickAt(float f, float f2) {
        int x = (int) f;
        int y = (int) f2;
        ViewGroup viewGroup = this.recyclerView;
        if (viewGroup == null) {
            return;
        }
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt == null) {
                throw new IndexOutOfBoundsException();
            }
            if (childAt.getVisibility() == 0 && childAt.isAttachedToWindow()) {
                Rect rect = new Rect();
                childAt.getHitRect(rect);
                if (rect.contains(x, y)) {
                    onLongClick(childAt);
                    return;
                }
            }
        }
    }

    public final void addItem(Object obj) {
        synchronized (this.lock) {
            this.items.add(obj);
            // The new item is last, so with three items after adding, the insert is reported at
            // position 2.
            int position = this.items.size() - 1;
            notifyItemRangeInserted(position, 1);
        }
    }

    /** Same as addItem. */
    public final void add(Object obj) {
        addItem(obj);
    }

    /** Same as clearAll: no items and no selection. */
    public final void clear() {
        clearAll();
    }

    public boolean canSelect(Object obj) {
        return true;
    }

    public void removeItems(List list) {
        // Iterates a copy, so list may be items or selectedItems itself, both of which removeItem
        // changes.
        for (Object obj : CollectionsKt.toMutableList((Iterable) list)) {
            removeItem(obj);
        }
    }

    public final void removeAt(int i) {
        synchronized (this.lock) {
            // The removed object also leaves the selection; i must be a valid index or remove
            // throws.
            deselectItem(this.items.remove(i));
            notifyItemRangeRemoved(i, 1);
        }
    }

    public final void removeItem(Object obj) {
        synchronized (this.lock) {
            Integer index = indexOfIdentity(obj, this.items);
            if (index != null) {
                int position = index.intValue();
                this.items.remove(position);
                notifyItemRangeRemoved(position, 1);
            }
            // Runs even when obj is not in items, so a selected object missing from the list is
            // still dropped.
            deselectItem(obj);
        }
    }

    public final void setHandlesVisible(boolean visible) {
        // Stored for rows created later; the loop below updates rows that already exist.
        this.handlesVisible = visible;
        // Cleared references and rows without a handle are skipped.
        for (WeakReference weakReference : (ArrayList<WeakReference>) this.holders) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) weakReference.get();
            if (itemViewHolder != null) {
                View view = itemViewHolder.rowView;
                if (view != null) {
                    View handle = view.findViewById(2131231030);
                    if (handle == null) {
                        continue;
                    }
                    handle.setVisibility(visible ? 0 : 8);
                }
            }
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Checkbox changes made while binding never arrive here, because bindHolder detaches the
        // listener first.
        Integer position = getPosition(compoundButton);
        if (position != null) {
            int index = position.intValue();
            Object obj = this.items.get(index);
            // Removing before the optional add keeps the object in the selection at most once;
            // unchecking just removes it.
            deselectItem(obj);
            if (checked) {
                addSelected(obj);
            }
            AdsInitializer adsInitializer = this.listener;
            if (adsInitializer != null) {
                adsInitializer.onSelectionChanged();
            }
            // Rebinds the row so its checkbox matches the selection.
            notifyItemChanged(index);
        }
    }

    @Override
    public void onClick(View view) {
        if (view instanceof Button) {
            if (getPosition(view) != null && this.listener != null) {
                View itemView = findItemView(view);
                int id = ((Button) view).getId();
            }
            return;
        }
        // Clicks come from the row or its click target, so the enclosing row is found first.
        View itemView = findItemView(view);
        if (itemView == null) {
            return;
        }
        Integer position = getPosition(itemView);
        if (position != null) {
            int index = position.intValue();
            // With nothing selected, a click is a plain item click sent to the listener; once
            // anything is selected, clicks toggle selection instead.
            if (this.selectedItems.size() <= 0) {
                AdsInitializer adsInitializer = this.listener;
                if (adsInitializer != null) {
                    adsInitializer.onItemClick(this, index);
                    return;
                }
                return;
            }
            if (canSelect(this.items.get(index))) {
                CheckBox checkBox = (CheckBox) itemView.findViewById(2131230919);
                // Toggling the checkbox fires onCheckedChanged, which updates the selection;
                // canSelect returns true here but subclasses can override it to refuse.
                checkBox.setChecked(!checkBox.isChecked());
            }
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        View itemView = findItemView(view);
        if (itemView == null) {
            return false;
        }
        Integer position = getPosition(itemView);
        if (position == null) {
            return false;
        }
        int index = position.intValue();
        // Saved before the listener runs, so getLongPressedItem already works inside
        // onItemLongClick.
        this.longPressedPosition = index;
        AdsInitializer adsInitializer = this.listener;
        // Without a listener the long click is not consumed.
        return adsInitializer != null ? adsInitializer.onItemLongClick(this, itemView, index) : false;
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Attaching the touch helper enables drag and swipe through SwipeCallback; detaching
        // passes null to remove it.
        this.touchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = null;
        this.touchHelper.attachToRecyclerView(null);
    }

    public final void selectIfPresent(Object obj) {
        // An object not in items leaves the selection unchanged; an object that is present moves
        // to the end of the selection.
        synchronized (this.lock) {
            Integer index = indexOfIdentity(obj, this.items);
            if (index == null) {
                return;
            }
            int position = index.intValue();
            deselectItem(obj);
            addSelected(obj);
            notifyItemChanged(position);
        }
    }

    public final void selectItem(Object obj) {
        synchronized (this.lock) {
            // Unlike selectIfPresent, the object leaves the selection even when it is not in
            // items.
            deselectItem(obj);
            Integer index = indexOfIdentity(obj, this.items);
            if (index == null) {
                return;
            }
            int position = index.intValue();
            addSelected(obj);
            notifyItemChanged(position);
        }
    }

    /** Selects every item, each once, and redraws the list. */
    public final void selectAll() {
        synchronized (this.lock) {
            // Each item is removed and then appended, so afterwards the selected items follow list
            // order, after any selected objects not in items.
            for (Object obj : this.items) {
                deselectItem(obj);
                addSelected(obj);
            }
            notifyDataSetChanged();
        }
    }
}
