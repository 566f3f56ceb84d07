/*
 * Once the gain dialog is shown, gives its neutral button a GainButtonListener of kind 2. Pressing
 * that button then resets the gain to 0 dB without closing the dialog.
 */
package app.player2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import checks.Check;

public final class GainDialogShowListener implements DialogInterface.OnShowListener {
    public final GainDialogFragment fragment;

    public GainDialogShowListener(GainDialogFragment gainDialogFragment) {
        this.fragment = gainDialogFragment;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        GainDialogFragment gainDialogFragment = this.fragment;
        Check.checkNotNullParameter(gainDialogFragment, "this$0");
        AlertDialog alertDialog = dialogInterface instanceof AlertDialog ? (AlertDialog) dialogInterface : null;
        if (alertDialog != null) {
            // -3 is DialogInterface.BUTTON_NEUTRAL. getButton returns the button only after the
            // dialog has been created and shown, which is why this lookup runs in onShow.
            View neutralButton = alertDialog.getButton(-3);
            if (neutralButton != null) {
                neutralButton.setOnClickListener(new GainButtonListener(gainDialogFragment, 2));
            }
        }
    }
}
