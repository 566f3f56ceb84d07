/*
 * Runs as a coroutine body for the explorer fragment captured when it is built. It clears the
 * fragment's selection, hides its progress bar and then starts playlist playback through
 * PlaybackHelper with the fragment's context. create makes a copy of the lambda for a new
 * continuation. invoke builds that copy, runs invokeSuspend on it at once and returns Unit.
 */
package app.explorer;

import android.view.View;

import java.util.List;

import jp.gr.java_conf.dbit.browser.FragmentExplorer;

import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import checks.Check;
import app.databinding.ExplorerBinding;
import kotlin.jvm.functions.Function2;
import app.player.PlaybackHelper;
import app.player.TaskMediaPlayer;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class ExplorerHideProgress extends SuspendLambda implements Function2<Object, Object, Object> {
        public final FragmentExplorer explorer;

        public ExplorerHideProgress(FragmentExplorer fragmentExplorer,

                             Continuation continuation) {
            super(2, continuation);
            this.explorer = fragmentExplorer;
        }

        @Override
        public final Continuation create(Object obj, Continuation continuation) {
            return new ExplorerHideProgress(this.explorer, continuation);
        }

        @Override
        public final Object invoke(Object coroutineScope, Object continuation) {
            // The copy is run straight away and its result is dropped, so invoke always answers
            // Unit.
            ExplorerHideProgress hide = (ExplorerHideProgress) create((CoroutineScope) coroutineScope, (Continuation) continuation);
            Unit unit = Unit.INSTANCE;
            hide.invokeSuspend(unit);
            return unit;
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            // A failed result handed in by the coroutine machinery is rethrown before any view is
            // touched.
            ResultKt.throwOnFailure(obj);
            FragmentExplorer explorer = this.explorer;
            explorer.clearSelection();
            ExplorerBinding binding = explorer.binding;
            // This branch always ends in an exception, so nothing below runs without a binding.
            if (binding == null) {
                Check.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding.progressBar.setVisibility(View.GONE);
            List playlists = TaskMediaPlayer.playlists;
            // Playback is started only after the selection is cleared and the progress bar is
            // hidden.
            PlaybackHelper.startPlaylist(explorer.getContext(), true);
            return Unit.INSTANCE;
        }
    }
