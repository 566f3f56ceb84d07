/*
 * Sends a dialog button press to PlaybackSpeedDialog.sendResult. Kind 0 sends false and kind 1
 * sends true. Any other kind sets "index" to -1 in the dialog's arguments bundle and then sends
 * true, so that result reaches sendResult with index -1 whenever arguments exist.
 */
package app.chapter;

import kotlin.jvm.internal.Intrinsics;
import android.content.DialogInterface;

public final class PairedDialogButtonListener implements DialogInterface.OnClickListener {
    public final PlaybackSpeedDialog owner;
    public final int kind;

    /**
     * Takes the dialog first and the kind second, the same argument order as the TimeDialog
     * listeners.
     */
    public PairedDialogButtonListener(PlaybackSpeedDialog playbackSpeedDialog, int i) {
        this.kind = i;
        this.owner = playbackSpeedDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0:
                PlaybackSpeedDialog playbackSpeedDialog = owner;
                Intrinsics.checkNotNullParameter(playbackSpeedDialog, "this$0");
                playbackSpeedDialog.sendResult(false);
                break;
            case 1:
                PlaybackSpeedDialog playbackSpeedDialog2 = owner;
                Intrinsics.checkNotNullParameter(playbackSpeedDialog2, "this$0");
                playbackSpeedDialog2.sendResult(true);
                break;
            default:
                PlaybackSpeedDialog playbackSpeedDialog3 = owner;
                Intrinsics.checkNotNullParameter(playbackSpeedDialog3, "this$0");
                // If there are no arguments the index is not set, and the result still goes out
                // with whatever the bundle lacks.
                if (playbackSpeedDialog3.getArguments() != null) {
                    playbackSpeedDialog3.getArguments().putInt("index", -1);
                }
                playbackSpeedDialog3.sendResult(true);
                break;
        }
    }
}
