package app.explorer;

import java.util.List;

import app.databinding.ExplorerBinding;
import app.player.PlaybackHelper;
import app.playlist.PlaylistController;
import jp.gr.java_conf.dbit.browser.FragmentExplorer;
import jp.gr.java_conf.dbit.struct.DirInfo;

/**
 * Applies a finished listing to the UI. It shows progress, sets up the adapter for the folder
 * type, fills it with filtered, sorted items, restores the scroll, syncs the playlist, pushes the
 * directory, then hides progress.
 */
public final class DirectoryLoadCoroutine extends G4.h implements M4.p_2 {

  public final DirInfo dirInfo;
  public final FragmentExplorer explorer;
  public final List<MediaItem> dirs;

  @Override
  public final Object f(final Object coroutineScope, final Object continuation) {
    return ((DirectoryLoadCoroutine) a((W4.u_2) coroutineScope, (E4.d_2) continuation)).j(B4.g_2.c);
  }
  @Override
  public final Object j(Object object) {
    final FragmentExplorer fragmentExplorer;
    final DirInfo info;

    W0.a_2.p0(object);

    fragmentExplorer = this.explorer;
    info = this.dirInfo;

    // Only apply the listing if this directory is still the one on top of the stack
    if (!N4.e.a(info, C4.e.X(fragmentExplorer.dirStack))) {
      return B4.g_2.c;
    }

    ExplorerBinding binding = fragmentExplorer.binding;

    if (binding != null) {
      binding.progressView.setVisibility(0);
      MediaAdapter adapter = fragmentExplorer.adapter;

      if (adapter != null) {
        // The selection is captured before updateList replaces the items.
        adapter.pendingItems = C4.e.e0((List) adapter.selectedItems);
        adapter = fragmentExplorer.adapter;

        if (adapter != null) {
          // Drag handles are shown only inside the favorites root.
          boolean z = info.getFile() instanceof FavoritesRoot;

          adapter.setHandlesVisible(z);
          adapter = fragmentExplorer.adapter;

          if (adapter != null) {
            MediaItem file = info.getFile();

            // autoSync is set only when the folder's file reports isFile(); a null file leaves it
            // false.
            z = false;

            if ((file != null) && (file.isFile())) {
              z = true;
            }

            adapter.autoSync = z;
            adapter = fragmentExplorer.adapter;

            if (adapter != null) {
              file = info.getFile();

              // Checkboxes are disabled for the root folder and for a null file.
              if ((file != null) && !(file instanceof RootFolder)) {
                z = true;
              } else {
                z = false;
              }
              adapter.checkboxEnabled = z;
              MediaAdapter mediaAdapter = fragmentExplorer.adapter;

              if (mediaAdapter != null) {
                mediaAdapter.currentFolder = info.getFile();
                mediaAdapter = fragmentExplorer.adapter;

                if (mediaAdapter != null) {
                  mediaAdapter.updateList(fragmentExplorer.sortType, fragmentExplorer.sortReverse, FragmentExplorer.applyFilters(fragmentExplorer, dirs));

                  binding = fragmentExplorer.binding;

                  if (binding != null) {
                    // The scroll is restored after updateList so position and offset apply to the
                    // new items.
                    int pos = info.getPos();
                    int offset = info.getY();
                    binding.recyclerView.b1.p1(pos, offset);
                    PlaylistController playlistController = PlaybackHelper.getFolderList();
                    file = info.getFile();
                    mediaAdapter = fragmentExplorer.adapter;

                    if (mediaAdapter != null) {
                      // The playlist receives the filtered, sorted adapter items, not the raw
                      // dirs.
                      playlistController.updateFiles(file, (List) mediaAdapter.items);
                      // Only reached after the listing is applied; stale listings return early
                      // without touching the stack.
                      FragmentExplorer.pushDirectory(fragmentExplorer, info);
                      fragmentExplorer.updateEmptyViews();
                      binding = fragmentExplorer.binding;

                      if (binding != null) {
                        binding.progressView.setVisibility(8);
                      } else {
                        N4.e.g("binding");
                        throw null;
                      }
                      return B4.g_2.c;
                    } else {
                      N4.e.g("adapter");
                      throw null;
                    }
                  } else {
                    N4.e.g("binding");
                    throw null;
                  }
                } else {
                  N4.e.g("adapter");
                  throw null;
                }
              } else {
                N4.e.g("adapter");
                throw null;
              }
            } else {
              N4.e.g("adapter");
              throw null;
            }
          } else {
            N4.e.g("adapter");
            throw null;
          }
        } else {
          N4.e.g("adapter");
          throw null;
        }
      } else {
        N4.e.g("adapter");
        throw null;
      }
    } else {
      N4.e.g("binding");
      throw null;
    }
  }

  public DirectoryLoadCoroutine(E4.d_2 continuation, List<MediaItem> list, FragmentExplorer explorer, DirInfo dirInfo) {
    super(continuation);
    this.dirInfo = dirInfo;
    this.explorer = explorer;
    this.dirs = list;
  }

  @Override
  public final E4.d_2 a(Object obj, E4.d_2 continuation) {
    // Each copy carries the same list, explorer and directory, so any run applies the same
    // listing.
    return new DirectoryLoadCoroutine(continuation, dirs, this.explorer, dirInfo);
  }

}
