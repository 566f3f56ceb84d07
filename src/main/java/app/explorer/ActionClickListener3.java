/*
 * Click listener for a DeleteFragment. Mode 0 finishes the deletion. Every other mode asks for
 * storage permission with a ResultCallback built with code 3.
 */
package app.explorer;

import android.view.View;

import checks.Check;

public final class ActionClickListener3 implements View.OnClickListener {
    /**
     * Only 0 is special; any other value takes the permission branch.
     */
    public final int mode;
    public final DeleteFragment owner;

    public ActionClickListener3(DeleteFragment owner1, int i) {
        this.mode = i;
        this.owner = owner1;
    }

    @Override
    public final void onClick(View view0) {
        switch (this.mode) {
            case 0: {
                DeleteFragment owner0 = this.owner;
                Check.checkNotNullParameter(owner0, "this$0");
                owner0.finishDeletion();
                return;
            }
            default: {
                DeleteFragment owner0 = this.owner;
                Check.checkNotNullParameter(owner0, "this$0");
                owner0.requestStoragePermission(new ResultCallback(owner0, 3));
                return;
            }
        }
    }
}
