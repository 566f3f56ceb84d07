/*
 * Button handler for CommentDialog: index 0 passes result code 0 to sendResult, and any other
 * index passes -1.
 */
package app.chapter;

import android.content.DialogInterface;

public final class ResultButtonListener implements DialogInterface.OnClickListener {
    public final int index;
    public final CommentDialog owner;

    public ResultButtonListener(CommentDialog commentDialog, int i) {
        this.index = i;
        this.owner = commentDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The code is chosen by the construction index alone; the clicked button argument is
        // ignored.
        switch (this.index) {
            case 0:
                CommentDialog commentDialog = this.owner;
                commentDialog.sendResult(0);
                return;
            default:
                CommentDialog commentDialog2 = this.owner;
                commentDialog2.sendResult(-1);
                return;
        }
    }
}
