/*
 * Coroutine body that hides the explorer fragment's progress bar. create builds a fresh copy that
 * holds the same fragment and a new continuation. invoke runs that copy's invokeSuspend at once
 * and returns Unit, because the body has no suspension point.
 */
package app.explorer;

import app.databinding.ExplorerBinding;
import checks.Check;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import jp.gr.java_conf.dbit.browser.FragmentExplorer;

public final class BindingHideCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The fragment whose binding is read when the body runs.
     */
    public final FragmentExplorer $this_bindingHide;

    public BindingHideCoroutine(FragmentExplorer fragmentExplorer, Continuation continuation) {
        super(2, continuation);
        this.$this_bindingHide = fragmentExplorer;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BindingHideCoroutine(this.$this_bindingHide, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        BindingHideCoroutine bindingHideCoroutine = (BindingHideCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        bindingHideCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is rethrown here, before any view is touched.
        ResultKt.throwOnFailure(obj);
        ExplorerBinding explorerBinding = this.$this_bindingHide.binding;
        if (explorerBinding != null) {
            explorerBinding.progressBar.setVisibility(8);
            return Unit.INSTANCE;
        }
        // Reached only when binding is null; if this call returns, the throw null that follows
        // raises NullPointerException.
        Check.g("binding");
        throw null;
    }
}
