/*
 * Button handler for TimerPickerDialog. Index 0 copies the two checkbox states into the dialog's
 * fields and then sends -1. Any other index sends 0 without reading the checkboxes, so the fields
 * keep the values they were loaded with.
 */
package app.chapter;

import jp.gr.java_conf.dbit.radioplayer.R;

import android.content.DialogInterface;
import android.widget.CheckBox;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int index;
    public final TimerPickerDialog owner;

    public DialogButtonListener(TimerPickerDialog timerPickerDialog, int i) {
        this.index = i;
        this.owner = timerPickerDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.index) {
            case 0:
                TimerPickerDialog timerPickerDialog = this.owner;
                // The checkbox states must be copied before sendResult, because sendResult takes
                // enabled and soundEffect from these fields rather than from the views.
                timerPickerDialog.enabled = ((CheckBox) timerPickerDialog.dialogView.findViewById(R.id.limit_enable)).isChecked();
                timerPickerDialog.soundEffect = ((CheckBox) timerPickerDialog.dialogView.findViewById(R.id.sound_effect)).isChecked();
                timerPickerDialog.sendResult(-1);
                return;
            default:
                this.owner.sendResult(0);
                return;
        }
    }
}
