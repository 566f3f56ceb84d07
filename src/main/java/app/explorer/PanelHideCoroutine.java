/*
 * Coroutine body that hides the explorer fragment's progress bar by setting it to GONE. invoke
 * makes a new instance through create and runs its invokeSuspend on the spot, returning Unit; the
 * body has no suspension point.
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

import jp.gr.java_conf.dbit.browser.FragmentExplorer;

public final class PanelHideCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Fragment captured at construction and handed unchanged to each copy made by create.
     */
    public final FragmentExplorer $this_panelHide;

    public PanelHideCoroutine(FragmentExplorer fragmentExplorer, Continuation continuation) {
        super(2, continuation);
        this.$this_panelHide = fragmentExplorer;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PanelHideCoroutine(this.$this_panelHide, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PanelHideCoroutine panelHideCoroutine = (PanelHideCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        panelHideCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown first.
        ResultKt.throwOnFailure(obj);
        ExplorerBinding explorerBinding = this.$this_panelHide.binding;
        if (explorerBinding != null) {
            explorerBinding.progressBar.setVisibility(8);
            return Unit.INSTANCE;
        }
        // A null binding throws UninitializedPropertyAccessException here, so the throw null below
        // is never reached and the bar stays visible.
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
