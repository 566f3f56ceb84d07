/*
 * Serves as the click listener for many explorer controls, with `which` choosing the action
 * applied to the held FragmentExplorer. The actions are: restoring the last saved path, opening
 * the sort dialog, sending a command, going up, showing one of three popup menus, reloading, and
 * removing selected favorites. Several actions read the last element of the explorer's dirStack
 * and do nothing when its file is null. Each popup is built on first use and cached in a field of
 * the explorer, so later clicks reuse it.
 */
package app.explorer;

import jp.gr.java_conf.dbit.radioplayer.R;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.BuildersKt;
import app.collections.CollectionUtils;
import android.view.Menu;
import app.databinding.ExplorerBinding;
import app.dialog.SelectableAdapter;
import kotlin.coroutines.EmptyCoroutineContext;
import app.handlers.ComponentDelegate;
import checks.Check;
import app.overlay.AppHelper;
import app.player2.AppState;
import androidx.appcompat.widget.PopupMenu;
import jp.gr.java_conf.dbit.browser.FragmentExplorer;
import jp.gr.java_conf.dbit.struct.DirInfo;

public final class ExplorerClickListener implements View.OnClickListener {

    /**
     * Values 0 to 8 select a case. Any other value falls to the default branch, which shows the
     * secondary popup menu.
     */
    public final int which;

    public final FragmentExplorer explorer;

    public ExplorerClickListener(FragmentExplorer fragmentExplorer, int i) {
        this.which = i;
        this.explorer = fragmentExplorer;
    }

