/*
 * Handles the three gain dialog buttons, chosen by kind: 0 steps the gain down one notch, 1 steps
 * it up one notch, and any other value moves the slider back to its centre. A step changes the
 * fragment's gainProgress and then pushes it to the seek bar. The reset writes only the seek bar's
 * progress and leaves gainProgress untouched.
 */
package app.player2;

import android.view.View;
import android.widget.SeekBar;

import bindings.LayoutBinding;
import checks.Check;

public final class GainButtonListener implements View.OnClickListener {
    public final int kind;
    public final GainDialogFragment fragment;

    public GainButtonListener(GainDialogFragment gainDialogFragment, int i) {
        this.kind = i;
        this.fragment = gainDialogFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                GainDialogFragment gainDialogFragment = this.fragment;
                Check.checkNotNullParameter(gainDialogFragment, "this$0");
                // At progress 0 the minus press does nothing, so gainProgress never drops below
                // the seek bar's minimum.
                if (gainDialogFragment.gainProgress != 0) {
                    int i = gainDialogFragment.gainProgress - 1;
                    gainDialogFragment.gainProgress = i;
                    SeekBar seekBar = gainDialogFragment.seekBarGain;
                    if (seekBar != null) {
                        seekBar.setProgress(i);
                        return;
                    } else {
                        // seekBarGain is assigned in onCreateDialog, so a click before then throws
                        // instead of changing the gain.
                        Check.throwUninitialized("seekBarGain");
                        throw null;
                    }
                } else {
                    return;
                }
            case 1:
                GainDialogFragment gainDialogFragment2 = this.fragment;
                Check.checkNotNullParameter(gainDialogFragment2, "this$0");
                int i2 = gainDialogFragment2.gainProgress;
                SeekBar seekBar2 = gainDialogFragment2.seekBarGain;
                if (seekBar2 == null) {
                    Check.throwUninitialized("seekBarGain");
                    throw null;
                } else if (i2 != seekBar2.getMax()) {
                    int i3 = gainDialogFragment2.gainProgress + 1;
                    gainDialogFragment2.gainProgress = i3;
                    SeekBar seekBar3 = gainDialogFragment2.seekBarGain;
                    if (seekBar3 != null) {
                        seekBar3.setProgress(i3);
                        return;
                    } else {
                        Check.throwUninitialized("seekBarGain");
                        throw null;
                    }
                } else {
                    return;
                }
            default:
                GainDialogFragment gainDialogFragment3 = this.fragment;
                Check.checkNotNullParameter(gainDialogFragment3, "this$0");
                LayoutBinding layoutBinding = gainDialogFragment3.binding;
                if (layoutBinding == null) {
                    Check.throwUninitialized("binding");
                    throw null;
                }
                ((SeekBar) layoutBinding.seekBarGain).setProgress((int) (0.0f * 10) + gainDialogFragment3.gainCenter);
                return;
        }
    }
}
