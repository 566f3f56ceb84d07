/*
 * Dialog for editing a threshold and a duration, each held in a SteppedNumberInput seeded from the
 * argument values. Either button calls sendResult. sendResult calls readText on each control,
 * rounds both values to two decimals, and sends them in an Intent with the button's result code.
 */
package app.player2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.dialog.ResultDialogFragment;
import jp.gr.java_conf.dbit.radioplayer.R;

public class ThresholdDialogFragment extends ResultDialogFragment {
    public SteppedNumberInput durationControl;
    public SteppedNumberInput thresholdControl;
    public View dialogView;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        this.dialogView = View.inflate(getContext(), R.layout.threshold_dialog_layout, null);
        Bundle arguments = getArguments();
        // getArguments is dereferenced without a null check, so the fragment needs an argument
        // bundle. A missing key reads as 0.0.
        float f = arguments.getFloat("threshold");
        float f2 = arguments.getFloat("duration");
        // SteppedNumberInput takes its buttons as -1, -0.1, +0.1 and +1.
        this.thresholdControl = new SteppedNumberInput(this.dialogView, R.id.tv_sensitivity_value, R.id.btn_sens_down_10, R.id.btn_sens_down_1, R.id.btn_sens_up_1, R.id.btn_sens_up_10, 0.0f, 50.0f, 0.01f, f);
        this.durationControl = new SteppedNumberInput(this.dialogView, R.id.tv_duration_value, R.id.btn_duration_down_1, R.id.btn_duration_down_01, R.id.btn_duration_up_01, R.id.btn_duration_up_1, 0.1f, 5.0f, 0.1f, f2);
        builder.setView(this.dialogView);
        // The negative button returns code 0 and the positive button code -1 through
        // DialogButtonListener; both carry the current values.
        builder.setNegativeButton(getString(R.string.action_setting), new DialogButtonListener(this, 0)).setPositiveButton(getString(R.string.action_ok), new DialogButtonListener(this, 1));
        return builder.create();
    }

    public final void sendResult(int i) {
        Intent intent = new Intent();
        SteppedNumberInput steppedNumberInput = this.thresholdControl;
        steppedNumberInput.readText();
        // Rounds to two decimals: 0.456 becomes Math.round(45.6) = 46, then 46 / 100 = 0.46.
        intent.putExtra("threshold", Math.round(steppedNumberInput.value * 100.0f) / 100.0f);
        SteppedNumberInput steppedNumberInput2 = this.durationControl;
        steppedNumberInput2.readText();
        intent.putExtra("duration", Math.round(steppedNumberInput2.value * 100.0f) / 100.0f);
        sendIntentResult(intent, i);
    }
}
