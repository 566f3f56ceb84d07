/*
 * Handles results returned to the playlist fragment as Bundles. Kind 0 clears history for the
 * selected items. Kind 1 drops deleted files from the list. Kind 2 dispatches follow-up commands.
 * Kind 3 can archive the current playlist and then starts a sort. Any other kind stores the chosen
 * layout type. The branches rely on the fragment's adapter or binding being initialized, edit the
 * shared history database under PlaybackHelper.LOCK, and change the playlist store.
 */
package app.chapter;

import android.database.sqlite.SQLiteDatabase;
import android.os.BaseBundle;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import checks.Check;
import kotlin.jvm.internal.Lambda;
import app.databinding.PlaylistBinding;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import app.overlay.AppHelper;
import app.playlist.PlaylistController;
import jp.gr.java_conf.dbit.service.AppService;
import jp.gr.java_conf.dbit.struct.PlaylistHistory;
import jp.gr.java_conf.dbit.struct.PlaylistHistoryUtil;
import jp.gr.java_conf.dbit.struct.PlaylistInfo;
import history.HistoryDatabase;
import app.explorer.MediaItem;
import app.dialog.SelectableAdapter;
import app.util.AppUtils;
import app.player2.AppState;
import app.player.PlaybackHelper;
import app.player2.BaseFragment;

/**
 * Each instance stands for one result callback: the kind chosen at construction picks the branch
 * in invoke, and every branch returns Unit.INSTANCE.
 */
public final class PlaylistResultHandler extends Lambda implements Function1 {
   // Selects which of the fragment's result callbacks this instance stands for.
   public final int kind;
   public final PlaylistFragment fragment;

