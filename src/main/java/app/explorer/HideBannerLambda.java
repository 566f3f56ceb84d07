package app.explorer;

import jp.gr.java_conf.dbit.browser.FragmentExplorer;

import app.ads.AdsInitializer;
import app.coroutine.Resumable;
import app.databinding.ExplorerBinding;
import app.function.BodyFunction;
import app.lang.VoidResult;
import checks.Check;
import app.scope.TaskScope;
import app.suspend.SuspendBlock;

/**
 * Suspend block that hides the explorer's banner container and then calls sortReverse on the same
 * explorer.
 */
public final class HideBannerLambda extends SuspendBlock implements BodyFunction {

    public final FragmentExplorer explorer;

    public HideBannerLambda(FragmentExplorer fragmentExplorer, Resumable resumable) {
        super(resumable);
        this.explorer = fragmentExplorer;
    }

    @Override
    public final Resumable create(Object obj, Resumable resumable) {
        return new HideBannerLambda(this.explorer, resumable);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke builds a fresh copy bound to the given continuation before running it, so
        // one instance can be started more than once.
        return ((HideBannerLambda) create((TaskScope) obj, (Resumable) obj2)).invokeSuspend(VoidResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AdsInitializer.throwOnFailure(obj);
        FragmentExplorer fragmentExplorer = this.explorer;
        ExplorerBinding explorerBinding = fragmentExplorer.binding;
        if (explorerBinding == null) {
            Check.throwUninitialized("binding");
            throw null;
        }
        // 8 is View.GONE, so the banner gives up its layout space instead of only turning
        // invisible.
        explorerBinding.bannerContainer.setVisibility(8);
        fragmentExplorer.sortReverse(fragmentExplorer.v(), 2131821135);
        return VoidResult.INSTANCE;
    }
}
