/*
 * Handles clicks for several controls of a PlaylistFragment through one listener class: the
 * constructor fixes an action number, and onClick switches on it to close the fragment with a
 * result, clear or remove the selection, open one of two popup menus, or show the lock dialog.
 * Both popup menus are built on first use and cached in the fragment's footerPanel and headerPanel
 * fields. Later clicks reuse the cached menu, and the fragment itself is the item listener for
 * both.
 */
package app.chapter;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import app.dialog.SelectableAdapter;
import app.explorer.ProgramListAdapter;
import app.player2.BaseFragment;

public final class DetailClickListener implements View.OnClickListener {
    public final int actionId;
    public final PlaylistFragment owner;

    @Override
    public final void onClick(View view) {
        // Values 0 to 4 pick a fixed action; any other value, such as 5 or -1, falls to the
        // default branch and opens the header menu.
        switch (actionId) {
            case 0:
                BaseFragment fragment = this.owner;
                fragment.setFragmentResult(true, null);
                return;
            case 1:
                PlaylistFragment fragment2 = this.owner;
                fragment2.clearSelection();
                return;
            case 2:
                PlaylistFragment fragment3 = this.owner;
                SelectableAdapter selectableAdapter = fragment3.adapter;
                // The adapter's current selection is handed to removeTracks as it stands, so
                // nothing is removed here directly.
                fragment3.removeTracks(selectableAdapter.selectedItems);
                return;
            case 3:
                PlaylistFragment fragment4 = this.owner;
                Context context = fragment4.getContext();
                // Without a context, as when the fragment is not attached, no menu is built and
                // the click does nothing.
                if (context != null) {
                    PopupMenu layoutBinding = fragment4.footerPanel;
                    if (layoutBinding == null) {
                        // The anchor is the view clicked the first time; later clicks reuse this
                        // menu with that first anchor.
                        layoutBinding = new PopupMenu(context, view);
                        layoutBinding.getMenuInflater().inflate(2131558412, layoutBinding.getMenu());
                        layoutBinding.setOnMenuItemClickListener(fragment4);
                        fragment4.footerPanel = layoutBinding;
                    }
                    layoutBinding.show();
                    return;
                }
                return;
            case 4:
                PlaylistFragment fragment5 = this.owner;
                PlaylistLockDialog playlist = new PlaylistLockDialog();
                Bundle args = new Bundle();
                args.putBoolean("widget_mode", false);
                playlist.setArguments(args);
                // The dialog opens with widget_mode false, and its result goes to a
                // PlaylistResultHandler built with the fragment and the number 2.
                fragment5.bindDataWithCallback(playlist, "playlist history", new PlaylistResultHandler(fragment5, 2));
                return;
            default:
                PlaylistFragment fragment6 = this.owner;
                Context context2 = fragment6.getContext();
                if (context2 != null) {
                    PopupMenu layoutBinding2 = fragment6.headerPanel;
                    if (layoutBinding2 == null) {
                        layoutBinding2 = new PopupMenu(context2, view);
                        layoutBinding2.getMenuInflater().inflate(2131558407, layoutBinding2.getMenu());
                        layoutBinding2.setOnMenuItemClickListener(fragment6);
                        fragment6.headerPanel = layoutBinding2;
                    }
                    Menu removeMenu = layoutBinding2.getMenu();
                    ProgramListAdapter programListAdapter = fragment6.adapter;
                    // The group is recomputed on every click, so a cached menu stays current: with
                    // 0 checked items the group is visible, with 1 or more it is hidden.
                    removeMenu.setGroupVisible(2131231103, programListAdapter.checkedItems.size() == 0);
                    layoutBinding2.show();
                }
                return;
        }
    }

    public DetailClickListener(PlaylistFragment playlistFragment, int i) {
        this.actionId = i;
        owner = playlistFragment;
    }
}
