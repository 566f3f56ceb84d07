/*
 * Handles a button press on a TimerDialog. When $t is 0 it sends result 0. For any other $t it
 * first copies the limit checkbox state into the dialog's enabled field and then sends result -1.
 */
package app.chapter;

import android.content.DialogInterface;
import android.widget.CheckBox;

public class DialogClickListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ int $t;
    public final /* synthetic */ TimerDialog this$0;

    public DialogClickListener(TimerDialog timerDialog, int i) {
        this.$t = i;
        this.this$0 = timerDialog;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.$t) {
            case 0:
                this.this$0.sendResult(0);
                return;
            default:
                // enabled is assigned before sendResult(-1) runs, so that call can already read
                // the new value.
                this.this$0.enabled = ((CheckBox) this.this$0.dialogView.findViewById(jp.gr.java_conf.dbit.radioplayer.R.id.limit_enable)).isChecked();
                this.this$0.sendResult(-1);
                return;
        }
    }
}
