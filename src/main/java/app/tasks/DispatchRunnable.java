/*
 * Packs one deferred action into a Runnable: the constructor stores a receiver, an integer kind
 * and one payload, and run() casts both to the types that kind expects and performs the action.
 * The kinds cover font delivery, chained tasks, job completion, a delayed start on the main
 * looper, list and icon refreshes, and carrying a file rename through player, playlist, history
 * and preference state. Instances share nothing with each other. What they change is static state
 * of other classes, and the rename takes those classes' locks where it does. A receiver or payload
 * of the wrong type for its kind fails with ClassCastException when run.
 */
package app.tasks;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.internal.ads.S3_2;
import com.android.billingclient.api.ProductDetails;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.os.HandlerCompat;
import holders.PurchaseDetailBinding;

import app.playlist.ContextTask;
import app.playlist.PlaylistController;
import app.playlist.SourceType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jp.gr.java_conf.dbit.browser.FragmentExplorer;
import jp.gr.java_conf.dbit.common.MyRecyclerView;
import jp.gr.java_conf.dbit.radioplayer.MainActivity;
import jp.gr.java_conf.dbit.radioplayer.VideoActivity;
import jp.gr.java_conf.dbit.service.AppService;
import jp.gr.java_conf.dbit.struct.HistoryLock;
import jp.gr.java_conf.dbit.struct.PlaylistHistory;
import jp.gr.java_conf.dbit.struct.PlaylistInfo;
import jp.gr.java_conf.dbit.struct.SmbParam;


import history.HistoryDatabase;

import app.explorer.RenameFragment;
import app.explorer.ServerEditFragment;
import app.explorer.ItemActionListener;
import app.explorer.SmbParamAdapter;
import app.explorer.MediaItem;
import app.explorer.SelectableListAdapter;

import app.dialog.SelectableAdapter;
import app.dialog.SettingsManager;

import app.player.TaskMediaPlayer;
import app.player.PlaybackHelper;

import app.chapter.DetailFragment;
import app.chapter.ListAdapter;

import app.player2.PurchaseDetailFragment;
import app.player2.AppState;

import app.util.AppUtils;

import app.overlay.AppHelper;

import app.media.MediaNotification;

