/*
 * Runnable that drives DeleteFragment's batch deletion, with the job picked by mode. Mode 1 drains
 * pendingFiles and sorts each item into one of four places: deletedFiles, processedFiles
 * (failures), failedFiles (kept for a system delete request) or resultMap (drive files grouped by
 * account). When a deletion needs the user's consent or access, the item goes back to the head of
 * the queue and the pass returns, so a later run resumes with it. After the loop it does one of
 * three things: launch a MediaStore delete request, start a ScanTask, or update the adapter,
 * playlists, history and UI. Mode 2 posts mode 0 to the UI thread, and mode 0 finishes only when
 * the fragment is added and the queue is empty.
 */
package app.explorer;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.v_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.dialog.SelectableAdapter;
import app.player.PlaybackHelper;
import app.player.TaskMediaPlayer;
import app.views.LayoutBinding;
import checks.Check;
import kotlin.collections.CollectionsKt;
import history.HistoryDatabase;
import jp.gr.java_conf.dbit.struct.PlaylistHistory;
import jp.gr.java_conf.dbit.struct.PlaylistHistoryUtil;
import jp.gr.java_conf.dbit.struct.StorageLocation;
import app.playlist.PlaylistController;

public final class DeleteRunnable implements Runnable {
    /**
     * 0 is the finish check, 1 the deletion pass, and any other value schedules mode 0 on the UI
     * thread.
     */
    public final int mode;
    public final DeleteFragment owner;

    public DeleteRunnable(DeleteFragment owner0, int i) {
        this.mode = i;
        this.owner = owner0;
    }

