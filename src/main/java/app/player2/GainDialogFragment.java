/*
 * Dialog for adjusting a stored gain in steps of a tenth of a decibel. onCreate reads the settings
 * key from the arguments. onCreateDialog inflates the layout, loads the saved gain, maps it to a
 * seek bar position, and wires the minus, plus and seek bar listeners. Progress p stands for (p -
 * 160) / 10 dB, so the 0..320 bar spans -16.0 to +16.0 dB. The reset button is attached later by
 * GainDialogShowListener once the dialog is shown.
 */
package app.player2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import bindings.LayoutBinding;
import checks.Check;
import app.dialog.ResultDialogFragment;
import app.dialog.SettingsManager;
import app.reward.DialogClickListener;
import jp.gr.java_conf.dbit.radioplayer.R;
import app.chapter.SeekBarListener;
import app.overlay.AppHelper;
import app.util.AppUtils;

public final class GainDialogFragment extends ResultDialogFragment {
    public LayoutBinding binding;
    /**
     * Seek bar position in 0..320, where gainCenter (160) means 0 dB and each step is 0.1 dB.
     */
    public int gainProgress;
    public SettingsManager gainStore;
    /**
     * Settings key of the gain value. It stays null when the fragment has no arguments, and
     * onCreateDialog then throws.
     */
    public String saveDataGainKey;
    public SeekBar seekBarGain;
    public TextView textViewGain;
    public final int gainCenter = 160;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            String string = args.getString("gain_key");
            // A missing key string becomes empty rather than null. So the null check in
            // onCreateDialog only trips when there is no argument bundle at all.
            if (string == null) {
                string = "";
            }
            this.saveDataGainKey = string;
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View viewInflate = getLayoutInflater().inflate(R.layout.dialog_gain, null, false);
        // i holds the ID of the view currently being looked up, so the exception at the end names
        // the first view that is missing.
        int i = R.id.minusButton;
        ImageButton imageButton = (ImageButton) AppUtils.findViewByIdRecursive(viewInflate, R.id.minusButton);
        if (imageButton != null) {
            i = R.id.plusButton;
            ImageButton imageButton2 = (ImageButton) AppUtils.findViewByIdRecursive(viewInflate, R.id.plusButton);
            if (imageButton2 != null) {
                i = R.id.seekBarGain;
                SeekBar seekBar = (SeekBar) AppUtils.findViewByIdRecursive(viewInflate, R.id.seekBarGain);
                if (seekBar != null) {
                    i = R.id.textView9;
                    // textView9 is only checked for presence; it is not kept in the binding.
                    if ((TextView) AppUtils.findViewByIdRecursive(viewInflate, R.id.textView9) != null) {
                        i = R.id.textViewGainValue;
                        TextView textView2 = (TextView) AppUtils.findViewByIdRecursive(viewInflate, R.id.textViewGainValue);
                        if (textView2 != null) {
                            LayoutBinding layoutBinding = new LayoutBinding((LinearLayout) viewInflate, imageButton, imageButton2, seekBar, textView2, 19);
                            this.binding = layoutBinding;
                            ArrayList cueList = AppState.cueList;
                            SettingsManager saveData = AppHelper.getSaveData();
                            this.gainStore = saveData;
                            String str = this.saveDataGainKey;
                            if (str == null) {
                                Check.throwUninitialized("saveDataGainKey");
                                throw null;
                            }
                            // Converts stored dB to progress. A saved 1.5 gives (int) 15.0 + 160 =
                            // 175. The cast truncates toward zero, so -0.25 gives -2 + 160 = 158.
                            this.gainProgress = ((int) (saveData.getFloat(str) * 10)) + this.gainCenter;
                            LayoutBinding layoutBinding2 = this.binding;
                            if (layoutBinding2 == null) {
                                Check.throwUninitialized("binding");
                                throw null;
                            }
                            TextView textViewGainValue = (TextView) layoutBinding2.textViewGainValue;
                            Check.checkNotNullValue(textViewGainValue, "textViewGainValue");
                            this.textViewGain = textViewGainValue;
                            LayoutBinding layoutBinding3 = this.binding;
                            if (layoutBinding3 == null) {
                                Check.throwUninitialized("binding");
                                throw null;
                            }
                            SeekBar seekBarGain = (SeekBar) layoutBinding3.seekBarGain;
                            Check.checkNotNullValue(seekBarGain, "seekBarGain");
                            this.seekBarGain = seekBarGain;
                            // The maximum is set before the progress because setProgress clamps to
                            // the current maximum. With the default maximum of 100, a progress of
                            // 175 would become 100.
                            seekBarGain.setMax(this.gainCenter * 2);
                            SeekBar seekBar2 = this.seekBarGain;
                            if (seekBar2 == null) {
                                Check.throwUninitialized("seekBarGain");
                                throw null;
                            }
                            seekBar2.setProgress(this.gainProgress);
                            SeekBar seekBar3 = this.seekBarGain;
                            if (seekBar3 == null) {
                                Check.throwUninitialized("seekBarGain");
                                throw null;
                            }
                            seekBar3.setOnSeekBarChangeListener(new SeekBarListener(2, this));
                            LayoutBinding layoutBinding4 = this.binding;
                            if (layoutBinding4 == null) {
                                Check.throwUninitialized("binding");
                                throw null;
                            }
                            ((ImageButton) layoutBinding4.minusButton).setOnClickListener(new GainButtonListener(this, 0));
                            LayoutBinding layoutBinding5 = this.binding;
                            if (layoutBinding5 == null) {
                                Check.throwUninitialized("binding");
                                throw null;
                            }
                            ((ImageButton) layoutBinding5.plusButton).setOnClickListener(new GainButtonListener(this, 1));
                            // Fills the label for the loaded value before the dialog appears.
                            updateGainText();
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            LayoutBinding layoutBinding6 = this.binding;
                            if (layoutBinding6 == null) {
                                Check.throwUninitialized("binding");
                                throw null;
                            }
                            builder.setView((LinearLayout) layoutBinding6.root);
                            builder.setPositiveButton(R.string.mode_ok, new DialogClickListener(this, 1));
                            // No listener is passed here because AlertDialog dismisses itself
                            // after a builder-supplied button listener runs.
                            // GainDialogShowListener attaches the reset handler straight to the
                            // button after showing, so pressing reset keeps the dialog open.
                            builder.setNeutralButton(R.string.action_reset, null);
                            AlertDialog alertDialogCreate = builder.create();
                            alertDialogCreate.setOnShowListener(new GainDialogShowListener(this));
                            return alertDialogCreate;
                        }
                    }
                }
            }
        }
        // Reached when any required view is absent; the message names the resource of the ID held
        // in i.
        throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Check.checkNotNullParameter(dialog, "dialog");
        super.onCancel(dialog);
        // Cancelling reports a false flag with an empty bundle, so no gain value is handed back.
        sendFlagResult(false, new Bundle());
    }

    public final void updateGainText() {
        // Example: progress 175 gives (175 - 160) / 10 = 1.5, and progress 140 gives -2.0.
        float f = (this.gainProgress - this.gainCenter) / 10.0f;
        TextView textView = this.textViewGain;
        if (textView != null) {
            // Locale.US keeps the decimal separator a dot whatever the device locale. The %+ flag
            // always prints a sign, so the centre shows as +0.0dB.
            textView.setText(String.format(Locale.US, "%+.1fdB", Arrays.copyOf(new Object[]{Float.valueOf(f)}, 1)));
        } else {
            Check.throwUninitialized("textViewGain");
            throw null;
        }
    }
}