    @Override
    public final void onClick(View view) {
        FragmentExplorer fragmentExplorer = this.explorer;
        switch (this.which) {
            case 0:
                Check.checkParameter(fragmentExplorer, "this$0");
                // Static read kept for class initialisation.
                ArrayList arrayList = AppState.items;
                // Both preferences must be present. If either "last_path" or "last_mode" is
                // missing, the click does nothing and no progress bar appears.
                String prefString = AppHelper.getPrefString("last_path", null);
                if (prefString != null) {
                    String prefString2 = AppHelper.getPrefString("last_mode", null);
                    if (prefString2 != null) {
                        ExplorerBinding explorerBinding = fragmentExplorer.binding;
                        if (explorerBinding == null) {
                            Check.throwUninitialized("binding");
                            throw null;
                        }
                        explorerBinding.progressBar.setVisibility(0);
                        // PlayItems receives the mode first and the path second, the reverse of
                        // the order in which they were read.
                        BuildersKt.launch(fragmentExplorer.scope, EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new PlayItems(fragmentExplorer, prefString2, prefString, null));
                        break;
                    }
                }
                break;
            case 1:
                Check.checkParameter(fragmentExplorer, "this$0");
                List list = fragmentExplorer.dirStack;
                if (list == null) {
                    Check.throwUninitialized("dirStack");
                    throw null;
                }
                // The last DirInfo on dirStack is the one inspected, and a null file there skips
                // the dialog.
                MediaItem mediaItem = ((DirInfo) CollectionUtils.last(list)).getFile();
                if (mediaItem != null) {
                    boolean sortable = mediaItem.isSortable();
                    SortSettingsDialog sortSettingsDialog = new SortSettingsDialog();
                    Bundle bundle = new Bundle();
                    // The dialog receives whether the directory's file reports itself sortable
                    // under the key "sortable".
                    bundle.putBoolean("sortable", sortable);
                    sortSettingsDialog.setArguments(bundle);
                    // The dialog is shown under the tag "filter", and its result goes to
                    // ExplorerResultHandler selector 4.
                    fragmentExplorer.bindDataWithRefresh(sortSettingsDialog, "filter", new ExplorerResultHandler(fragmentExplorer, 4));
                    break;
                }
                break;
            case 2:
                Check.checkParameter(fragmentExplorer, "this$0");
                fragmentExplorer.dispatchCommand(null, 2001, null);
                break;
            case 3:
                Check.checkParameter(fragmentExplorer, "this$0");
                // Cases 3 and 4 run the same navigateUp call.
                fragmentExplorer.navigateUp();
                break;
            case 4:
                Check.checkParameter(fragmentExplorer, "this$0");
                fragmentExplorer.navigateUp();
                break;
            case 5:
                Check.checkParameter(fragmentExplorer, "this$0");
                Check.checkNotNull(view);
                Context context = fragmentExplorer.getContext();
                if (context != null) {
                    List list2 = fragmentExplorer.dirStack;
                    if (list2 == null) {
                        Check.throwUninitialized("dirStack");
                        throw null;
                    }
                    MediaItem file = ((DirInfo) CollectionUtils.last(list2)).getFile();
                    if (file != null) {
                        // The popup keeps the view from the first click as its anchor, because it
                        // is created only once and then reused. Later clicks only recompute group
                        // visibility.
                        PopupMenu layoutBinding = fragmentExplorer.primaryTint;
                        if (layoutBinding == null) {
                            layoutBinding = new PopupMenu(context, view);
                            layoutBinding.getMenuInflater().inflate(R.menu.director_primary, layoutBinding.getMenu());
                            layoutBinding.setOnMenuItemClickListener(fragmentExplorer);
                            fragmentExplorer.primaryTint = layoutBinding;
                        }
                        Menu menu = layoutBinding.getMenu();
                        Check.checkExpression(menu, "getMenu(...)");
                        // group_real_dir appears only for real directories, and group_dir is
                        // hidden when the file is a RootFolder.
                        menu.setGroupVisible(R.id.group_real_dir, file.isRealDir());
                        menu.setGroupVisible(R.id.group_dir, !(file instanceof RootFolder));
                        layoutBinding.show();
                        break;
                    }
                }
                break;
            case 6:
                Check.checkParameter(fragmentExplorer, "this$0");
                fragmentExplorer.reloadList();
                break;
            case 7:
                Check.checkParameter(fragmentExplorer, "this$0");
                Check.checkNotNull(view);
                Context context2 = fragmentExplorer.getContext();
                if (context2 != null) {
                    List list3 = fragmentExplorer.dirStack;
                    if (list3 == null) {
                        Check.throwUninitialized("dirStack");
                        throw null;
                    }
                    // This popup is shown only when the top DirInfo has a file. Its menu groups
                    // are never changed here.
                    if (((DirInfo) CollectionUtils.last(list3)).getFile() != null) {
                        PopupMenu layoutBinding2 = fragmentExplorer.accentTint;
                        if (layoutBinding2 == null) {
                            layoutBinding2 = new PopupMenu(context2, view);
                            layoutBinding2.getMenuInflater().inflate(R.menu.favorite_delete, layoutBinding2.getMenu());
                            layoutBinding2.setOnMenuItemClickListener(fragmentExplorer);
                            fragmentExplorer.accentTint = layoutBinding2;
                        }
                        layoutBinding2.show();
                        break;
                    }
                }
                break;
            case 8:
                Check.checkParameter(fragmentExplorer, "this$0");
                // Static read kept for class initialisation.
                ComponentDelegate favoriteStore = FavoritesRoot.favoriteStore;
                ComponentDelegate store = favoriteStore;
                SelectableAdapter selectableAdapter = fragmentExplorer.adapter;
                if (selectableAdapter == null) {
                    Check.throwUninitialized("adapter");
                    throw null;
                }
                // Each selected path is removed from the favorites store first. saveFavorites then
                // runs once after the loop, not once per item.
                for (MediaItem selected : (ArrayList<MediaItem>) selectableAdapter.selectedItems) {
                    store.removeFavorite(selected.getFilePath());
                }
                store.saveFavorites();
                SelectableAdapter selectableAdapter2 = fragmentExplorer.adapter;
                if (selectableAdapter2 == null) {
                    Check.throwUninitialized("adapter");
                    throw null;
                }
                // The adapter drops the same selected items that were just removed from the store.
                selectableAdapter2.removeItems(selectableAdapter2.selectedItems);
                List list4 = fragmentExplorer.dirStack;
                if (list4 == null) {
                    Check.throwUninitialized("dirStack");
                    throw null;
                }
                ((DirInfo) CollectionUtils.last(list4)).setCache(null);
                fragmentExplorer.reloadList();
                break;
            default:
                Check.checkParameter(fragmentExplorer, "this$0");
                Check.checkNotNull(view);
                Context context3 = fragmentExplorer.getContext();
                if (context3 != null) {
                    PopupMenu layoutBinding3 = fragmentExplorer.secondaryTint;
                    if (layoutBinding3 == null) {
                        layoutBinding3 = new PopupMenu(context3, view);
                        layoutBinding3.getMenuInflater().inflate(R.menu.dir_secondary, layoutBinding3.getMenu());
                        layoutBinding3.setOnMenuItemClickListener(fragmentExplorer);
                        fragmentExplorer.secondaryTint = layoutBinding3;
                    }
                    Menu menu2 = layoutBinding3.getMenu();
                    ProgramListAdapter programListAdapter = fragmentExplorer.adapter;
                    if (programListAdapter == null) {
                        Check.throwUninitialized("adapter");
                        throw null;
                    }
                    // group_secondary is visible only while no item is selected. For example, with
                    // 2 selected items the group is hidden.
                    menu2.setGroupVisible(R.id.group_secondary, programListAdapter.selectedItems.size() == 0);
                    layoutBinding3.show();
                    break;
                }
                break;
        }
    }
}
