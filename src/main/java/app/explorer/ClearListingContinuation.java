/*
 * Coroutine body that clears the explorer's selection, hides its progress bar and starts playlist
 * playback with the explorer's context; invoke builds a fresh copy and runs it straight through,
 * since the body never suspends.
 */
package app.explorer;

import java.util.List;

import kotlin.ResultKt;
import app.player.PlaybackHelper;
import app.player.TaskMediaPlayer;
import app.databinding.ExplorerBinding;
import checks.Check;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import jp.gr.java_conf.dbit.browser.FragmentExplorer;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

public final class ClearListingContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FragmentExplorer explorer;

    public ClearListingContinuation(FragmentExplorer fragmentExplorer, Continuation completion) {
        super(2, completion);
        this.explorer = fragmentExplorer;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new ClearListingContinuation(this.explorer, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each call gets its own instance bound to the same explorer, so the lambda can be invoked
        // more than once.
        ClearListingContinuation continuation = (ClearListingContinuation) create((CoroutineScope) scope, (Continuation) completion);
        Unit result = Unit.INSTANCE;
        continuation.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows the failure if the coroutine was resumed with one.
        ResultKt.throwOnFailure(obj);
        this.explorer.clearSelection();
        ExplorerBinding explorerBinding = this.explorer.binding;
        if (explorerBinding != null) {
            // 8 is View.GONE.
            explorerBinding.progressBar.setVisibility(8);
            List list = TaskMediaPlayer.playlists;
            PlaybackHelper.startPlaylist(this.explorer.getContext(), true);
            return Unit.INSTANCE;
        }
        // Without a binding the call fails with an uninitialized-property error naming binding,
        // and playback is not started.
        Check.throwUninitialized("binding");
        throw null;
    }
}
