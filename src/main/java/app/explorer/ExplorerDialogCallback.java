package app.explorer;

import android.os.Bundle;

import java.util.List;

import jp.gr.java_conf.dbit.browser.FragmentExplorer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Results of the screens opened from the explorer's item menu, by kind. Kind 2: the rename screen;
 * a result means the name may have changed, so the shown folder is listed again. Kind 3: the
 * checkable detail list over the folder's files (data); the ticked indices
 * (param_checked_index_list) of data become the explorer's selection.
 */
public final class ExplorerDialogCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    public final FragmentExplorer explorer;
    public final int kind;
    public final Object data;

    public ExplorerDialogCallback(FragmentExplorer explorer, int kind, Object data) {
        super(1);
        this.explorer = explorer;
        this.kind = kind;
        this.data = data;
    }

    @Override
    public Unit invoke(Object result) {
        Bundle bundle = (Bundle) result;
        // A cancelled screen delivers null, and nothing changes.
        if (bundle == null || !explorer.isAdded()) {
            return Unit.INSTANCE;
        }
        if (kind == 2) {
            explorer.reloadList();
            return Unit.INSTANCE;
        }
        int[] checked = bundle.getIntArray("param_checked_index_list");
        if (checked == null) {
            return Unit.INSTANCE;
        }
        List items = (List) data;
        SelectableListAdapter adapter = explorer.adapter;
        adapter.clearSelection();
        for (int index : checked) {
            if (index >= 0 && index < items.size()) {
                adapter.selectItem(items.get(index));
            }
        }
        adapter.notifyDataSetChanged();
        explorer.updateBottomBar();
        return Unit.INSTANCE;
    }
}
