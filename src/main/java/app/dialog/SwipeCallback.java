package app.dialog;

import M.F_2;
import M.Q_2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.WeakHashMap;

import s0.k0_2;

import ui.AdsInitializer;

/**
 * Touch callback bound to one SelectableAdapter. It restores a row after an interaction ends and
 * chooses its flags from the adapter's dragging state.
 */
public final class SwipeCallback extends s0.y_2 {
    public final SelectableAdapter adapter;

    public SwipeCallback(SelectableAdapter selectableAdapter) {
        this.adapter = selectableAdapter;
        a = -1;
    }

    @Override
    public final void a(RecyclerView recyclerView, k0_2 viewHolder) {
        View view = viewHolder.a;
        Object tag = view.getTag(2131231169);
        if (tag instanceof Float) {
            float value = ((Float) tag).floatValue();
            WeakHashMap map = Q_2.a;
            F_2.s(view, value);
        }
        view.setTag(2131231169, null);

        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
        SelectableAdapter selectableAdapter = this.adapter;
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        if (selectableAdapter.highlightColor != null) {
            int color = selectableAdapter.highlightColor.intValue();
            itemViewHolder.rowView.setBackgroundColor(color);
        }
        // Cleared here so that the next flag query returns the non-dragging set.
        selectableAdapter.dragging = false;
        AdsInitializer adsInitializer = selectableAdapter.listener;
        if (adsInitializer != null) {
            adsInitializer.onDragFinished();
        }
    }

    @Override
    public final int d(RecyclerView recyclerView, k0_2 viewHolder) {
        SelectableAdapter selectableAdapter = this.adapter;
        return selectableAdapter.dragging ? 3080 : 196616;
    }
}
