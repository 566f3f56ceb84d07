/*
 * Button handler for SkipCommandDialog. Index 0 sends a false result, and any other index sends
 * true through sendResult.
 */
package app.chapter;

import android.content.DialogInterface;

import java.util.LinkedHashMap;

public final class ConfirmListener implements DialogInterface.OnClickListener {
    public final int index;
    public final SkipCommandDialog owner;

    public ConfirmListener(SkipCommandDialog skipCommandDialog, int i) {
        this.index = i;
        this.owner = skipCommandDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        LinkedHashMap linkedHashMap;
        SkipCommandDialog skipCommandDialog = this.owner;
        // The index fixed at construction chooses the result; the clicked button code passed to
        // onClick is ignored.
        switch (this.index) {
            case 0:
                linkedHashMap = SkipCommandDialog.commandLabels;
                skipCommandDialog.sendResult(false);
                return;
            default:
                linkedHashMap = SkipCommandDialog.commandLabels;
                skipCommandDialog.sendResult(true);
                return;
        }
    }
}
