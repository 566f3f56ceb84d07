/*
 * Coroutine body that finishes a list update in the explorer fragment. It clears the selection,
 * removes the given items from the adapter when the update flag is set, and hides the progress
 * bar. create rebuilds the coroutine with the same three captured values and a new continuation.
 * invoke runs that copy's body at once and returns Unit.
 */
package app.explorer;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import app.databinding.ExplorerBinding;
import app.dialog.SelectableAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.gr.java_conf.dbit.browser.FragmentExplorer;

public final class ListUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FragmentExplorer $this_updateList;
    /**
     * When false, the adapter is not touched and only the selection and the progress bar change.
     */
    public final boolean $update;
    public final List<? extends MediaItem> $updateList;

    public ListUpdateCoroutine(FragmentExplorer fragmentExplorer, boolean update, ArrayList<? extends MediaItem> arrayList, Continuation continuation) {
        super(2, continuation);
        this.$this_updateList = fragmentExplorer;
        this.$update = update;
        this.$updateList = arrayList;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        FragmentExplorer fragmentExplorer = this.$this_updateList;
        List<? extends MediaItem> list = this.$updateList;
        // The constructor takes an ArrayList, and this final field only ever holds the list it was
        // given, so the cast back succeeds.
        return new ListUpdateCoroutine(fragmentExplorer, this.$update, (ArrayList) list, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ListUpdateCoroutine listUpdateCoroutine = (ListUpdateCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        listUpdateCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        FragmentExplorer fragmentExplorer = this.$this_updateList;
        fragmentExplorer.clearSelection();
        if (this.$update) {
            SelectableAdapter selectableAdapter = fragmentExplorer.adapter;
            if (selectableAdapter == null) {
                // A null adapter throws UninitializedPropertyAccessException after the selection
                // is already cleared, which leaves the progress bar visible.
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            selectableAdapter.removeItems(this.$updateList);
        }
        ExplorerBinding explorerBinding = fragmentExplorer.binding;
        if (explorerBinding != null) {
            explorerBinding.progressBar.setVisibility(8);
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
