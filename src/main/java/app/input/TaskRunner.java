/*
 * Adapts a single owner object to several callback interfaces, with the owner cast to the type
 * each callback expects and kind choosing which storage job execute runs. execute performs four
 * jobs on an SQLite event store, each inside a transaction that is marked successful only when the
 * work completes and is ended in a finally block. The other callbacks close a drawer, finish a
 * rename screen, extend a reward expiry kept in shared preferences, react to a media item's
 * status, and pass content committed by an IME to a view.
 */
package app.input;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentResultListener;

import androidx.core.view.accessibility.AccessibilityViewCommand;
import x1.AdLog;
import app.builders.ContextBuilder;
import app.callbacks.RewardListener;
import checks.Check;
import app.content.TrackMetadata;
import app.context.TransportTarget;
import app.core.DispatchHolder;
import app.explorer.DriveFile;
import app.explorer.MediaItem;
import app.explorer.RenameFragment;
import kotlin.jvm.functions.Function2;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import app.inputcontent.CommitContentInfo;
import app.metrics.EventMetrics;
import app.player.DownloadSession;
import app.player.PlaybackEngine;
import app.player.PlaybackEngine2;
import app.priority.PriorityMapper;
import app.reward.RewardDialogFragment;
import app.scheduling.RescheduleTask;
import app.scheduling.UploadTask;
import app.storage.CleanupFunction;
import app.storage.EventStorage;
import app.storage.MetricsStorage;
import app.storage.SqliteEventStorage;
import app.transport.CursorHandler;
import app.util.ResultSlot;
import app.view.ContentBuilder;
import app.view.LegacyContentBuilder;
import app.view.ViewSupport;

