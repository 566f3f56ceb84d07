package app.explorer;

import android.view.View;

import java.util.List;

import jp.gr.java_conf.dbit.browser.FragmentExplorer;

import ads.AdsInitializer;
import async.SuspendBlock;
import checks.Check;
import databinding.ExplorerBinding;
import functions.BinaryFunction;
import app.player.PlaybackHelper;
import app.player.TaskMediaPlayer;
import resume.ResumeHandle;
import scope.TaskScope;
import util.UnitValue;

public final class ExplorerHideProgress extends SuspendBlock implements BinaryFunction {
        public final FragmentExplorer explorer;

        public ExplorerHideProgress(FragmentExplorer fragmentExplorer,

                             ResumeHandle continuation) {
            super(continuation);
            this.explorer = fragmentExplorer;
        }

        @Override
        public final ResumeHandle create(Object obj, ResumeHandle continuation) {
            return new ExplorerHideProgress(this.explorer, continuation);
        }

        @Override
        public final Object invoke(Object coroutineScope, Object continuation) {
            // Each call builds a new block and runs it right away, returning unit.
            ExplorerHideProgress hide = (ExplorerHideProgress) create((TaskScope) coroutineScope, (ResumeHandle) continuation);
            UnitValue unit = UnitValue.INSTANCE;
            hide.invokeSuspend(unit);
            return unit;
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            // Rethrows a failed result before any view is touched.
            AdsInitializer.throwOnFailure(obj);
            FragmentExplorer explorer = this.explorer;
            // The selection is cleared and progress hidden before the playlist starts, so the list
            // is idle when playback begins.
            explorer.clearSelection();
            ExplorerBinding binding = explorer.binding;
            // Touching binding before the view exists throws instead of failing silently.
            if (binding == null) {
                Check.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding.progress.setVisibility(View.GONE);
            List playlists = TaskMediaPlayer.playlists;
            PlaybackHelper.startPlaylist(explorer.v(), true);
            return UnitValue.INSTANCE;
        }
    }
