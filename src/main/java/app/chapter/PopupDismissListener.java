/*
 * Sends command 4400 to the owning PlayerFragment whenever a popup menu closes, the same command
 * ButtonEditResultHandler sends when the edit dialog returns.
 */
package app.chapter;

import android.widget.PopupMenu;

import app.player2.BaseFragment;
import kotlin.jvm.internal.Intrinsics;

public final class PopupDismissListener implements PopupMenu.OnDismissListener {
    public final PlayerFragment owner;

    public PopupDismissListener(PlayerFragment playerFragment) {
        this.owner = playerFragment;
    }

    @Override
    public final void onDismiss(PopupMenu popupMenu) {
        BaseFragment baseFragment = this.owner;
        Intrinsics.checkNotNullParameter(baseFragment, "this$0");
        baseFragment.dispatchCommand(null, 4400, null);
    }
}
