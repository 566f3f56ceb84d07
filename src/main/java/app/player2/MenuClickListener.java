/*
 * Handles clicks from the player menu's buttons, with the action chosen by the kind given at
 * construction. Kinds 0 and 1 switch the owner's panel to Chapter or Playlist. Kinds 2 and 3 close
 * the drawer and open the playlist or chapter list fragment through owner.invoke with request
 * value 3000. Kind 4 shows the playlist lock dialog tagged "playlist history", and any other kind
 * calls onShuffleChanged.
 */
package app.player2;

import checks.Check;

import android.os.Bundle;
import android.view.View;

public final class MenuClickListener implements android.view.View.OnClickListener{
    public final int kind;
    public final app.player2.BasePlayerActivity owner;

    public MenuClickListener(app.player2.BasePlayerActivity owner, int chkChild) {
        kind = chkChild;
        this.owner = owner;
    }

    @Override
	public final void onClick(View v) {
        switch (kind){
            case 0:
                app.player2.BasePlayerActivity owner=this.owner;
                Check.e(owner, "this$0");
                owner.setPanel(app.player2.PlaybackScope.Chapter);
                return;
            case 1:
                app.player2.BasePlayerActivity owner2=this.owner;
                Check.e(owner2, "this$0");
                owner2.setPanel(app.player2.PlaybackScope.Playlist);
                return;
            case 2:
                app.player2.BasePlayerActivity owner3=this.owner;
                Check.e(owner3, "this$0");
                androidx.drawerlayout.widget.DrawerLayout drawerLayout=owner3.drawerLayout;
                if (drawerLayout == null) {
                    Check.g("drawerLayout");
                    // drawerLayout must be set before kinds 2 and 3 are clicked, or this throws
                    // NullPointerException.
                    throw null;
                }
                // 5 is the value of Gravity.RIGHT, so this closes the drawer on the right edge.
                drawerLayout.closeDrawer(5);
                var playlistFragment=new app.chapter.PlaylistFragment();
                // Gives the fragment an empty arguments bundle; the chapter list fragment below
                // gets no arguments.
                playlistFragment.setArguments(new Bundle());
                owner3.invoke(null,3000,playlistFragment,null);
                return;
            case 3:
                app.player2.BasePlayerActivity owner4=this.owner;

                Check.e(owner4, "this$0");
                androidx.drawerlayout.widget.DrawerLayout drawerLayout4 = owner4.drawerLayout;
                if (drawerLayout4 == null) {
                    Check.g("drawerLayout");
                    throw null;
                }
                drawerLayout4.closeDrawer(5);

                owner4.invoke(null, 3000, new app.chapter.ChapterListFragment(), null);
                return;
            case 4:
                app.player2.BasePlayerActivity b4=this.owner;

                Check.e(b4, "this$0");
                app.chapter.PlaylistLockDialog playlistHistoryDialog = new app.chapter.PlaylistLockDialog();
                Bundle bundle4 = new Bundle();
                // Opens the dialog with widget_mode false.
                bundle4.putBoolean("widget_mode", false);
                playlistHistoryDialog.setArguments(bundle4);
                // The dialog's result goes to a PlaylistHistoryCompanion built with this activity
                // and 1.
                b4.showDialogFragment(playlistHistoryDialog, "playlist history", new app.player2.PlaylistHistoryCompanion(b4,1));
                return;
            default:
                Check.e(this.owner, "this$0");
                this.owner.onShuffleChanged();
                return;
        }
	}
}