import app.collections.CollectionUtils;
import checks.Check;
import databinding.ActivityMainBinding;
import databinding.VideoBinding;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(). Kinds 0 to 9 have their own cases, and every other value,
     * including 10, takes the default VideoActivity branch.
     */
    public final int kind;
    /**
     * Payload handed to the branch, such as a Typeface, Runnable, Context, MediaItem, SmbParam or
     * product list, depending on kind.
     */
    public final Object argument;
    /**
     * Receiver the branch acts on; its expected class also depends on kind.
     */
    public final Object target;

    public DispatchRunnable(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Kind 0 hands the payload Typeface to the font callback.
            case 0:
                ((ResourcesCompat.FontCallback) this.target).onFontRetrieved((Typeface) this.argument);
                return;
            // Kind 1 runs the payload task and then advances the SourceType. The finally block
            // makes next() happen even when the task throws, and the exception still propagates
            // afterwards.
            case 1:
                {
                    Runnable task = (Runnable) this.argument;
                    SourceType source = (SourceType) this.target;
                    try {
                        task.run();
                    } finally {
                        source.next();
                    }
                    return;
                }
            // Kind 2 reports the job as done with wantsReschedule false, so the scheduler does not
            // retry it.
            case 2:
                {
                    ((JobInfoSchedulerService) this.target).jobFinished((JobParameters) this.argument, false);
                    return;
                }
            case 3:
                {
                    Handler handler;
                    // On API 28 and later the handler is asynchronous, so synchronization barriers
                    // on the main looper do not hold back its messages. Older releases use a plain
                    // main-looper handler.
                    if (Build.VERSION.SDK_INT >= 28) {
                        handler = HandlerCompat.createAsync(Looper.getMainLooper());
                    } else {
                        Looper mainLooper = Looper.getMainLooper();
                        handler = new Handler(mainLooper);
                    }
                    // nextInt(1000) yields 0 to 999, so the ContextTask runs 5000 to 5999 ms
                    // later. For example, a draw of 250 posts it after 5250 ms.
                    int delay = new Random().nextInt(Math.max(1000, 1));
                    Context context = (Context) this.argument;
                    handler.postDelayed(new ContextTask(context, 1), delay + 5000);
                    return;
                }
            // Kind 4 redraws the one explorer row that shows the given file.
            case 4:
                {
                    FragmentExplorer explorer = (FragmentExplorer) this.target;
                    Check.notNull(explorer, "this$0");
                    MediaItem file = (MediaItem) this.argument;
                    Check.notNull(file, "$file");
                    SelectableListAdapter adapter = explorer.adapter;
                    // An adapter that is not yet set is reported through throwUninitialized. The
                    // same pattern guards each binding and adapter below.
                    if (adapter == null) {
                        Check.throwUninitialized("adapter");
                        throw null;
                    }
                    // indexOf matches by equals and returns -1 when the file is no longer listed;
                    // in that case nothing is redrawn.
                    int pos = adapter.items.indexOf(file);
                    if (pos >= 0) {
                        adapter.notifyItemChanged(pos);
                    }
                    return;
                }
            // Kind 5 finishes a rename. Every place that still holds the old path src is moved to
            // the destination item and its path dst, and then the fragment returns its result.
            case 5:
                {
                    RenameFragment fragment = (RenameFragment) this.target;
                    MediaItem dstItem = (MediaItem) this.argument;
                    Check.notNull(fragment, "this$0");
                    Check.notNull(dstItem, "$dst");
                    String src = fragment.src;
                    // With no source path recorded, nothing is updated and no fragment result is
                    // set.
                    if (src != null) {
                        String dst = dstItem.getFilePath();
                        List playlists = TaskMediaPlayer.playlists;
                        MediaItem file = TaskMediaPlayer.currentSource;
                        // The current source is updated in place only when its path equals src. A
                        // null current source is compared as null.
                        if (Check.areEqual(file != null ? file.getFilePath() : null, src)) {
                            MediaItem current = TaskMediaPlayer.currentSource;
                            if (current != null) {
                                current.updateFrom(dstItem);
                            }
                        }
                        List items = TaskMediaPlayer.playlists;
                        if (items != null) {
                            Object companion = kotlin.ranges.IntProgression.Companion;
                            int last = items.size() - 1;
                            // stopIndex equals the size minus one. For an empty list it is -1 and
                            // the loop is skipped. For three items it is 2, so indices 0, 1 and 2
                            // are checked, and every entry with the old path is updated, not just
                            // the first.
                            int stopIndex = kotlin.ranges.IntProgression.Companion.fromClosedRange(0, last, 1).getLast();
                            if (stopIndex >= 0) {
                                int index = 0;
                                while (true) {
                                    if (Check.areEqual(((MediaItem) items.get(index)).getFilePath(), src)) {
                                        ((MediaItem) items.get(index)).updateFrom(dstItem);
                                    }
                                    if (index == stopIndex) {
                                        break;
                                    }
                                    index++;
                                }
                            }
                        }
                        // The item store and the playlist controller each receive the new item,
                        // keyed by the old path.
                        PlaybackHelper.getItemStore().replaceItem(dstItem, src);
                        PlaybackHelper.getPlaylistController().replaceItem(dstItem, src);
                        Check.notNull(dst, "dst");
                        // The history rename runs under historyLock and is skipped when no
                        // database instance exists.
                        synchronized (PlaybackHelper.historyLock) {
                            HistoryDatabase database = HistoryDatabase.instance;
                            if (database != null) {
                                database.rename(src, dst);
                            }
                        }
                        List tracks = TaskMediaPlayer.playlists;
                        PlaylistController controller = PlaybackHelper.getPlaylistController();
                        synchronized (PlaybackHelper.playlistLock) {
                            // Inside playlistLock, the playlist is saved only when rename reports
                            // a change.
                            if (controller.getPlaylist().rename(src, dst)) {
                                controller.savePlaylist();
                            }
                        }
                        boolean updated = false;
                        // Every PlaylistInfo is renamed, without stopping at the first match. The
                        // history file is written once afterwards, and only if at least one entry
                        // changed.
                        synchronized (HistoryLock.INSTANCE) {
                            PlaylistHistory playlistHistory = PlaylistHistory.instance;
                            if (playlistHistory != null) {
                                List<PlaylistInfo> infos = playlistHistory.getList();
                                if (infos != null) {
                                    for (PlaylistInfo info : infos) {
                                        if (info.rename(src, dst)) {
                                            updated = true;
                                        }
                                    }
                                    if (updated) {
                                        String filename = PlaylistHistory.filename;
                                        PlaylistHistory currentHistory = PlaylistHistory.instance;
                                        SettingsManager.writeJsonFile(filename, currentHistory, PlaylistHistory.type);
                                    }
                                }
                            }
                        }
                        WeakReference serviceRef = AppService.instanceRef;
                        // Listeners are told that the playlists changed before the saved last path
                        // is checked.
                        AppUtils.broadcastAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAYLIST_UPDATE");
                        ArrayList stateItems = AppState.cueList;
                        // The saved last_path preference follows the rename only when it equals
                        // the old path exactly.
                        String lastPath = AppHelper.getPrefString("last_path", null);
                        if (lastPath != null && lastPath.equals(fragment.src)) {
                            AppHelper.setPrefString("last_path", dst);
                        }
                        // When the fragment's deleted flag is set, the last playback is resumed.
                        // Otherwise a rename command carrying src and dst goes to the player
                        // service, and the same extras are broadcast as an application command.
                        if (fragment.deleted) {
                            List currentPlaylists = TaskMediaPlayer.playlists;
                            PlaybackHelper.resumeLast(fragment.getContext());
                        } else {
                            Integer[] iconIds = MediaNotification.buttonIds;
                            Context context = fragment.getContext();
                            Intent intent = new Intent("jp.gr.java_conf.dbit.radioplayer.ACTION_COMMAND");
                            intent.putExtra("task", "mediaplayer");
                            intent.putExtra("command", "rename");
                            intent.putExtra("src", src);
                            intent.putExtra("dst", dst);
                            AppUtils.startPlayerService(context, intent);
                            AppUtils.broadcastActionWithExtras("jp.gr.java_conf.dbit.radioplayer.BROADCAST_APPLICATION_COMMAND",
                                    intent.getExtras());
                        }
                        // The result carries the fragment's name under "path", not dst.
                        Intent result = new Intent();
                        result.putExtra("path", fragment.name);
                        fragment.setFragmentResult(true, result);
                    }
                    return;
                }
            // Kind 6 appends a server entry and reports the insertion at the new last position. A
            // list growing from 3 to 4 entries reports position 3.
            case 6:
                {
                    ServerEditFragment fragment = (ServerEditFragment) this.target;
                    Check.notNull(fragment, "this$0");
                    SmbParam param = (SmbParam) this.argument;
                    Check.notNull(param, "$obj");
                    SmbParamAdapter smbParamAdapter = fragment.adapter;
                    if (smbParamAdapter == null) {
                        Check.throwUninitialized("adapter");
                        throw null;
                    }
                    List params = smbParamAdapter.items;
                    params.add(param);
                    int position = params.size() - 1;
                    smbParamAdapter.notifyItemRangeInserted(position, 1);
                    return;
                }
            // Kind 7 shows the payload item's icon in the g view of the fragment's binding.
            case 7:
                {
                    DetailFragment fragment = (DetailFragment) this.target;
                    Check.notNull(fragment, "this$0");
                    S3_2 chapterListBinding = fragment.binding;
                    if (chapterListBinding == null) {
                        Check.throwUninitialized("binding");
                        throw null;
                    }
                    ((ImageView) chapterListBinding.g).setImageDrawable(((MediaItem) this.argument).getIcon());
                    return;
                }
            // Kind 8 fills the product list. It creates and attaches a ListAdapter on first use or
            // clears the existing one, blanks the status text, and then walks the payload.
            case 8:
                {
                    PurchaseDetailFragment fragment = (PurchaseDetailFragment) this.target;
                    Check.notNull(fragment, "this$0");
                    SelectableAdapter adapter = fragment.adapter;
                    if (adapter == null) {
                        ArrayList list = new ArrayList<>();
                        Context context = fragment.getContext();
                        // With no context from getContext(), the method returns before any adapter exists.
                        // The products are dropped and the status text is left unchanged.
                        if (context == null) {
                            return;
                        }
                        ListAdapter listAdapter = new ListAdapter(2131427371, list, context, 2);
                        fragment.adapter = listAdapter;
                        listAdapter.listener = new ItemActionListener(fragment, 7);
                        PurchaseDetailBinding binding = fragment.binding;
                        if (binding == null) {
                            Check.throwUninitialized("binding");
                            throw null;
                        }
                        ((MyRecyclerView) binding.recyclerView).setAdapter(listAdapter);
                    } else {
                        adapter.clear();
                    }
                    PurchaseDetailBinding binding = fragment.binding;
                    if (binding == null) {
                        Check.throwUninitialized("binding");
                        throw null;
                    }
                    ((TextView) binding.stateView).setText("");
                    // A null payload leaves the list empty and the status text blank.
                    Iterable products = (List) this.argument;
                    if (products != null) {
                        for (ProductDetails item : (Iterable<ProductDetails>) products) {
                            String productId = item.getProductId();
                            Purchase purchase = fragment.purchase;
                            // The product whose id equals the element at index 0 of the purchase's
                            // products is shown by name in the status view and left out of the
                            // list. Every other product is appended. With products A, B and C and
                            // a purchase of B, the list holds A and C and the status shows B's
                            // name.
                            if (Check.areEqual(productId, purchase != null ? (String) CollectionUtils.getOrNull(purchase.getProducts(), 0) : null)) {
                                PurchaseDetailBinding currentBinding = fragment.binding;
                                if (currentBinding == null) {
                                    Check.throwUninitialized("binding");
                                    throw null;
                                }
                                ((TextView) currentBinding.stateView).setText(item.getName());
                                continue;
                            }
                            SelectableAdapter currentAdapter = fragment.adapter;
                            if (currentAdapter != null) {
                                currentAdapter.add(item);
                            }
                        }
                    }
                    return;
                }
            // Kind 9 shows the payload item's icon as the main screen's cover image.
            case 9:
                {
                    MainActivity activity = (MainActivity) this.target;
                    Check.notNull(activity, "this$0");
                    ActivityMainBinding binding = activity.binding;
                    if (binding == null) {
                        Check.throwUninitialized("binding");
                        throw null;
                    }
                    ((ImageView) binding.imageCover).setImageDrawable(((MediaItem) this.argument).getIcon());
                    return;
                }
            // Any kind without its own case, such as 10, sets the video screen's icon from the
            // payload item.
            default:
                {
                    VideoActivity activity = (VideoActivity) this.target;
                    Check.notNull(activity, "this$0");
                    VideoBinding binding = activity.binding;
                    if (binding == null) {
                        Check.throwUninitialized("binding");
                        throw null;
                    }
                    binding.icon.setImageDrawable(((MediaItem) this.argument).getIcon());
                    return;
                }
        }
    }
}
