/*
 * Applies volume slider changes from the volume dialog. Kind 0 drives the device's media stream
 * volume. Any other kind sets the app's own volume, which is saved under "app_volume" and
 * announced with a broadcast. Each change also refreshes the matching label. It runs on every
 * progress change, including progress set from code by VolumeStepListener.
 */
package app.player2;

import android.widget.SeekBar;

import java.lang.ref.WeakReference;

import jp.gr.java_conf.dbit.service.AppService;
import app.util.AppUtils;

public final class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int kind;
    public final VolumeDialogFragment owner;

    public VolumeSeekBarListener(VolumeDialogFragment volumeDialogFragment, int i) {
        this.kind = i;
        this.owner = volumeDialogFragment;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        VolumeDialogFragment volumeDialogFragment = this.owner;
        switch (this.kind) {
            case 0:
                volumeDialogFragment.currentSystemVolume = i;
                // Stream 3 is AudioManager.STREAM_MUSIC; flags 0 means no system volume UI is
                // shown.
                volumeDialogFragment.audioManager.setStreamVolume(3, i, 0);
                volumeDialogFragment.updateSystemVolumeText();
                return;
            default:
                volumeDialogFragment.appVolume = i;
                volumeDialogFragment.settings.setInt(i, "app_volume");
                WeakReference serviceRef = AppService.instanceRef;
                // The value is saved before the broadcast goes out, so the stored setting is
                // already current when the action is sent.
                AppUtils.broadcastAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_APP_VOLUME");
                volumeDialogFragment.updateAppVolumeText();
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
