/*
 * When a dialog option is picked, writes the formatted index into the TextView given at
 * construction, has the fragment collect its form values and refresh its preview, then dismisses
 * the dialog.
 */
package app.explorer;

import android.content.DialogInterface;
import android.widget.TextView;

import checks.Check;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    public final TextView display;
    public final ScaleTableEditFragment owner;

    public DialogChoiceListener(TextView display, ScaleTableEditFragment owner) {
        this.display = display;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Check.checkParameter(this.owner, "this$0");
        String text = ScaleTableEditFragment.formatLineValue(which);
        this.display.setText(text);
        this.owner.collectFormValues();
        this.owner.refreshPreview();
        dialog.dismiss();
    }
}
