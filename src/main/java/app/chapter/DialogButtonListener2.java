/*
 * Sends a dialog button press to TimeDialog.sendResult. Kind 0 sends false, kind 1 sends true, and
 * any other kind first writes index -1 into the dialog's arguments and then sends true.
 */
package app.chapter;

import kotlin.jvm.internal.Intrinsics;
import android.content.DialogInterface;

public final class DialogButtonListener2 implements DialogInterface.OnClickListener {
    public final int kind;
    public final TimeDialog owner;

    public DialogButtonListener2(TimeDialog timeDialog, int i) {
        this.kind = i;
        this.owner = timeDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.sendResult(false);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.sendResult(true);
                return;
            default:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // The -1 is written into the owner's arguments bundle before sendResult runs;
                // without arguments the result is sent unchanged.
                if (owner.getArguments() != null) {
                    owner.getArguments().putInt("index", -1);
                }
                owner.sendResult(true);
                return;
        }
    }
}