   public PlaylistResultHandler(PlaylistFragment fragment, int kind) {
      super(1);
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object result) {
      // Loop counter used only by kind 1 to walk the deleted paths.
      int index = 0;
      int kind = this.kind;
      BaseBundle bundle = (Bundle) result;
      // Kinds 0 and 3 check that the bundle is non-null. Kinds 1, 2 and the default accept null
      // and then skip the work that needs bundle values.
      switch (kind) {
         case 0: {
            Check.checkNotNullParameter(bundle, "it");
            PlaylistFragment fragment = this.fragment;
            SelectableAdapter adapter = fragment.adapter;
            if (adapter == null) {
               Check.throwUninitialized("adapter");
               throw null;
            }
            // Each selected path is removed from the in-memory history and then from the
            // rplayer_history table by exact path. A null database skips the SQL delete, but the
            // row is still redrawn.
            for (MediaItem item : (ArrayList<MediaItem>) adapter.selectedItems) {
               String path = item.getFilePath();
               Check.checkNotNullParameter(path, "path");
               // Keeps history edits from interleaving with other code that holds
               // PlaybackHelper.LOCK.
               synchronized (PlaybackHelper.LOCK) {
                  HistoryDatabase history = HistoryDatabase.instance;
                  if (history != null) {
                     history.remove(path);
                     SQLiteDatabase database = (SQLiteDatabase) history.database;
                     if (database != null) {
                        database.delete("rplayer_history", "path=?", new String[]{path});
                     }
                  }
               }
               SelectableAdapter listAdapter = fragment.adapter;
               if (listAdapter == null) {
                  Check.throwUninitialized("adapter");
                  throw null;
               }
               // The item's stored position picks the row to redraw.
               listAdapter.notifyItemChanged(item.position);
            }
            fragment.onHistoryDeleted();
            return Unit.INSTANCE;
         }
         case 1: {
            PlaylistFragment fragment = this.fragment;
            // Nothing is removed if the fragment is no longer added or the bundle is null.
            if (fragment.isAdded() && bundle != null) {
               String[] deleted = bundle.getStringArray("deleted");
               if (deleted != null) {
                  Check.checkNotNullParameter("FragmentDelete:complete:" + deleted, "text");
                  List entries = AppState.entries;
                  PlaylistController controller = PlaybackHelper.getPlaylistStore();
                  int length = deleted.length;
                  for (; index < length; index++) {
                     String path = deleted[index];
                     SelectableAdapter adapter = fragment.adapter;
                     if (adapter == null) {
                        Check.throwUninitialized("adapter");
                        throw null;
                     }
                     Check.checkNotNull(path);
                     // Iterates over a copy made by toList, so removeItem can shrink adapter.items
                     // during the loop. Every item matching the path is removed, so duplicates all
                     // go.
                     for (MediaItem item : (List<MediaItem>) CollectionsKt.toList(adapter.items)) {
                        if (Check.areEqual(item.getFilePath(), path)) {
                           adapter.removeItem(item);
                        }
                     }
                  }
                  // After all removals, the store is saved once and a playlist-update action is
                  // broadcast.
                  controller.saveState();
                  WeakReference reference = AppService.instanceRef;
                  AppUtils.broadcastAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAYLIST_UPDATE");
                  fragment.onFilesDeleted();
               }
            }
            return Unit.INSTANCE;
         }
         case 2: {
            BaseFragment fragment = this.fragment;
            // Command 4400 is always sent, and 4501 follows only when the bundle's updatePlaylist
            // flag is true.
            fragment.dispatchCommand(null, 4400, null);
            if (bundle != null && bundle.getBoolean("updatePlaylist")) {
               fragment.dispatchCommand(null, 4501, null);
            }
            return Unit.INSTANCE;
         }
         case 3: {
            Check.checkNotNullParameter(bundle, "it");
            String sortType = bundle.getString("sort_type");
            if (sortType == null) {
               // A missing sort type becomes an empty string, which is still handed to the sort
               // task.
               sortType = "";
            }
            boolean addHistory = bundle.getBoolean("add_history");
            Check.checkNotNullParameter(sortType + ", " + addHistory, "text");
            // The history entry is written before the sort starts, so it holds the order from
            // before sorting.
            if (addHistory) {
               List entries = AppState.entries;
               PlaylistInfo info = PlaybackHelper.getPlaylistStore().getPlaylistInfo();
               // An empty playlist adds no history entry.
               if (info.getList().size() > 0) {
                  // Store a copy of the current playlist at the top of the history.
                  PlaylistInfo copy = new PlaylistInfo();
                  copy.getList().addAll(info.getList());
                  copy.setIndex(info.getIndex());
                  copy.setName(info.getName());
                  copy.getObjects().addAll(info.getObjects());
                  PlaylistHistory.Companion.getClass();
                  // Inserting at index 0 puts the newest copy first; saveHistory then persists the
                  // whole history list.
                  PlaylistHistoryUtil.getHistory().getList().add(0, copy);
                  PlaylistHistoryUtil.saveHistory();
               }
            }
            PlaylistFragment fragment = this.fragment;
            PlaylistBinding binding = fragment.binding;
            if (binding == null) {
               Check.throwUninitialized("binding");
               throw null;
            }
            ((FrameLayout) binding.layout).setVisibility(0);
            SortPlaylistContinuation task = new SortPlaylistContinuation(sortType, fragment, null);
            // launch returns at once and the sort runs in the fragment's scope, so this handler
            // finishes before the sort does.
            BuildersKt.launch(fragment.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
            return Unit.INSTANCE;
         }
         default: {
            PlaylistFragment fragment = this.fragment;
            if (fragment.isAdded()) {
               if (bundle != null) {
                  int layoutIndex = bundle.getInt("param_key_index");
                  ArrayList types = AppState.items;
                  // The index is stored as its decimal string, for example 2 becomes "2".
                  AppHelper.setPrefString("playlistLayoutType", String.valueOf(layoutIndex));
               }
               // Runs whenever the fragment is added, even when a null bundle left the stored
               // preference unchanged.
               fragment.applyLayoutType();
            }
            return Unit.INSTANCE;
         }
      }
   }
}
