/*
 * Coroutine body that clears the explorer fragment's selection and then hides its progress bar.
 * invoke creates a fresh instance through create with the same fragment and runs its invokeSuspend
 * directly, returning Unit, since nothing in the body suspends.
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

public final class ExplorerHideCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FragmentExplorer $this_explorerHide;

    public ExplorerHideCoroutine(FragmentExplorer fragmentExplorer, Continuation continuation) {
        super(2, continuation);
        this.$this_explorerHide = fragmentExplorer;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ExplorerHideCoroutine(this.$this_explorerHide, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ExplorerHideCoroutine explorerHideCoroutine = (ExplorerHideCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        explorerHideCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The selection is cleared before binding is checked, so it is cleared even when a null
        // binding ends the body.
        this.$this_explorerHide.clearSelection();
        ExplorerBinding explorerBinding = this.$this_explorerHide.binding;
        if (explorerBinding != null) {
            explorerBinding.progressBar.setVisibility(8);
            return Unit.INSTANCE;
        }
        // With no binding, the progress bar stays visible; if this call returns, the throw null
        // below raises NullPointerException.
        Check.g("binding");
        throw null;
    }
}
