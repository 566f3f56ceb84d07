/*
 * Routes an AlertDialog button press to the owning threshold dialog. A listener built with 0
 * reports result code 0, and any other value reports -1. Both send the current threshold and
 * duration.
 */
package app.player2;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int which;
    public final ThresholdDialogFragment owner;

    public DialogButtonListener(ThresholdDialogFragment thresholdDialogFragment, int i) {
        this.which = i;
        this.owner = thresholdDialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.which) {
            case 0:
                this.owner.sendResult(0);
                return;
            default:
                this.owner.sendResult(-1);
                return;
        }
    }
}