    @Override
    public final void run() {
        DeleteFragment owner0 = this.owner;
        switch (this.mode) {
            case 0: {
                Check.checkNotNullParameter(owner0, "this$0");
                // Finishing is skipped when the fragment is inactive or its queue still has
                // files.
                if (owner0.isAdded() && owner0.pendingFiles.isEmpty()) {
                    owner0.finishDeletion();
                }
                return;
            }
            case 1: {
                Check.checkNotNullParameter(owner0, "this$0");
                Context context = owner0.getContext();
                // Without a context nothing can be resolved or launched, and the queue is left as
                // it is.
                if (context == null) {
                    return;
                }
                v_2.v(owner0.pendingFiles.size(), "checkedDelete3:remain=", "text");
                // Items are taken from the front, so an item put back at index 0 is the first one
                // tried on the next pass.
                while (!owner0.pendingFiles.isEmpty()) {
                    MediaItem item = (MediaItem) owner0.pendingFiles.remove(0);
                    // The path is read before delete runs, so the history cleanup below can still
                    // use it.
                    String pendingFile = item.getFilePath();
                    boolean z;
                    try {
                        z = item.delete();
                    } catch (Exception exception0) {
                        // On API 29, MediaStore reports missing write access to another app's
                        // media as RecoverableSecurityException. The item is re-queued at the
                        // head, the system consent screen is launched through dirLauncher, and
                        // this pass ends.
                        if (Build.VERSION.SDK_INT == 29 && exception0 instanceof RecoverableSecurityException) {
                            owner0.pendingFiles.add(0, item);
                            IntentSender sender = ((RecoverableSecurityException) exception0).getUserAction()
                                    .getActionIntent().getIntentSender();
                            Check.checkNotNullExpressionValue(sender, "getIntentSender(...)");
                            ActivityResultLauncher rVar = owner0.dirLauncher;
                            if (rVar == null) {
                                Check.throwUninitializedPropertyAccessException("activityResultLauncherRecoverableSecurityException");
                                throw null;
                            }
                            rVar.launch(new IntentSenderRequest(sender, null, 0, 0));
                            return;
                        }
                        if (exception0 instanceof ReasonException) {
                            // The reason's ordinal selects the handling: 0 asks for access to the
                            // item's storage location, 1 asks for storage permission, 2 defers the
                            // item to a batched request, 3 groups a drive file by account, and 5
                            // ends the pass.
                            int ordinal = ((ReasonException) exception0).reason.ordinal();
                            if (ordinal != 0) {
                                if (ordinal == 1) {
                                    // The item is re-queued so it is not lost while the permission
                                    // request is pending, and this pass stops here.
                                    owner0.pendingFiles.add(0, item);
                                    owner0.requestStoragePermission(new ResultCallback(owner0, 0));
                                    return;
                                }
                                if (ordinal == 2) {
                                    // Kept for the MediaStore delete request that is built after
                                    // the loop on API 30 and above.
                                    owner0.failedFiles.add(item);
                                    continue;
                                }
                                if (ordinal == 3) {
                                    // Ordinal 3 assumes the item is a DriveFile. A drive file with
                                    // no account is left out of every list.
                                    DriveFile driveFile = (DriveFile) item;
                                    LinkedHashMap map = owner0.resultMap;
                                    Check.checkNotNullParameter(map, "map");
                                    String str = driveFile.account;
                                    if (str == null) {
                                        continue;
                                    }
                                    // The first file of an account creates a new list and later
                                    // ones are appended. Example: a1 and a2 on account "x" plus b1
                                    // on "y" give {x=[a1, a2], y=[b1]}.
                                    List list = (List) map.get(str);
                                    if (list != null) {
                                        list.add(driveFile);
                                        continue;
                                    }
                                    map.put(str, CollectionsKt.mutableListOf(new DriveFile[]{driveFile}));
                                    continue;
                                }
                                if (ordinal == 5) {
                                    // Ends the pass without re-queuing; the item was already taken
                                    // off pendingFiles.
                                    return;
                                }
                            } else {
                                // The item is re-queued while access is requested. If no location
                                // or no access intent is found, it is removed again below and
                                // counted as a failure.
                                owner0.pendingFiles.add(0, item);
                                List locations = StorageLocation.locations;
                                StorageLocation location = StorageLocation.findLocation(item.getFilePath());
                                if (location != null) {
                                    // On API 29 an explanatory dialog comes first, and its handler
                                    // with code 0 carries the location and item. On other versions
                                    // the location's access intent is launched directly.
                                    if (Build.VERSION.SDK_INT == 29) {
                                        String message = owner0.getString(2131820673);
                                        Check.checkNotNullExpressionValue(message, "getString(...)");
                                        MessageDialog dialog = new MessageDialog();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("message", message);
                                        dialog.setArguments(bundle);
                                        owner0.bindDataWithCallback(dialog, "saf confirm", new ActivityResultHandler(owner0, location, item, 0));
                                        return;
                                    }
                                    Intent intent = location.requestAccessIntent(context);
                                    if (intent != null) {
                                        owner0.launchSecond(intent, new ActivityResultHandler(owner0, context, location));
                                        return;
                                    }
                                }
                                // Undoes the put-back at index 0 from the start of this branch.
                                owner0.pendingFiles.remove(0);
                            }
                        } else {
                            exception0.printStackTrace();
                        }
                        // Other reasons and other exceptions count as one failure below.
                        z = false;
                    }
                    // On success the path is purged from history. The HistoryDatabase entry is
                    // removed and its row in rplayer_history deleted while holding the
                    // PlaybackHelper.INSTANCE lock. Each step is skipped when the database object
                    // or its SQLite handle is null.
                    if (z) {
                        owner0.deletedFiles.add(item);
                        Check.checkNotNullParameter(pendingFile, "path");
                        synchronized (PlaybackHelper.INSTANCE) {
                            HistoryDatabase db1 = HistoryDatabase.instance;
                            if (db1 != null) {
                                db1.removeEntry(pendingFile);
                                SQLiteDatabase db = (SQLiteDatabase) db1.database;
                                if (db != null) {
                                    db.delete("rplayer_history", "path=?", new String[]{pendingFile});
                                }
                            }
                        }
                        continue;
                    }
                    // delete returning false also counts as a failure.
                    owner0.processedFiles.add(item);
                }
                // These three outcomes exclude each other: a delete request for deferred items on
                // API 30 and above, otherwise a ScanTask for drive files, otherwise finishing the
                // batch here.
                if (Build.VERSION.SDK_INT >= 30 && owner0.failedFiles.size() > 0) {
                    ArrayList<Uri> arrayList0 = new ArrayList<>();
                    // Items without a content Uri cannot go into the request, so they are moved to
                    // processedFiles, and removeAll leaves only the requested ones. Example:
                    // failedFiles [a with Uri, b with null] gives a request for a's Uri,
                    // processedFiles gains b, and failedFiles becomes [a].
                    for (MediaItem failedItem : (ArrayList<MediaItem>) owner0.failedFiles) {
                        Uri uri = failedItem.getUri();
                        if (uri != null) {
                            arrayList0.add(uri);
                            continue;
                        }
                        owner0.processedFiles.add(failedItem);
                    }
                    owner0.failedFiles.removeAll(owner0.processedFiles);
                    PendingIntent intent2 = MediaStore.createDeleteRequest(context.getContentResolver(), arrayList0);
                    Check.checkNotNullExpressionValue(intent2, "createDeleteRequest(...)");
                    try {
                        // lets the checked exception be caught below
                        if (false) {
                            throw (IntentSender.SendIntentException) null;
                        }
                        IntentSender sender2 = intent2.getIntentSender();
                        Check.checkNotNullExpressionValue(sender2, "pendingIntent.intentSender");
                        IntentSenderRequest i2 = new IntentSenderRequest(sender2, null, 0, 0);
                        // This branch ends after the launch without touching the adapter or the
                        // overlay.
                        ActivityResultLauncher rVar2 = owner0.fileLauncher;
                        if (rVar2 == null) {
                            Check.throwUninitializedPropertyAccessException("activityResultLauncherDelete11");
                            throw null;
                        }
                        rVar2.launch(i2);
                    } catch (IntentSender.SendIntentException intentSender$SendIntentException0) {
                        intentSender$SendIntentException0.printStackTrace();
                        // If the sender cannot be used, every deferred item is counted as a
                        // failure and the UI is refreshed.
                        owner0.processedFiles.addAll(owner0.failedFiles);
                        owner0.updateUi();
                    }
                } else if (!owner0.resultMap.isEmpty()) {
                    // Drive files collected in resultMap are handed to a ScanTask running on its
                    // own thread.
                    ScanTask scanTask = new ScanTask(owner0, 0);
                    new Thread(scanTask).start();
                } else {
                    SelectableAdapter adapter = owner0.adapter;
                    if (adapter == null) {
                        Check.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    // Finishing: deleted items leave the list, and the counts of deleted, failed
                    // (processedFiles) and still deferred (failedFiles) items feed a summary text.
                    adapter.removeItems(owner0.deletedFiles);
                    int deleted = owner0.deletedFiles.size();
                    int failed = owner0.processedFiles.size();
                    int onHold = owner0.failedFiles.size();
                    Check.checkNotNullParameter(v_2.k("success=", deleted, " failed=", failed, " 11=").append(onHold)
                            .toString(), "text");
                    // Each deleted path is removed from the playlist store and the playlist
                    // history, both are saved, and command 4501 is dispatched. Any exception is
                    // swallowed so the UI steps below still run.
                    try {
                        List list3 = TaskMediaPlayer.playlists;
                        PlaylistController ctrl1 = PlaybackHelper.getPlaylistStore();
                        PlaylistHistory history = PlaylistHistoryUtil.getHistory();
                        for (MediaItem deletedItem : (ArrayList<MediaItem>) owner0.deletedFiles) {
                            ctrl1.removeFromList(deletedItem.getFilePath());
                            history.remove(deletedItem.getFilePath());
                        }
                        ctrl1.saveState();
                        PlaylistHistoryUtil.saveHistory();
                        owner0.dispatchCommand(null, 4501, null);
                    } catch (Exception unused) {
                    }
                    SelectableAdapter adapter2 = owner0.adapter;
                    if (adapter2 == null) {
                        Check.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    // With the list empty, the menu button is disabled because nothing is left to
                    // act on.
                    if (adapter2.items.size() == 0) {
                        LayoutBinding b = owner0.binding;
                        if (b == null) {
                            Check.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        ((Button) b.menu).setEnabled(false);
                    }
                    // The overlay is hidden on this path whatever the list size.
                    LayoutBinding b = owner0.binding;
                    if (b == null) {
                        Check.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((FrameLayout) b.overlay).setVisibility(View.GONE);
                    SelectableAdapter adapter1 = owner0.adapter;
                    if (adapter1 == null) {
                        Check.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    // When the list is empty, a mode 2 runnable is posted after 200 ms on the
                    // current looper, and it then runs mode 0 on the UI thread. Without a looper
                    // nothing is posted.
                    if (adapter1.items.size() == 0) {
                        Looper looper = Looper.myLooper();
                        if (looper != null) {
                            new Handler(looper).postDelayed(new DeleteRunnable(owner0, 2), 200L);
                        }
                    }
                }
                return;
            }
            default: {
                Check.checkNotNullParameter(owner0, "this$0");
                // The activity may be gone when the delayed post fires; in that case nothing runs.
                Activity activity = owner0.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new DeleteRunnable(owner0, 0));
                }
                return;
            }
        }
    }
}
