package app.explorer;

import app.databinding.ExplorerBinding;
import app.dialog.SelectableAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.gr.java_conf.dbit.browser.FragmentExplorer;

/**
 * Coroutine step that finishes a list update. The selection is cleared, the items are removed from
 * the adapter when update is set, and the progress overlay is hidden.
 */
public final class ListUpdateCoroutine extends G4.h implements M4.p_2 {
    public final FragmentExplorer $this_updateList;
    public final boolean $update;
    public final List<? extends MediaItem> $updateList;

    public ListUpdateCoroutine(FragmentExplorer fragmentExplorer, boolean update, ArrayList<? extends MediaItem> arrayList, E4.d_2 continuation) {
        super(continuation);
        this.$this_updateList = fragmentExplorer;
        this.$update = update;
        this.$updateList = arrayList;
    }

    @Override
    public final E4.d_2 a(Object obj, E4.d_2 continuation) {
        FragmentExplorer fragmentExplorer = this.$this_updateList;
        List<? extends MediaItem> list = this.$updateList;
        // The list is cast back to ArrayList, the type the constructor takes.
        return new ListUpdateCoroutine(fragmentExplorer, this.$update, (ArrayList) list, continuation);
    }

    @Override
    public final Object f(Object obj, Object obj2) {
        ListUpdateCoroutine listUpdateCoroutine = (ListUpdateCoroutine) a((W4.u_2) obj, (E4.d_2) obj2);
        B4.g_2 unit = B4.g_2.c;
        listUpdateCoroutine.j(unit);
        return unit;
    }

    @Override
    public final Object j(Object obj) {
        W0.a_2.p0(obj);
        FragmentExplorer fragmentExplorer = this.$this_updateList;
        fragmentExplorer.clearSelection();
        if (this.$update) {
            SelectableAdapter selectableAdapter = fragmentExplorer.adapter;
            // A missing adapter ends in a thrown exception, and the overlay stays visible.
            if (selectableAdapter == null) {
                N4.e.g("adapter");
                throw null;
            }
            selectableAdapter.removeItems(this.$updateList);
        }
        ExplorerBinding explorerBinding = fragmentExplorer.binding;
        if (explorerBinding != null) {
            // 8 is View.GONE.
            explorerBinding.progressOverlay.setVisibility(8);
            return B4.g_2.c;
        }
        N4.e.g("binding");
        throw null;
    }
}
