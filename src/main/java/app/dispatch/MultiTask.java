/*
 * Runs one of many unrelated deferred jobs. A constructor picks a kind number and fills up to
 * three untyped slots, and run() switches on that kind, casts the slots back to the types that
 * branch expects, and does one job. The jobs include building an ad request that carries a
 * third-party cookie flag, merging and reporting parameter maps, finishing background work and
 * switching constraint proxy receivers, starting an animator, tracking constrained work specs,
 * forwarding handler callbacks, and handling service broadcast actions. Callers must put into each
 * slot the type its kind casts to, or run() throws ClassCastException.
 */
package app.dispatch;

import viewsupport.AnimationHolder;
import viewsupport.ViewSupport;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.work.impl.WorkDatabase;
import workimpl.ConstraintProxy;
import workimpl.ConstraintProxyUpdateReceiver;
import androidx.work.impl.model.WorkSpec;

import com.google.android.gms.internal.ads.Em;
import com.google.android.gms.internal.ads.fz;
import com.google.android.gms.internal.ads.hf;
import com.google.android.gms.internal.ads.ka;
import com.google.android.gms.internal.ads.kc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

import jp.gr.java_conf.dbit.service.AppService;

import adrequest.AdRequest;
import appevents.AppEventSource;
import asyncresult.AsyncResult;
import app.util.AppUtils;
import callbacks.SignalCallback;
import checks.Check;
import app.collections.CollectionUtils;
import components.ComponentEnabler;
import consent.ConsentState;
import consumers.ResultConsumer;
import app.overlay.AppHelper;
import errors.ErrorDetails;
import app.media.MediaNotification;
import app.media.PlaybackState2;
import app.media.PlayerNotification;
import metadata.TrackMetadata;
import app.dialog.SettingsManager;
import app.player.PlaybackEngine2;
import app.player.PlaybackEngine;
import app.player.TaskMediaPlayer;
import requestbuilder.AdRequestBuilder;
import requestdata.RequestPayload;
import signalhandlers.SignalResultHandler;
import signalresults.SignalResult;
import tracking.WorkTracker;
import workcore.TaskLog;
import workcore.WorkResult;
import workfuture.SettableResult;
import workrun.CompletionListener;
import workrun.WorkController;
import workrun.WorkRunner;
import workspecs.WorkSpecRecord;

/**
 * One Runnable type serves every job, so the meaning of the slots depends entirely on kind.
 */
