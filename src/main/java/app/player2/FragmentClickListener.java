/*
 * Handles clicks from several buttons on the gesture settings screen, with the action chosen by
 * the kind given at construction. Kind 0 saves and closes. Kind 1 updates the command row with
 * null and then hides the command popup, and kind 2 only hides the popup. Any other kind finds the
 * TableRow that holds the clicked view, records the row and its PlayerAction on the owner, shows
 * the popup and dispatches a prompt with request value 6000.
 */
package app.player2;

import checks.Check;

import android.view.View;
import android.widget.TableRow;

import java.util.List;

/**
 * クリック処理
 */
public final class FragmentClickListener implements android.view.View.OnClickListener{

    /**
     * Only 0, 1 and 2 have their own branch; every other value, negative ones included, takes the
     * row-selection branch.
     */
    public final int kind;
    public final app.player2.GestureSettingFragment owner;

    public FragmentClickListener(app.player2.GestureSettingFragment owner, int chkChild) {
        kind = chkChild;
        this.owner = owner;
    }

    @Override
	public final void onClick(android.view.View v) {
        switch (kind) {
            case 0:
                List list1 = app.player2.GestureSettingFragment.commandGroups;
                Check.e(owner, "this$0");
                owner.saveAndClose();
                return;
            case 1:
                List list2 = app.player2.GestureSettingFragment.commandGroups;
                Check.e(owner, "this$0");
                owner.updateCommandRow(null);
                owner.hideCommandPopup();
                return;
            case 2:
                List list3 = app.player2.GestureSettingFragment.commandGroups;
                Check.e(owner, "this$0");
                owner.hideCommandPopup();
                return;
            default:
                List list = app.player2.GestureSettingFragment.commandGroups;
                Check.e(owner, "this$0");
                Object parent = v.getParent();
                android.view.View root = null;
                android.view.View parentView = parent instanceof View ? (View) parent : null;
                // A view with no View parent ends the click without any change.
                if (parentView == null)
                    return;
                // Climbs one ancestor per pass. For example, a text view inside a layout inside a
                // row reaches the row on the second pass.
                do {
                    if (parentView instanceof android.widget.TableRow) {
                        android.widget.TableRow row = (TableRow) parentView;
                        owner.selectedRow = row.getId();
                        Object tag = row.getTag();
                        // A row without a PlayerAction tag ends the click here, but selectedRow
                        // has already been changed.
                        if(!(tag instanceof app.dialog.PlayerAction))
                            return;
                        // A non-null pendingCommand makes GestureHandler send a double tap to the
                        // command row instead of the gesture layer.
                        owner.pendingCommand = (app.dialog.PlayerAction) tag;
                        databinding.GestureSettingBinding binding = owner.binding;
                        if (binding == null) {
                            Check.g("binding");
                            // The binding must exist before a row is clicked, or this throws
                            // NullPointerException.
                            throw null;
                        }
                        ((android.widget.FrameLayout) binding.commandPopup).setVisibility(android.view.View.VISIBLE);
                        String str = owner.messagePleaseEdit;
                        if (str == null) {
                            Check.g("messagePleaseEdit");
                            throw null;
                        }
                        owner.dispatchCommand(null, 6000, str);
                        return;
                    }
                    Object parentParent = parentView.getParent();
                    // root is always null, so a parent that is not a View ends the loop.
                    parentView = parentParent instanceof View ? (View) parentParent : root;
                } while (parentView != null);
        }
	}
}
