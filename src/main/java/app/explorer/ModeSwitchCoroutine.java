/*
 * Coroutine body that ends a mode switch in the explorer fragment. For the "single" mode it first
 * shows the toast_added_to_playlist string as a toast; in every case it then clears the selection
 * and hides the progress bar. invoke gets a fresh instance from create and runs its body directly,
 * returning Unit, as nothing in it suspends.
 */
package app.explorer;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import jp.gr.java_conf.dbit.radioplayer.R;

import app.databinding.ExplorerBinding;

import jp.gr.java_conf.dbit.browser.FragmentExplorer;

public final class ModeSwitchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Compared with "single" through the null-safe areEqual, so any other value, null included,
     * skips the toast.
     */
    public final String $viewMode;
    public final FragmentExplorer $this_asyncModeSwitch;

    public ModeSwitchCoroutine(String viewMode, FragmentExplorer fragmentExplorer, Continuation continuation) {
        super(2, continuation);
        this.$viewMode = viewMode;
        this.$this_asyncModeSwitch = fragmentExplorer;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ModeSwitchCoroutine(this.$viewMode, this.$this_asyncModeSwitch, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ModeSwitchCoroutine modeSwitchCoroutine = (ModeSwitchCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        modeSwitchCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        if (Intrinsics.areEqual(this.$viewMode, "single")) {
            // requireContext throws IllegalStateException when the fragment is not attached, which
            // ends the body before the selection is cleared.
            this.$this_asyncModeSwitch.showToast(this.$this_asyncModeSwitch.requireContext(), R.string.toast_added_to_playlist);
        }
        this.$this_asyncModeSwitch.clearSelection();
        ExplorerBinding explorerBinding = this.$this_asyncModeSwitch.binding;
        if (explorerBinding != null) {
            explorerBinding.progressBar.setVisibility(8);
            return Unit.INSTANCE;
        }
        // A null binding throws UninitializedPropertyAccessException here, after the selection was
        // cleared.
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
