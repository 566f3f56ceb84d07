/*
 * Applies a loaded directory listing to the explorer screen as a coroutine body. It shows the
 * progress bar, sets up the adapter for the kind of folder shown, feeds it the filtered listing,
 * restores the saved scroll position, hands the resulting items to the folder playlist, records
 * the directory and hides the bar again. All of this runs only while the target directory is still
 * the last entry of the explorer's directory stack, so a listing that arrives after the user has
 * moved elsewhere is dropped.
 */
package app.explorer;

import java.util.List;

import app.databinding.ExplorerBinding;
import checks.Check;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.player.PlaybackHelper;
import app.playlist.PlaylistController;
import jp.gr.java_conf.dbit.browser.FragmentExplorer;
import jp.gr.java_conf.dbit.struct.DirInfo;

public final class DirectoryLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

  public final DirInfo dirInfo;
  public final FragmentExplorer explorer;
  /**
   * Raw listing for the directory; it reaches the adapter only after applyFilters.
   */
  public final List<MediaItem> dirs;

  @Override
  public final Object invoke(final Object coroutineScope, final Object continuation) {
    return ((DirectoryLoadCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
  }
  @Override
  public final Object invokeSuspend(Object object) {
    final FragmentExplorer fragmentExplorer;
    final DirInfo info;

    // Rethrows if the resume value carries a failure, before any view is touched.
    ResultKt.throwOnFailure(object);

    fragmentExplorer = this.explorer;
    info = this.dirInfo;

    // Only apply the listing if this directory is still the one on top of the stack
    if (!Check.a(info, CollectionsKt.last(fragmentExplorer.dirStack))) {
      return Unit.INSTANCE;
    }

    ExplorerBinding binding = fragmentExplorer.binding;

    if (binding != null) {
      binding.progressBar.setVisibility(0);
      SelectableListAdapter adapter = fragmentExplorer.adapter;

      if (adapter != null) {
        // Copies the current selection into pendingItems as a new list before updateList replaces
        // the rows.
        adapter.pendingItems = new java.util.ArrayList(adapter.selectedItems);
        adapter = fragmentExplorer.adapter;

        if (adapter != null) {
          boolean z = info.getFile() instanceof FavoritesRoot;

          adapter.setHandlesVisible(z);
          adapter = fragmentExplorer.adapter;

          if (adapter != null) {
            MediaItem file = info.getFile();

            // z still holds the handles flag, so it is reset here. autoSync ends true only for a
            // non-null folder whose isFile() is true.
            z = false;

            if ((file != null) && (file.isFile())) {
              z = true;
            }

            adapter.autoSync = z;
            adapter = fragmentExplorer.adapter;

            if (adapter != null) {
              file = info.getFile();

              // Example: a null folder or a RootFolder turns the checkboxes off, and any other
              // non-null folder turns them on.
              if ((file != null) && !(file instanceof RootFolder)) {
                z = true;
              } else {
                z = false;
              }
              adapter.checkboxEnabled = z;
              SelectableListAdapter mediaAdapter = fragmentExplorer.adapter;

              if (mediaAdapter != null) {
                mediaAdapter.currentFolder = info.getFile();
                mediaAdapter = fragmentExplorer.adapter;

                if (mediaAdapter != null) {
                  // Entries that applyFilters drops never reach the adapter. The sort type and
                  // direction come from the fragment.
                  mediaAdapter.updateList(fragmentExplorer.sortType, fragmentExplorer.sortReverse, FragmentExplorer.applyFilters(fragmentExplorer, dirs));

                  binding = fragmentExplorer.binding;

                  if (binding != null) {
                    int pos = info.getPos();
                    int offset = info.getY();
                    // Restores the position and pixel offset saved in the DirInfo. It runs after
                    // updateList, so the position refers to the new rows.
                    binding.recyclerView.layoutManager.scrollToPositionWithOffset(pos, offset);
                    PlaylistController playlistController = PlaybackHelper.getFolderList();
                    file = info.getFile();
                    mediaAdapter = fragmentExplorer.adapter;

                    if (mediaAdapter != null) {
                      // The playlist gets the adapter's items as they stand after updateList, so
                      // it matches the rows on screen.
                      playlistController.updateFiles(file, (List) mediaAdapter.items);
                      FragmentExplorer.pushDirectory(fragmentExplorer, info);
                      fragmentExplorer.updateEmptyViews();
                      binding = fragmentExplorer.binding;

                      if (binding != null) {
                        // 8 is View.GONE. Every branch with a missing binding or adapter ends in a
                        // throw, so the bar is hidden only on this path.
                        binding.progressBar.setVisibility(8);
                      } else {
                        Check.g("binding");
                        throw null;
                      }
                      return Unit.INSTANCE;
                    } else {
                      Check.g("adapter");
                      throw null;
                    }
                  } else {
                    Check.g("binding");
                    throw null;
                  }
                } else {
                  Check.g("adapter");
                  throw null;
                }
              } else {
                Check.g("adapter");
                throw null;
              }
            } else {
              Check.g("adapter");
              throw null;
            }
          } else {
            Check.g("adapter");
            throw null;
          }
        } else {
          Check.g("adapter");
          throw null;
        }
      } else {
        Check.g("adapter");
        throw null;
      }
    } else {
      Check.g("binding");
      throw null;
    }
  }

  public DirectoryLoadCoroutine(Continuation continuation, List<MediaItem> list, FragmentExplorer explorer, DirInfo dirInfo) {
    // Arity 2 matches the scope and continuation pair that invoke takes.
    super(2, continuation);
    this.dirInfo = dirInfo;
    this.explorer = explorer;
    this.dirs = list;
  }

  @Override
  public final Continuation create(Object obj, Continuation continuation) {
    // The scope argument is not kept; copies differ only in their continuation.
    return new DirectoryLoadCoroutine(continuation, dirs, this.explorer, dirInfo);
  }

}
