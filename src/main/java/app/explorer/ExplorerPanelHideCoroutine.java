/*
 * Coroutine body that sets the explorer fragment's progress bar to GONE and does nothing else.
 * Each invoke goes through create to get a new instance tied to the given continuation. It then
 * calls invokeSuspend on that instance without suspending and returns Unit.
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

public final class ExplorerPanelHideCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Captured fragment; create passes the same reference to every copy.
     */
    public final FragmentExplorer $this_explorerPanelHide;

    public ExplorerPanelHideCoroutine(FragmentExplorer fragmentExplorer, Continuation continuation) {
        super(2, continuation);
        this.$this_explorerPanelHide = fragmentExplorer;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ExplorerPanelHideCoroutine(this.$this_explorerPanelHide, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ExplorerPanelHideCoroutine explorerPanelHideCoroutine = (ExplorerPanelHideCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        explorerPanelHideCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // throwOnFailure rethrows when the resume value carries an exception.
        ResultKt.throwOnFailure(obj);
        ExplorerBinding explorerBinding = this.$this_explorerPanelHide.binding;
        if (explorerBinding != null) {
            explorerBinding.progressBar.setVisibility(8);
            return Unit.INSTANCE;
        }
        // A missing binding leads here; if the call returns, the throw null that follows raises
        // NullPointerException.
        Check.g("binding");
        throw null;
    }
}
