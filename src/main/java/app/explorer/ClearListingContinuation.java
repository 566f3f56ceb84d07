package app.explorer;

import java.util.List;

import ads.AdsInitializer;
import app.player.PlaybackHelper;
import app.player.TaskMediaPlayer;
import binding.ExplorerBinding;
import checks.Check;
import continuations.Resumable;
import core.Empty;
import functions.BodyFunction;
import jp.gr.java_conf.dbit.browser.FragmentExplorer;
import lambdas.SuspendBlock;
import scopes.TaskScope;

/**
 * Suspend block that clears the explorer's selection, hides its overlay and starts its playlist.
 */
public final class ClearListingContinuation extends SuspendBlock implements BodyFunction {
    public final FragmentExplorer explorer;

    public ClearListingContinuation(FragmentExplorer fragmentExplorer, Resumable completion) {
        super(completion);
        this.explorer = fragmentExplorer;
    }

    @Override
    public final Resumable create(Object obj, Resumable completion) {
        return new ClearListingContinuation(this.explorer, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Builds a fresh copy bound to the given completion and runs it at once. The caller always
        // gets Empty.
        ClearListingContinuation continuation = (ClearListingContinuation) create((TaskScope) scope, (Resumable) completion);
        Empty result = Empty.INSTANCE;
        continuation.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AdsInitializer.checkResult(obj);
        this.explorer.clearSelection();
        ExplorerBinding explorerBinding = this.explorer.binding;
        if (explorerBinding != null) {
            // 8 is View.GONE, so the overlay also stops taking up layout space.
            explorerBinding.overlayView.setVisibility(8);
            List list = TaskMediaPlayer.instances;
            PlaybackHelper.startPlaylist(this.explorer.v(), true);
            return Empty.INSTANCE;
        }
        // A null binding means the explorer's view is not set up, so this throws instead of
        // returning.
        Check.throwUninitialized("binding");
        throw null;
    }
}