public final class MultiTask
implements Runnable {
    /**
     * Selects the branch in run(). Kinds 0 to 14 have their own cases, and any other value reaches
     * the broadcast-action branch.
     */
    public final int kind;
    /**
     * Untyped inputs that each branch casts differently. For example, first is a SignalRequest for
     * kind 0 but an Intent in the default branch.
     */
    public Object first;
    public Object second;
    public Object third;

    /**
     * Leaves all three slots null, so they must be set afterwards: every branch reads at least one
     * slot and dereferences it.
     */
    public MultiTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                SignalRequest request = (SignalRequest) this.first;
                CookieManager cookieManager = AppHelper.getCookieManager();
                // A missing cookie manager counts as not accepting third-party cookies.
                boolean acceptsThirdPartyCookies = cookieManager != null ? cookieManager.acceptThirdPartyCookies(request.webView) : false;
                Bundle extras = (Bundle) this.second;
                // The flag is written into the caller's own bundle, so the caller also sees the
                // added key.
                extras.putBoolean("accept_3p_cookie", acceptsThirdPartyCookies);
                AdRequestBuilder builder = new AdRequestBuilder(2);
                // The bundle is saved into the builder before the request is built, so the request
                // carries the cookie flag.
                builder.saveAdBundle(extras);
                AdRequest adRequest = new AdRequest(builder);
                SignalCallback callback = (SignalCallback) this.third;
                // Loading is started with the request's uri, and results go to the callback from
                // the third slot.
                TrackMetadata.load(request.uri, adRequest, callback);
                return;
            }
            case 1: {
                DigitDialog dialog = (DigitDialog) this.first;
                Object target = this.second;
                // Non-WebView targets and a missing cookie manager both give false, so the cache
                // and the pending lists use only two Boolean keys.
                boolean acceptsThirdPartyCookies = false;
                if (target instanceof WebView) {
                    CookieManager cookieManager = AppHelper.getCookieManager();
                    if (cookieManager != null) {
                        acceptsThirdPartyCookies = cookieManager.acceptThirdPartyCookies((WebView) target);
                    }
                }
                HashMap cache = dialog.cache;
                Boolean key = acceptsThirdPartyCookies;
                Preferences cached = (Preferences) cache.get(key);
                Pair request = (Pair) this.third;
                if (cached != null) {
                    long now = System.currentTimeMillis();
                    // A cached entry is served only while it has not expired
                    if (cached.expiresAt > now) {
                        // On a fresh hit the cached preferences are shown at once and nothing is
                        // queued.
                        dialog.display(cached, request, true);
                        return;
                    }
                }
                // On a miss or an expired entry, the request is appended to the list for its key,
                // and the list is created on first use; duplicates are not filtered.
                HashMap pending = dialog.pending;
                List list = (List) pending.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    pending.put(key, list);
                }
                list.add(request);
                return;
            }
            case 2: {
                Em reporter = (Em) this.first;
                HashMap params = reporter.a;
                // Copies the reporter's map so the additions below leave it untouched.
                // ConcurrentHashMap rejects null keys and values, so a null in the source map
                // throws NullPointerException here.
                ConcurrentHashMap map = new ConcurrentHashMap<>(params);
                if (!TextUtils.isEmpty("action")) {
                    // The action is added only when it is non-empty, and it replaces any copied
                    // action.
                    String action = (String) this.second;
                    if (!TextUtils.isEmpty(action)) {
                        map.put("action", action);
                    }
                }
                Pair[] pairs = (Pair[]) this.third;
                for (int i = 0; i < pairs.length; i++) {
                    Pair pair = pairs[i];
                    String name = (String) pair.first;
                    String value = (String) pair.second;
                    // Pairs with a null or empty name or value are skipped. Later pairs overwrite
                    // earlier ones and copied entries that have the same name.
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                        map.put(name, value);
                    }
                }
                // The merged map goes back to the reporter, with false as the second argument.
                reporter.a(map, false);
                return;
            }
            case 3: {
                AdRequest adRequest = (AdRequest) this.second;
                // A null request is allowed and passes a null payload on.
                RequestPayload payload = null;
                if (adRequest != null) {
                    payload = adRequest.payload;
                }
                new kc((Context) this.first, payload).f((SignalCallback) this.third);
                return;
            }
            case 4: {
                // Stays true when the result cannot be read
                boolean needsReschedule = true;
                try {
                    // Blocks until the result is ready. On interruption or an execution failure
                    // the default of true is kept, so the listener is told to reschedule.
                    needsReschedule = (Boolean) ((AsyncResult) this.third).get();
                } catch (InterruptedException | ExecutionException exception) {
                }
                ((CompletionListener) this.first).onExecuted((String) this.second, needsReschedule);
                return;
            }
            case 5: {
                SettableResult future = (SettableResult) this.second;
                WorkRunner runner = (WorkRunner) this.third;
                try {
                    ((AsyncResult) this.first).get();
                    // The log line and startWork run only after the first future completes without
                    // throwing, so the worker starts strictly after that prerequisite.
                    TaskLog.get().debug(WorkRunner.TAG, "Starting work for " + runner.workSpec.workerClassName);
                    // The worker's future is stored on the runner before it is linked.
                    runner.workerResultFuture = runner.worker.startWork();
                    // From here the settable future follows the worker's future. A throwable from
                    // the wait, the log or startWork fails it through setException instead.
                    future.setFuture(runner.workerResultFuture);
                } catch (Throwable throwable) {
                    future.setException(throwable);
                }
                return;
            }
            case 6: {
                String workDescription = (String) this.second;
                WorkRunner runner = (WorkRunner) this.third;
                try {
                    WorkResult result = (WorkResult) ((SettableResult) this.first).get();
                    // A null result only logs an error and leaves runner.result unchanged. The
                    // return still passes through finally, so onWorkFinished runs.
                    if (result == null) {
                        TaskLog.get().error(WorkRunner.TAG, runner.workSpec.workerClassName + " returned a null result. Treating it as a failure.");
                        return;
                    }
                    TaskLog.get().debug(WorkRunner.TAG, String.format("%s returned a %s result.", runner.workSpec.workerClassName, result));
                    runner.result = result;
                } catch (CancellationException exception) {
                    // Cancellation is logged at info level and failures at error level; neither
                    // one sets a result.
                    TaskLog.get().info(WorkRunner.TAG, workDescription + " was cancelled", exception);
                } catch (InterruptedException | ExecutionException exception) {
                    TaskLog.get().error(WorkRunner.TAG, workDescription + " failed because it threw an exception/error", exception);
                } finally {
                    // Runs on every path, including the early return and both catches.
                    runner.onWorkFinished();
                }
                return;
            }
            case 7: {
                // Stays null when the callable fails
                Object result = null;
                try {
                    result = ((Callable) this.first).call();
                } catch (Exception exception) {
                }
                // The result, or null after a failure, is posted to the handler's thread, so the
                // consumer runs on that thread rather than here.
                ResultConsumer consumer = (ResultConsumer) this.second;
                ((Handler) this.third).post(new fz(consumer, 5, result));
                return;
            }
            case 8: {
                BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) this.third;
                Context context = (Context) this.second;
                Intent intent = (Intent) this.first;
                try {
                    // A missing extra defaults to false, which disables that proxy below.
                    boolean batteryNotLow = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
                    boolean batteryCharging = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
                    boolean storageNotLow = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
                    boolean networkState = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);
                    TaskLog.get().debug(ConstraintProxyUpdateReceiver.a,
                            "Updating proxies: BatteryNotLowProxy enabled (" + batteryNotLow
                            + "), BatteryChargingProxy enabled (" + batteryCharging + "), StorageNotLowProxy ("
                            + storageNotLow + "), NetworkStateProxy enabled (" + networkState + ")");
                    // Each of the four proxy receiver components is enabled or disabled to match
                    // its flag.
                    ComponentEnabler.setComponentEnabled(context, ConstraintProxy.BatteryNotLowProxy.class, batteryNotLow);
                    ComponentEnabler.setComponentEnabled(context, ConstraintProxy.BatteryChargingProxy.class, batteryCharging);
                    ComponentEnabler.setComponentEnabled(context, ConstraintProxy.StorageNotLowProxy.class, storageNotLow);
                    ComponentEnabler.setComponentEnabled(context, ConstraintProxy.NetworkStateProxy.class, networkState);
                } finally {
                    // finish() runs even if logging or a component change throws, which releases
                    // the broadcast that was held open for this work.
                    pendingResult.finish();
                }
                return;
            }
            case 9: {
                android.support.v4.media.session.z_2 state = (android.support.v4.media.session.z_2) this.second;
                // The state is attached to the view before the animator is started.
                ViewSupport.attach((View) this.first, state);
                ((ValueAnimator) this.third).start();
                return;
            }
            case 10: {
                // The spec is looked up by the id in the second slot. Unknown ids and specs
                // without constraints are ignored.
                WorkSpec spec = ((WorkDatabase) this.first).workSpecDao().getWorkSpec((String) this.second);
                if (spec != null && spec.hasConstraints()) {
                    WorkTracker tracker = (WorkTracker) this.third;
                    // The id map, the spec collection and the constraints tracker are updated
                    // together under the tracker's lock. The whole collection is passed to
                    // replace, not only the new spec.
                    synchronized (tracker.lock) {
                        tracker.trackedById.put((String) this.second, spec);
                        tracker.trackedSpecs.add(spec);
                        tracker.constraintsTracker.replace(tracker.trackedSpecs);
                    }
                }
                return;
            }
            // Starts the work id from the second slot through the controller's processor, passing
            // the consent state along.
            case 11: {
                ((WorkController) this.first).processor.startWork((String) this.second, (ConsentState) this.third);
                return;
            }
            case 12: {
                // Success (kind 12) and failure (kind 13) reach the same handler type, and each
                // passes its two slots straight on.
                TrackMetadata metadata = (TrackMetadata) this.second;
                SignalResult result = (SignalResult) this.third;
                ((SignalResultHandler) this.first).onSuccess(metadata, result);
                return;
            }
            case 13: {
                AuthException error = (AuthException) this.second;
                ErrorDetails details = (ErrorDetails) this.third;
                ((SignalResultHandler) this.first).onFailure(error, details);
                return;
            }
            case 14: {
                // A null listener drops the name and map; otherwise both are passed on unchanged.
                ka listener = (hf) ((AppEventSource) this.first).listener;
                if (listener != null) {
                    listener.a((String) this.second, (Map) this.third);
                }
                return;
            }
            default: {
                // Every kind without its own case lands here and reads the slots as an intent, the
                // service and a context. An intent with no action does nothing.
                Intent intent = (Intent) this.first;
                String action = intent.getAction();
                if (action == null) {
                    return;
                }
                AppService service = (AppService) this.second;
                // Actions are matched exactly, and unknown actions fall through to the empty
                // default.
                switch (action) {
                    case "jp.gr.java_conf.dbit.radioplayer.BROADCAST_SERVICE_TOAST_REQUEST": {
                        String text = null;
                        Bundle extras = intent.getExtras();
                        if (extras != null) {
                            text = extras.getString("text", null);
                        }
                        Context context = (Context) this.third;
                        // Without a text extra, the resource extra is used as a string id; with no
                        // extras at all, the id is 0.
                        if (text == null) {
                            Bundle resourceExtras = intent.getExtras();
                            text = context.getString(resourceExtras != null ? resourceExtras.getInt("resource") : 0);
                        }
                        // Any earlier toast is cancelled first, so at most one is on screen.
                        Toast previous = service.getToast();
                        if (previous != null) {
                            previous.cancel();
                        }
                        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
                        // The new toast is stored on the service so that the next request can
                        // cancel it.
                        service.setToast(toast);
                        if (toast != null) {
                            toast.show();
                        }
                        break;
                    }
                    case "jp.gr.java_conf.dbit.radioplayer.BROADCAST_APP_VOLUME_OVERRIDE":
                        // The override action passes true, while the plain volume action below
                        // passes false.
                        service.adjustVolume(true);
                        break;
                    case "jp.gr.java_conf.dbit.radioplayer.BROADCAST_VIDEO_SURFACE_UPDATE": {
                        MediaNotification active = service.getStreamPlayer();
                        if (active != null) {
                            PlaybackEngine2 engine = ((TaskMediaPlayer) active).engine;
                            // Only the stream player is touched, and only when its engine has a
                            // primary track.
                            if (engine != null && engine.primaryTrack != null) {
                                PlaybackEngine decoder = engine.engine;
                                // When settings are loaded, the decoder restarts only if a video
                                // surface is set and its audio track is playing a MIME type that
                                // starts with "video/", and paused is cleared first. When settings
                                // are not loaded, a decoder with video that is playing is
                                // restarted.
                                if (SettingsManager.loaded) {
                                    if (SettingsManager.videoSurface != null) {
                                        AudioTrack audioTrack = decoder.audioTrack;
                                        if (audioTrack != null && decoder.videoMime != null
                                                && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING
                                                && decoder.videoMime.startsWith("video/")) {
                                            decoder.stopPlayback();
                                            decoder.paused = false;
                                            decoder.restartDecoder();
                                        }
                                    }
                                } else if (decoder.hasVideo && decoder.isPlaying()) {
                                    decoder.stopPlayback();
                                    decoder.restartDecoder();
                                }
                            }
                        }
                        break;
                    }
                    case "jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAYER_UPDATE_REQUEST":
                        // Each media player in the task list re-broadcasts its state, and other
                        // task types are skipped.
                        for (PlayerNotification task : (List<PlayerNotification>) CollectionUtils.toList(service.getTaskList())) {
                            if (task instanceof MediaNotification) {
                                ((TaskMediaPlayer) task).broadcastState();
                            }
                        }
                        break;
                    case "jp.gr.java_conf.dbit.radioplayer.BROADCAST_REPLAY_GAIN":
                        for (PlayerNotification task : (List<PlayerNotification>) CollectionUtils.toList(service.getTaskList())) {
                            if (task instanceof MediaNotification) {
                                TaskMediaPlayer player = (TaskMediaPlayer) task;
                                PlaybackEngine2 engine = player.engine;
                                // Replay gain is reapplied only to players that have an engine and
                                // are in the Playing state.
                                if (engine != null && player.currentState == PlaybackState2.Playing) {
                                    engine.applyReplayGain();
                                }
                            }
                        }
                        break;
                    case "jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAYER_LAYOUT_UPDATE":
                        for (PlayerNotification task : (List<PlayerNotification>) CollectionUtils.toList(service.getTaskList())) {
                            if (task instanceof MediaNotification) {
                                TaskMediaPlayer player = (TaskMediaPlayer) task;
                                // The notification is rebuilt from the player's service and then
                                // updated.
                                player.createNotification((android.app.Service) player.getService(), null);
                                player.updateNotification();
                            }
                        }
                        break;
                    case "jp.gr.java_conf.dbit.radioplayer.BROADCAST_CHAPTER_SETTING_UPDATE": {
                        MediaNotification active = service.getStreamPlayer();
                        if (active != null) {
                            PlaybackEngine2 engine = ((TaskMediaPlayer) active).engine;
                            if (engine != null) {
                                // Chapters are reloaded only on the stream player, and only when
                                // it has an engine.
                                engine.loadChapters();
                            }
                        }
                        break;
                    }
                    case "jp.gr.java_conf.dbit.radioplayer.BROADCAST_IMAGE_UPDATE":
                        for (PlayerNotification task : (List<PlayerNotification>) CollectionUtils.toList(service.getTaskList())) {
                            if (task instanceof MediaNotification) {
                                // Image updates need no per-player action
                            }
                        }
                        break;
                    case "jp.gr.java_conf.dbit.radioplayer.BROADCAST_APP_VOLUME":
                        service.adjustVolume(false);
                        break;
                    case "jp.gr.java_conf.dbit.radioplayer.BROADCAST_TERMINATE":
                        // Termination is left entirely to the service.
                        service.terminate();
                        break;
                    case "jp.gr.java_conf.dbit.radioplayer.BROADCAST_APPLICATION_COMMAND":
                        // Only the first player reached with both extras set handles the command
                        for (PlayerNotification task : (ArrayList<PlayerNotification>) service.getTaskList()) {
                            TaskMediaPlayer player = (TaskMediaPlayer) task;
                            // The task extra is only checked for presence; its value is never
                            // compared with the player.
                            if (intent.getStringExtra("task") == null) {
                                continue;
                            }
                            String command = intent.getStringExtra("command");
                            if (command == null) {
                                continue;
                            }
                            // sleep_execute cancels the pending update callback, clears the title,
                            // stops with false, and broadcasts that playback completed.
                            if (command.equals("sleep_execute")) {
                                player.mainHandler.removeCallbacks(player.updateTask);
                                player.title = "";
                                player.processStopRequest(false);
                                AppUtils.broadcastAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAY_COMPLETED");
                                break;
                            }
                            if (command.equals("rename")) {
                                String source = intent.getStringExtra("src");
                                String destination = intent.getStringExtra("dst");
                                // The path changes only when Check.areEqual matches it with src,
                                // and a missing dst gives an empty path.
                                if (Check.areEqual(player.path, source)) {
                                    player.path = destination != null ? destination : "";
                                }
                            }
                            // A rename, or any other command, also ends the loop after this
                            // player.
                            break;
                        }
                        break;
                    default:
                        break;
                }
                return;
            }
        }
    }

    /**
     * Sets up kind 9 with the view in first, the state in second and the animator in third. The
     * animation holder is not stored.
     */
    public MultiTask(View view, AnimationHolder animationHolder, android.support.v4.media.session.z_2 state, ValueAnimator valueAnimator) {
        this.kind = 9;
        this.first = view;
        this.second = state;
        this.third = valueAnimator;
    }

    /**
     * Argument order matches the slot order.
     */
    public MultiTask(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Takes the value for the third slot first, then first and second; the boolean is not stored.
     */
    public MultiTask(Object third, Object first, Object second, int kind, boolean reordered) {
        this.kind = kind;
        this.third = third;
        this.first = first;
        this.second = second;
    }
}
