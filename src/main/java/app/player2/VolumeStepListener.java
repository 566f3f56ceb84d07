/*
 * Handles the four step buttons of the volume dialog. Kinds 0 and 1 lower and raise the system
 * volume, kind 2 lowers the app volume, and any other kind raises it, each by one. A step updates
 * the fragment's field, then the slider's progress. Setting the progress fires the slider's change
 * listener, if one is set.
 */
package app.player2;

import android.view.View;

public final class VolumeStepListener implements View.OnClickListener {
    public final int kind;
    public final VolumeDialogFragment fragment;

    public VolumeStepListener(VolumeDialogFragment volumeDialogFragment, int i) {
        this.kind = i;
        this.fragment = volumeDialogFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                VolumeDialogFragment volumeDialogFragment = this.fragment;
                int i = volumeDialogFragment.currentSystemVolume;
                // At 0 the press is ignored, so the system volume never goes below zero.
                if (i != 0) {
                    int i2 = i - 1;
                    volumeDialogFragment.currentSystemVolume = i2;
                    volumeDialogFragment.systemVolumeSlider.setProgress(i2);
                }
                return;
            case 1:
                VolumeDialogFragment volumeDialogFragment2 = this.fragment;
                int i3 = volumeDialogFragment2.currentSystemVolume;
                int i4 = volumeDialogFragment2.maxSystemVolume;
                // The press is ignored once the value equals maxSystemVolume. The != test relies
                // on the value never exceeding that maximum.
                if (i3 != i4) {
                    int i5 = i3 + 1;
                    volumeDialogFragment2.currentSystemVolume = i5;
                    volumeDialogFragment2.systemVolumeSlider.setProgress(i5);
                }
                return;
            case 2:
                VolumeDialogFragment volumeDialogFragment3 = this.fragment;
                int i6 = volumeDialogFragment3.appVolume;
                if (i6 != 0) {
                    int i7 = i6 - 1;
                    volumeDialogFragment3.appVolume = i7;
                    volumeDialogFragment3.appVolumeSlider.setProgress(i7);
                }
                return;
            default:
                VolumeDialogFragment volumeDialogFragment4 = this.fragment;
                int i8 = volumeDialogFragment4.appVolume;
                int i9 = volumeDialogFragment4.maxAppVolume;
                // At maxAppVolume the press is ignored. Example: with appVolume 9 and maxAppVolume
                // 10, one press sets 10 and a second press does nothing.
                if (i8 != i9) {
                    int i10 = i8 + 1;
                    volumeDialogFragment4.appVolume = i10;
                    volumeDialogFragment4.appVolumeSlider.setProgress(i10);
                }
                return;
        }
    }
}
