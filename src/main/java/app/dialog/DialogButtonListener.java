/*
 * Handles the buttons of TimeInputDialog's alert: mode 0 saves the checkbox state into
 * checkboxChecked and delivers result -1, while any other mode delivers result 0 without reading
 * the checkbox.
 */
package app.dialog;

import android.content.DialogInterface;
import android.widget.CheckBox;

import jp.gr.java_conf.dbit.radioplayer.R;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final TimeInputDialog owner;

    public DialogButtonListener(TimeInputDialog dialog, int i) {
        this.mode = i;
        this.owner = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case 0:
                TimeInputDialog dialog = owner;
                // The checkbox is read from dialogView before deliverResult runs, so
                // checkboxChecked already holds the current state when the result goes out.
                dialog.checkboxChecked = ((CheckBox) dialog.dialogView.findViewById(R.id.checkAlwaysReset)).isChecked();
                dialog.deliverResult(-1);
                break;
            default:
                owner.deliverResult(0);
                break;
        }
    }
}