import com.google.android.gms.internal.ads.Tk;
import com.google.android.gms.internal.ads.Wc;
import com.google.android.gms.internal.ads.e5_2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public final class TaskRunner implements AccessibilityViewCommand, FragmentResultListener, SynchronizationGuard.CriticalSection, RewardListener, androidx.activity.result.ActivityResultCallback {
    /**
     * Its runtime type must match whichever callback is used; the casts throw ClassCastException
     * otherwise.
     */
    public final Object owner;
    /**
     * Read only by execute, where 4, 5 and 6 each pick a job and every other value reschedules.
     */
    public final int kind;

    public TaskRunner(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Hands the request key and result bundle straight to the owner, used as a two-argument
     * function.
     */
    @Override
    public final void onFragmentResult(String str, Bundle bundle) {
        ((Function2) this.owner).invoke(str, bundle);
    }

    @Override
    public final Object execute() {
        switch (this.kind) {
            case 4: {
                MetricsStorage metricsStorage = (MetricsStorage) this.owner;
                SqliteEventStorage storage = (SqliteEventStorage) metricsStorage;
                storage.getClass();
                int i = EventMetrics.code;
                ResultSlot slot = new ResultSlot(13);
                HashMap hashMap = new HashMap();
                SQLiteDatabase database = ((SqliteEventStorage) metricsStorage).getDatabase();
                database.beginTransaction();
                try {
                    // The cursor handler receives hashMap and slot along with the rows; its result
                    // is returned after the transaction is marked successful.
                    EventMetrics metrics = (EventMetrics) SqliteEventStorage.withCursor(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new CursorHandler(metricsStorage, hashMap, slot, 3));
                    database.setTransactionSuccessful();
                    return metrics;
                } finally {
                    database.endTransaction();
                }
            }
            case 5: {
                SqliteEventStorage storage = (SqliteEventStorage) ((EventStorage) this.owner);
                // The cutoff is the clock time minus maxAgeMs; for example, a time of 100000 and a
                // maxAgeMs of 40000 give 60000, which CleanupFunction receives inside a
                // transaction.
                long cutoff = storage.clock.getTime() - storage.config.maxAgeMs;
                Integer num = (Integer) storage.inTransaction(new CleanupFunction(storage, cutoff));
                // getClass is called only so that a null result fails at once with
                // NullPointerException.
                num.getClass();
                return num;
            }
            case 6: {
                UploadTask uploadTask = (UploadTask) this.owner;
                SqliteEventStorage storage = (SqliteEventStorage) uploadTask.store;
                SQLiteDatabase database = storage.getDatabase();
                database.beginTransaction();
                try {
                    // Dropped counts are deleted and the upload time is recorded in one
                    // transaction, so either both changes land or neither does.
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + storage.clock.getTime()).execute();
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            }
            default: {
                RescheduleTask rescheduleTask = (RescheduleTask) this.owner;
                EventStorage eventStorage = rescheduleTask.eventStore;
                SQLiteDatabase database = ((SqliteEventStorage) eventStorage).getDatabase();
                database.beginTransaction();
                ArrayList targets;
                try {
                    // The join keeps only contexts that still have at least one event, and
                    // distinct lists each of them once.
                    Cursor cursor = database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                    try {
                        targets = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            ContextBuilder builder = TransportTarget.builder();
                            builder.setBackendName(cursor.getString(1));
                            builder.priority = PriorityMapper.fromValue(cursor.getInt(2));
                            String extras = cursor.getString(3);
                            // Extras are stored Base64-encoded; a null column stays null rather
                            // than being decoded.
                            builder.extras = extras == null ? null : Base64.decode(extras, 0);
                            targets.add(builder.build());
                        }
                    } finally {
                        cursor.close();
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // Scheduling runs after the transaction has ended, so the database is not held
                // while each target is scheduled.
                for (TransportTarget target : (ArrayList<TransportTarget>) targets) {
                    rescheduleTask.scheduler.schedule(target, 1, false);
                }
                return null;
            }
        }
    }

    @Override
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        DrawerLayout drawerLayout = (DrawerLayout) this.owner;
        // Returns false and leaves the drawer as it is when the drawer is closed or its lock mode
        // is 2.
        if (!drawerLayout.isDrawerOpen(view) || drawerLayout.getDrawerLockMode(view) == 2) {
            return false;
        }
        drawerLayout.closeDrawer(view, true);
        return true;
    }

    @Override
    public final void onActivityResult(Object obj) {
        androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) obj;
        RenameFragment renameFragment = (RenameFragment) this.owner;
        Check.checkNotNullParameter(renameFragment, "this$0");
        // Result code -1 applies the rename; any other code ends the screen without applying it.
        if (result.getResultCode() == -1) {
            renameFragment.applyRename();
        } else {
            renameFragment.finishOnUiThread();
        }
    }

    @Override
    public final void onRewardEarned(e5_2 rewardItem) {
        int amount = 0;
        RewardDialogFragment rewardDialogFragment = (RewardDialogFragment) this.owner;
        Check.checkNotNullParameter(rewardDialogFragment, "this$0");
        Wc wc = (Wc) rewardItem.s;
        if (wc != null) {
            try {
                // A missing reward object or a RemoteException leaves the amount at 0, and then
                // nothing is granted.
                amount = wc.a();
            } catch (RemoteException e) {
                AdLog.warn("Could not forward getAmount to RewardItem", e);
            }
        }
        if (amount > 0) {
            SharedPreferences sharedPreferences = DispatchHolder.prefs;
            long expireTime = 0;
            if (sharedPreferences != null) {
                expireTime = sharedPreferences.getLong("REWARD_EXPIRE_TIME", 0L);
            }
            long timeInMillis = Calendar.getInstance().getTimeInMillis();
            // One more day, counted from the later of now and the current expiry
            long newExpireTime;
            // Example: with the stored expiry 5 hours ahead, the new expiry is 29 hours ahead;
            // when it has already passed, or is absent and read as 0, the new expiry is now plus
            // 24 hours.
            if (expireTime > timeInMillis) {
                newExpireTime = expireTime + 86400000L;
            } else {
                newExpireTime = timeInMillis + 86400000L;
            }
            // Without preferences the new expiry is not stored, yet the dialog is still updated.
            SharedPreferences sharedPreferences2 = DispatchHolder.prefs;
            if (sharedPreferences2 != null) {
                SharedPreferences.Editor edit = sharedPreferences2.edit();
                if (edit != null) {
                    SharedPreferences.Editor putLong = edit.putLong("REWARD_EXPIRE_TIME", newExpireTime);
                    if (putLong != null) {
                        putLong.apply();
                    }
                }
            }
            // 259200000 ms is three days: once the expiry reaches further than three days from
            // now, the view with the given id is set to visibility 4.
            if (newExpireTime > new Date().getTime() + 259200000L) {
                View view = rewardDialogFragment.contentView;
                if (view == null) {
                    Check.throwUninitializedPropertyAccessException("content");
                    throw null;
                }
                view.findViewById(2131230841).setVisibility(4);
            }
            rewardDialogFragment.updateCountdownText();
            rewardDialogFragment.rewardGranted = true;
        }
        // The button is re-enabled whether or not a reward was granted.
        rewardDialogFragment.setRewardButtonEnabled(true);
    }

    public final void onMediaStatus(MediaItem item, String str) {
        Tk tk = (Tk) this.owner;
        tk.getClass();
        if (item instanceof DriveFile) {
            PlaybackEngine playbackEngine = (PlaybackEngine) tk.t;
            // On an error the item's download URL is dropped and the controller's
            // sendMessageDelayed is called before returning.
            if (str.equals("Error")) {
                ((DriveFile) item).downloadUrl = null;
                playbackEngine.controller.sendMessageDelayed(1L, 100, 1);
                return;
            }
            float rate = DownloadSession.currentRate();
            // A zero rate is skipped so that no division by it takes place.
            if (rate != 0.0f) {
                PlaybackEngine2 controller = playbackEngine.controller;
                // The float quotient is truncated to whole seconds before it is scaled:
                // lastTimestamp 1000000 and rate 3000000 give 8000000/3000000 = 2.67, which is
                // stored as 2000000.
                PlaybackEngine2.durationUs = (long) ((controller.lastTimestamp * 8L) / rate) * 1000000L;
                controller.startUpdates();
            }
        }
    }

    public final boolean onCommitContent(TrackMetadata contentInfoCompat, int i, Bundle bundle) {
        ClipData.Item item;
        ContentBuilder contentBuilder;
        // When bit 1 of the flags is set on API 25 and later, permission is requested first; if
        // that request fails, the content is rejected by returning false.
        if (Build.VERSION.SDK_INT >= 25 && (i & 1) != 0) {
            try {
                ((CommitContentInfo) contentInfoCompat.contentInfo).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable parcelable = (Parcelable) ((CommitContentInfo) contentInfoCompat.contentInfo).unwrap();
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                // The caller's bundle is copied before the content info is added, so the caller's
                // bundle is never modified.
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        ClipDescription description = ((CommitContentInfo) contentInfoCompat.contentInfo).getDescription();
        CommitContentInfo contentInfo = (CommitContentInfo) contentInfoCompat.contentInfo;
        item = new ClipData.Item(contentInfo.getContentUri());
        ClipData clipData = new ClipData(description, item);
        // API 31 and later build the payload with TrackMetadata; older levels fill a
        // LegacyContentBuilder directly, and both use source 2.
        if (Build.VERSION.SDK_INT >= 31) {
            contentBuilder = new TrackMetadata(clipData, 2);
        } else {
            LegacyContentBuilder legacyBuilder = new LegacyContentBuilder();
            legacyBuilder.clip = clipData;
            legacyBuilder.source = 2;
            contentBuilder = legacyBuilder;
        }
        contentBuilder.setLinkUri(contentInfo.getLinkUri());
        contentBuilder.setExtras(bundle);
        // True only when performReceiveContent returns null.
        return ViewSupport.performReceiveContent((View) this.owner, contentBuilder.build()) == null;
    }
}
