/*
 * A coroutine body bound to one FragmentExplorer. invoke builds a fresh instance through create
 * and runs it at once with Unit. invokeSuspend has no suspension point, so each call hides the
 * progress bar and shows the toast in a single step.
 */
package app.explorer;

import jp.gr.java_conf.dbit.browser.FragmentExplorer;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import app.databinding.ExplorerBinding;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import checks.Check;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Suspend block that hides the explorer's progress overlay and then shows the added-to-playlist toast of the
 * explorer.
 */
public final class HideBannerLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final FragmentExplorer explorer;

    public HideBannerLambda(FragmentExplorer fragmentExplorer, Continuation resumable) {
        super(2, resumable);
        this.explorer = fragmentExplorer;
    }

    @Override
    public final Continuation create(Object obj, Continuation resumable) {
        return new HideBannerLambda(this.explorer, resumable);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is only cast, not used; the new instance keeps the same explorer.
        return ((HideBannerLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure, before any view is touched.
        ResultKt.throwOnFailure(obj);
        FragmentExplorer fragmentExplorer = this.explorer;
        ExplorerBinding explorerBinding = fragmentExplorer.binding;
        // The explorer's binding must be set before this runs; otherwise the block stops with an
        // exception.
        if (explorerBinding == null) {
            Check.throwUninitialized("binding");
            throw null;
        }
        // 8 is View.GONE, so the overlay gives up its layout space instead of only turning
        // invisible.
        explorerBinding.progressBar.setVisibility(8);
        fragmentExplorer.showToast(fragmentExplorer.getContext(), 2131821135);
        return Unit.INSTANCE;
    }
}
