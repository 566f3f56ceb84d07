/*
 * Dispatches fragment and activity results for the file explorer, one callback object per result
 * kind, with the kind fixed at construction. Each branch casts the incoming value to what its
 * result delivers (an Intent, a Bundle or a Boolean). It then acts on shared explorer state: the
 * directory stack, whose last entry is the folder on screen, the list adapter, the view binding,
 * and the sort and filter settings. Branches that open a new place rebuild the stack as a root
 * entry followed by the new folder, then call browseDirectory on that folder.
 */
package app.explorer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import app.databinding.ExplorerBinding;
import app.dialog.SelectableAdapter;
import app.overlay.AppHelper;
import app.player.PlaybackHelper;
import app.player2.AppState;
import app.playlist.PlaylistController;
import jp.gr.java_conf.dbit.browser.FragmentExplorer;
import jp.gr.java_conf.dbit.struct.DirInfo;
import jp.gr.java_conf.dbit.struct.SmbParam;
import jp.gr.java_conf.dbit.struct.SmbParamCompanion;
import androidx.documentfile.provider.DocumentFile;
import checks.Check;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ExplorerResultHandler extends Lambda<Unit> implements Function1<Object, Unit> {
  public final FragmentExplorer explorer;
  // Selects which fragment result this callback handles
  public final int kind;

  public ExplorerResultHandler(FragmentExplorer explorer, int kind) {
    super(1);
    this.kind = kind;
    this.explorer = explorer;
  }

  @Override
  public final Unit invoke(Object it) {
    FragmentExplorer explorer = this.explorer;

    // Kinds 0 to 8 each have a branch. Any other value falls to default, which handles a layout
    // choice.
    switch (kind) {
      case 0: {
        Check.e((Intent) it, "it");
        Toast.makeText(explorer.getContext(), "REQUEST_AUTHORIZATION:OK", Toast.LENGTH_SHORT).show();
        // On a granted authorization, the folder on top of the stack is browsed again.
        DirInfo info = (DirInfo) CollectionsKt.last(explorer.dirStack);

        explorer.browseDirectory(info);
        return Unit.INSTANCE;

      }
      case 1: {
        Check.e((Bundle) it, "it");
        // True when the folder on screen is a RecentFolder; it is passed to DeleteHistory as its
        // second argument.
        boolean deleteCanceled = ((DirInfo) CollectionsKt.last(explorer.dirStack)).getFile() instanceof RecentFolder;
        ExplorerBinding binding = explorer.binding;

        if (binding == null) {
          Check.g("binding");
          throw null;
        }
        // 0 is View.VISIBLE. The bar is shown before the DeleteHistory coroutine is launched on
        // the explorer's scope.
        binding.progressBar.setVisibility(0);
        DeleteHistory deleteTask = new DeleteHistory(explorer, deleteCanceled, null);
        BuildersKt.launch(explorer.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, deleteTask);
        return Unit.INSTANCE;
      }
      case 2: {
        Intent it_ = (Intent) it;
        // Needs both an attached context and a result intent. An intent without an authAccount
        // extra is ignored and leaves the stack as it was.
        if ((explorer.getContext() != null) && (it_ != null)) {
          String accountName = it_.getStringExtra("authAccount");

          if (accountName != null) {
            // Resets the stack to a root entry plus the account's Drive folder, with the account
            // name passed as both constructor arguments.
            explorer.dirStack.clear();
            explorer.dirStack.add(new DirInfo(new RootFolder()));
            DriveFile driveFile = new DriveFile(accountName, accountName);
            DirInfo dir = new DirInfo(driveFile);

            explorer.dirStack.add(dir);
            explorer.browseDirectory(dir);
          }
        }
        return Unit.INSTANCE;
      }
      case 3: {
        Bundle res = (Bundle) it;
        if (explorer.isAdded() && res != null) {
          String[] deleted = res.getStringArray("deleted");
          if (deleted != null) {
            Check.e("FragmentDelete:complete:" + deleted, "text");
            SelectableAdapter adapter = explorer.adapter;
            if (adapter != null) {
              for (String path : deleted) {
                // Only the first item with a matching path is removed. The inner loop stops right
                // after the removal, because advancing a for-each over an ArrayList just modified
                // throws ConcurrentModificationException.
                for (MediaItem item : (ArrayList<MediaItem>) adapter.items) {
                  if (Check.a(item.getFilePath(), path)) {
                    adapter.removeItem(item);
                    break;
                  }
                }

              }
              // Also remove from the current directory's cache
              List<MediaItem> cache = ((DirInfo) CollectionsKt.last(explorer.dirStack)).getCache();
              // A null cache is skipped; otherwise the same first-match rule applies to each
              // deleted path.
              if (cache != null) {
                for (String path : deleted) {
                  for (MediaItem item : cache) {
                    if (Check.a(item.getFilePath(), path)) {
                      cache.remove(item);
                      break;
                    }
                  }

                }
              }
            } else {
              Check.g("adapter");
              throw null;
            }
            // Runs after both removals, so the empty-state views reflect the shortened list.
            explorer.updateEmptyViews();
          }
        }
        return Unit.INSTANCE;
      }
      case 4: {
        Check.e((Bundle) it, "it");
        ArrayList stateItems = AppState.items;
        // A missing preference defaults to "0". Integer.parseInt throws NumberFormatException if a
        // stored value is not a plain integer.
        String prefString = AppHelper.getPrefString("sortType", null);
        if (prefString == null) {
          prefString = "0";
        }
        int newSortType = Integer.parseInt(prefString);
        String rev = AppHelper.getPrefString("sortReverse", null);

        if (rev == null) {
          rev = "0";
        }
        int newReverse = Integer.parseInt(rev);
        // Example: a stored sort of 0 with reverse 0, followed by new values 2 and 0, gives
        // sortChanged true.
        boolean sortChanged = explorer.sortType != newSortType || explorer.sortReverse != newReverse;
        explorer.sortType = newSortType;
        explorer.sortReverse = newReverse;
        int newFilterFlag = AppHelper.getFilterFlag();
        // The filter counts as changed if either the filter flags or the album id differ from the
        // fragment's values.
        boolean filterChanged = explorer.filterFlags != newFilterFlag;

        explorer.filterFlags = newFilterFlag;
        Integer newAlbumId = AppHelper.getFilterAlbumId();
        if (!Check.a(newAlbumId, explorer.filterAlbumId)) {
          filterChanged = true;
        }
        explorer.filterAlbumId = newAlbumId;
        SelectableAdapter adapterPL = explorer.adapter;
        if (adapterPL == null) {
          Check.g("adapter");
          throw null;
        }
        // Clear the tags cached on the list's child views
        ViewGroup recyclerView = adapterPL.recyclerView;
        if (recyclerView != null) {
          // Only the child views currently attached to the list are visited.
          for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (child == null) {
              throw new IndexOutOfBoundsException();
            }
            child.setTag(null);
          }
        }
        com.google.android.gms.internal.auth.m_2.B();
        // A filter change wins over a sort change. When both differ only this branch runs, and it
        // passes the new sort values to updateList.
        if (filterChanged) {
          List<MediaItem> latest = ((DirInfo) CollectionsKt.last(explorer.dirStack)).getCache();
          // Without a cached listing for the folder on screen, nothing is filtered again.
          if (latest != null) {
            SelectableListAdapter mediaAdapter = explorer.adapter;
            if (mediaAdapter == null) {
              Check.g("adapter");
              throw null;
            }
            mediaAdapter.updateList(explorer.sortType, explorer.sortReverse, FragmentExplorer.applyFilters(explorer, latest));
          }
        } else if (sortChanged) {
          SelectableListAdapter adapter1 = explorer.adapter;

          if (adapter1 != null) {
            // Items are sorted again in place only when autoSync is set; the playlist update below
            // runs either way.
            if (adapter1.autoSync) {
              app.widget.util.AppHelper.sortBySortMode(explorer.sortType, explorer.sortReverse, adapter1.items);
              // Notifying a change across every row redraws the list in its new order without
              // replacing the adapter.
              adapter1.notifyItemRangeChanged(0, adapter1.items.size());
            }
          } else {
            Check.g("adapter");
            throw null;
          }

          PlaylistController controller = PlaybackHelper.getFolderList();

          DirInfo current = (DirInfo) CollectionsKt.last(explorer.dirStack);

          MediaItem mediaItem = current.getFile();
          SelectableAdapter adapter2 = explorer.adapter;
          if (adapter2 == null) {
            Check.g("adapter");
            throw null;
          }
          controller.updateFiles(mediaItem, adapter2.items);
        }
        return Unit.INSTANCE;
      }

      case 5:
        explorer.browseRoot();
        return Unit.INSTANCE;
      case 6: {
        if ((Boolean) it) {
          explorer.chooseGoogleAccount();
        } else {
          Toast.makeText(explorer.getContext(), "permission error", Toast.LENGTH_SHORT).show();
        }
        return Unit.INSTANCE;
      }
      case 7: {
        Intent intent = (Intent) it;
        if (intent != null) {
          Uri uri = intent.getData();
          if (uri != null) {
            Context ctx = com.google.android.gms.internal.auth.m_2.n();
            if (ctx != null) {
              // A persistable grant keeps read and write access to the chosen tree after the app
              // restarts.
              ctx.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
              // SafDocumentFile loads the tree URI that DocumentFile reports. A null ctx skips the
              // whole selection.
              Uri treeUri = DocumentFile.fromTreeUri(ctx, uri).getUri();

              Check.d(treeUri, "getUri(...)");
              SafDocumentFile safFile = new SafDocumentFile();
              safFile.loadFromUri(treeUri);
              DirInfo dir = new DirInfo(safFile);
              explorer.dirStack.clear();
              explorer.dirStack.add(new DirInfo(new RootFolder()));

              explorer.dirStack.add(dir);
              explorer.browseDirectory(dir);
            }
          }
        }
        return Unit.INSTANCE;
      }
      case 8: {
        Bundle resultBundle = (Bundle) it;
        if (explorer.isAdded() && resultBundle != null) {
          String label = resultBundle.getString("label");

          // Connection settings are looked up by the label returned in the bundle; the entry is
          // built even if none are found.
          SmbParam param = SmbParamCompanion.loadByLabel(label);
          SmbEntry entry = new SmbEntry();

          entry.path3 = "";
          entry.rawPath = "";
          entry.isDirectory = true;
          entry.param = param;
          String entryLabel;
          if (param != null) {
            entryLabel = param.getLabel();
          } else {
            entryLabel = null;
          }
          entry.label = entryLabel;

          String host;
          if (param == null || (host = param.getHost()) == null) {
            host = "";
          }
          // ROOT_PREFIX and SHARE_PREFIX are static, so these writes change the values seen by
          // every SmbEntry, not only this one.
          SmbEntry.ROOT_PREFIX = host;
          if (param != null) {
            param.getDomain();
          }
          if (param != null) {
            param.getAddress();
          }
          String username = "";
          if (param != null) {
            String paramUser = param.getUsername();
            if (paramUser != null) {
              username = paramUser;
            }
          }
          SmbEntry.SHARE_PREFIX = username;
          if (param != null) {
            param.getPassword();
          }

          entry.path3 = "smb://" + entryLabel + "/";
          entry.rawPath = "smb://" + ((param != null) ? param.getAddress() : null) + "/";
          // Example: host "server" and username "guest" give "guest@server". With no param both
          // parts are empty and the path is "@".
          String newPath = SmbEntry.SHARE_PREFIX + "@" + SmbEntry.ROOT_PREFIX;

          entry.setPath(newPath);
          DirInfo dir = new DirInfo(entry);
          explorer.dirStack.clear();
          explorer.dirStack.add(new DirInfo(new RootFolder()));
          explorer.dirStack.add(dir);
          explorer.browseDirectory(dir);

        }
        return Unit.INSTANCE;
      }
      default: {
        Bundle settings = (Bundle) it;
        // The layout index is stored only when a bundle arrives. Without one, the adapter is still
        // rebuilt with the current layoutType.
        if (explorer.isAdded()) {
          if (settings != null) {
            int layoutIndex = settings.getInt("param_key_index");
            explorer.layoutType = layoutIndex;
            ArrayList stateItems = AppState.items;
            String value = String.valueOf(layoutIndex);
            AppHelper.setPrefString("layoutType", value);
          }

          // Saved before the adapter is swapped, while the old rows are still on screen.
          explorer.saveScrollPosition();
          SelectableAdapter oldAdapter = explorer.adapter;

          List list;
          if (oldAdapter != null) {
            list = oldAdapter.items;
          } else {
            Check.g("adapter");
            throw null;
          }
          Context context = explorer.requireContext();
          // The new adapter takes over the old adapter's item list, so the directory is not
          // browsed again.
          explorer.adapter = new SelectableListAdapter(context, list);
          explorer.initRecyclerView();
          DirInfo dirInfo = (DirInfo) CollectionsKt.last(explorer.dirStack);

          SelectableAdapter adapter = explorer.adapter;
          if (adapter != null) {
            boolean isFavoritesRoot = dirInfo.getFile() instanceof FavoritesRoot;

            adapter.setHandlesVisible(isFavoritesRoot);
          } else {
            Check.g("adapter");
            throw null;
          }
          // The scroll position is restored from the pos and y stored in the top DirInfo.
          DirInfo lastEntry = (DirInfo) CollectionsKt.lastOrNull(explorer.dirStack);
          if (lastEntry != null) {
            ExplorerBinding binding = explorer.binding;

            if (binding != null) {
              int pos = lastEntry.getPos();
              int offset = lastEntry.getY();

              binding.recyclerView.layoutManager.scrollToPositionWithOffset(pos, offset);
            } else {
              Check.g("binding");
              throw null;
            }
          }
        }
        return Unit.INSTANCE;
      }
    }
  }
}
