package app.tasks;

import android.content.Intent;

import app.core.DispatchHolder;
import app.explorer.RenameFragment;
import app.input.DropdownMenuDelegate;

/**
 * Small deferred actions, picked by kind: 5 takes an exposed dropdown's open state from its popup
 * after a dismiss check, 18 builds a banner again after a failed or reset one, 19 closes the rename
 * screen without renaming.
 */
public final class ActionRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ActionRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5: {
                DropdownMenuDelegate delegate = (DropdownMenuDelegate) target;
                boolean showing = delegate.autoCompleteTextView.isPopupShowing();
                delegate.setDropdownOpen(showing);
                delegate.touchHandled = showing;
                return;
            }
            case 18:
                ((DispatchHolder) target).initAdMob();
                return;
            default:
                ((RenameFragment) target).setFragmentResult(false, new Intent());
                return;
        }
    }
}
