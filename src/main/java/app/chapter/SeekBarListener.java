/*
 * One seek-bar listener that serves three fragments, chosen by kind. Kind 0 sets a
 * SleepTimerFragment's app volume and persists it. Kind 1 drives a PlayerFragment's position drag.
 * Any other kind sets a GainDialogFragment's gain. Kind 1 uses offsetSec as shared state: -1 means
 * no drag is active, while a drag holds the dragged second, which is committed when the touch
 * ends.
 */
package app.chapter;

import android.widget.SeekBar;

import app.databinding.PanelBinding;
import app.dialog.SettingsManager;
import history.HistoryDatabase;
import app.player.PlaybackHelper;
import app.player2.GainDialogFragment;
import app.util.AppUtils;
import kotlin.jvm.internal.Intrinsics;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * Cast to the fragment type its kind expects; a mismatch throws ClassCastException on the
     * first callback.
     */
    public final androidx.fragment.app.Fragment target;
    public final int kind;

    /**
     * Takes the kind first and the fragment second, unlike the dialog listeners in this package.
     */
    public SeekBarListener(int kind, androidx.fragment.app.Fragment host) {
        this.kind = kind;
        this.target = host;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        final androidx.fragment.app.Fragment host = target;
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                SleepTimerFragment fragment = (SleepTimerFragment) host;
                fragment.appVolume = progress;
                SettingsManager settingsManager = fragment.sd;
                if (settingsManager != null) {
                    // Saves the volume under "sleep_volume_app" before broadcasting, so anything
                    // that reacts to the broadcast can read the new value, then refreshes the
                    // label.
                    settingsManager.setInt(progress, "sleep_volume_app");
                    AppUtils.broadcastAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_APP_VOLUME_OVERRIDE");
                    fragment.updateVolumeLabel();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("sd");
                    throw null;
                }
            case 1:
                PlayerFragment fragment2 = (PlayerFragment) host;
                // Progress is copied only during a drag; changes from code, made while offsetSec
                // is -1, leave it alone.
                if (fragment2.offsetSec >= 0) {
                    fragment2.offsetSec = progress;
                    fragment2.updateProgress();
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                GainDialogFragment fragment3 = (GainDialogFragment) host;
                fragment3.gainProgress = progress;
                // Progress is measured from gainCenter in tenths. For example, with gainCenter
                // 100, progress 125 gives 2.5 and progress 80 gives -2.0.
                float gain = (progress - fragment3.gainCenter) / 10.0f;
                SettingsManager settingsManager2 = fragment3.gainStore;
                if (settingsManager2 != null) {
                    String gainKey = fragment3.saveDataGainKey;
                    if (gainKey == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("saveDataGainKey");
                        throw null;
                    }
                    // The gain is stored under saveDataGainKey before the text is updated and the
                    // replay-gain broadcast goes out.
                    settingsManager2.setFloat(gainKey, gain);
                    fragment3.updateGainText();
                    AppUtils.broadcastAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_REPLAY_GAIN");
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("sd");
                    throw null;
                }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        final androidx.fragment.app.Fragment host = target;
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                return;
            case 1:
                PlayerFragment fragment = (PlayerFragment) host;
                // Reset first, so that with an empty currentPath the drag stays inactive and
                // release does nothing.
                fragment.offsetSec = -1;
                if (fragment.currentPath.length() != 0) {
                    fragment.offsetSec = seekBar != null ? seekBar.getProgress() : -1;
                    fragment.updateProgress();
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                return;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        final androidx.fragment.app.Fragment host = target;
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                return;
            case 1:
                PlayerFragment fragment = (PlayerFragment) host;
                int position = fragment.offsetSec;
                if (position >= 0) {
                    // Converts seconds to milliseconds, for example 90 becomes 90000.
                    long j = position * 1000L;
                    // With playbackState 3 the new position goes through dispatchCommand.
                    // Otherwise it is stored for currentPath in the history database under
                    // PlaybackHelper.LOCK, and nothing is stored if no database instance exists.
                    if (fragment.playbackState == 3) {
                        fragment.dispatchCommand(j, 5005, null);
                    } else {
                        String currentPath = fragment.currentPath;
                        Intrinsics.checkNotNullParameter(currentPath, "path");
                        synchronized (PlaybackHelper.LOCK) {
                            HistoryDatabase database = HistoryDatabase.instance;
                            if (database != null) {
                                database.setPosition(currentPath, j);
                            }
                        }
                    }
                    PlayerFragment fragment2 = (PlayerFragment) host;
                    // Ends the drag so that later progress changes from code are not taken for
                    // user input.
                    fragment2.offsetSec = -1;
                    PanelBinding panelBinding = fragment2.binding;
                    if (panelBinding != null) {
                        panelBinding.seekBar.setProgress(-1);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                return;
        }
    }
}
