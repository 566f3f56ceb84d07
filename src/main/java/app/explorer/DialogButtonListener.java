/*
 * Click listener for the two MessageDialog buttons. onClick turns the fixed action into a result
 * code for the owning dialog through ResultDialogFragment.sendResultCode, so each button reports
 * its own code.
 */
package app.explorer;

import android.content.DialogInterface;

import app.dialog.ResultDialogFragment;
import checks.Check;

public final class DialogButtonListener implements DialogInterface.OnClickListener {

    // 0 sends result code 0, anything else sends -1
    public final int action;

    public final MessageDialog owner;

    public DialogButtonListener(MessageDialog messageDialog, int action) {
        this.action = action;
        this.owner = messageDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The which argument is ignored; only the action chosen at construction decides the code.
        switch (this.action) {
            case 0:
                MessageDialog messageDialog = this.owner;
                Check.checkNotNullParameter(messageDialog, "this$0");
                ResultDialogFragment.sendResultCode(messageDialog, 0);
                return;
            default:
                MessageDialog messageDialog2 = this.owner;
                Check.checkNotNullParameter(messageDialog2, "this$0");
                ResultDialogFragment.sendResultCode(messageDialog2, -1);
                return;
        }
    }
}
