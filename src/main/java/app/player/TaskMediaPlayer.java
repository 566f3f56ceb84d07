/*
 * Runs one media-player task inside the app's service: it turns command actions and engine
 * callbacks into state changes of a PlaybackEngine2 and publishes each change to the notification,
 * the media session and a broadcast. A request flows from handleCommand or playPause through
 * resumePlayback, startPlayback and createPlayer to the engine, whose callbacks onStarted,
 * onStopped, onTick, onCompletion and onError move currentState on. Stopping is two-phase:
 * processStopRequest asks the engine to stop, and onStopped finishes in stopPlayback, which
 * applies auto rewind and releases the engine. Playback positions live in the engine's static
 * positionUs while an engine exists and in HistoryDatabase, keyed by path, otherwise; every
 * history access holds PlaybackHelper.LOCK. Audio focus state, the sleep timer label and the
 * playlist index are shared with the service and the playlist stores.
 */
package app.player;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import jp.gr.java_conf.dbit.service.AppService;
import jp.gr.java_conf.dbit.struct.CueObject;
import jp.gr.java_conf.dbit.struct.PlaylistInfo;
import jp.gr.java_conf.dbit.struct.PlaylistKind;
import jp.gr.java_conf.dbit.widget.WidgetControl;

import net.surina.soundtouch.SoundTouch;

import app.chapter.ChapterListFragment;
import app.dialog.SettingsManager;
import app.explorer.DriveFile;
import app.explorer.MediaItem;
import history.HistoryDatabase;
import app.media.MediaNotification;
import app.media.PlaybackState2;
import app.media.PlayerNotification;
import app.overlay.AppHelper;
import app.playlist.PlaylistController;
import app.time.CalendarTime;
import app.util.AppUtils;
import app.widget.RadioWidgetProvider;

/**
 * One task the service can hold; the service's activeTask decides whether this task's state
 * reaches the media session, and updateNotification claims that slot when this task becomes
 * active.
 */
public final class TaskMediaPlayer extends MediaNotification implements FavoritesLock, CommandDialog {
    /**
     * Chooses the store in getPlaylistStore: Playlist uses the playlist store and every other kind
     * the folder list; Single ends playback in onCompletion instead of advancing.
     */
    public PlaylistKind playMode;
    /**
     * Null whenever no player exists; stop and error paths null it after detaching its listener,
     * and the callbacks compare their argument against it so a replaced engine is ignored.
     */
    public PlaybackEngine2 engine;
    /**
     * Set by setSleepTimer(0) to mean stop after the current file; cleared by every stop request
     * and by any other timer setting.
     */
    public boolean autoStop;
    /**
     * Set when "remove" arrives while Paused; the stop that follows ends in stopPlayback, which
     * then updates the foreground state instead of the notification and clears the flag.
     */
    public boolean removeRequested;
    /**
     * May be null; then focus is neither requested in resumePlayback nor abandoned in
     * abandonAudioFocus, and audioFocusState stays as it was.
     */
    public AudioFocusListener audioFocusHelper;
    /**
     * Upper bound for the output volume while focus is lost with ducking allowed; 0.1 from the
     * constructor.
     */
    public final float duckVolume;
    /**
     * Kept so a new becoming-noisy toast cancels the one still showing.
     */
    public Toast toast;
    /**
     * The state recorded by processStopRequest(true); stopPlayback rewinds only when it is Playing
     * or Paused and then resets it to Retrieving, so a second stop does not rewind again.
     */
    public PlaybackState2 resumeState;
    /**
     * Modification time of the current file as text, or empty when unknown; published as the
     * metadata DATE.
     */
    public String fileTimestamp;
    /**
     * Main-thread scope; startPlayback launches the reload task in it when a new item is resolved.
     */
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());
    public static List<MediaItem> playlists;
    /**
     * Last item resolved by startPlayback, shared statically with other code.
     */
    public static MediaItem currentSource;
    /**
     * Requested file; also the key for saved positions in HistoryDatabase and the metadata
     * MEDIA_ID.
     */
    public String path = "";
    /**
     * Display title taken from the item in refreshMediaInfo; broadcast as "title" and used as the
     * notification title.
     */
    public String title2 = "";
    /**
     * Starts as NoFocusNoDuck; only resumePlayback and onFocusGain make it Focused, and only a
     * granted abandon turns Focused back.
     */
    public AudioFocusState audioFocusState;
    /**
     * Set by "terminate"; it keeps onError from writing into the notification and makes the next
     * stopPlayback end with a foreground update instead of a notification.
     */
    public boolean terminating;

    public static PlaylistController singlePlaylistCache;
    public boolean mediaSessionEnabled;
    public static PlaylistController playlistCache;

    /**
     * Reloads the current item and its icon, then refreshes artwork, title and notification;
     * nothing happens when no item is set. A bitmap icon becomes the artwork, a non-bitmap icon
     * leaves the old artwork in place, and a missing icon clears it; a missing name shows "error".
     */
    public static final void refreshMediaInfo(TaskMediaPlayer player) {
        Context context = player.getContext().getApplicationContext();
        MediaItem item = player.program;
        if (item != null) {
            item.refresh(context);
            item.fetchIcon(context);
            MediaItem current = player.program;
            Drawable drawable;
            if (current != null && (drawable = current.icon) != null) {
                if (drawable instanceof BitmapDrawable) {
                    player.artwork = ((BitmapDrawable) drawable).getBitmap();
                }
            } else {
                player.artwork = null;
            }

            MediaItem titled = player.program;
            String title;
            if (titled == null || (title = titled.getDisplayName()) == null) {
                title = "error";
            }

            player.title2 = title;
            player.updateNotification();
        }
    }

    /**
     * Playlist mode reads the playlist store; every other mode, Single included, reads the folder
     * list.
     */
    public final PlaylistController getPlaylistStore() {
        return this.playMode == PlaylistKind.Playlist ? PlaybackHelper.getPlaylistStore() : PlaybackHelper.getFolderList();
    }

    /**
     * Returns a 0..1 volume from a percent preference: the sleep volume is used when isSleep is
     * true or when sleep_volume_enable is on and a sleep timer label is set, otherwise app_volume;
     * a value of 75 gives 0.75.
     */
    public final float getTargetVolume(boolean isSleep) {
        SettingsManager prefs = AppHelper.getSaveData();
        // title holds the sleep timer label written by setSleepTimer, so a non-empty title means a
        // timer is running.
        String prefKey = !isSleep
                && (!prefs.getBoolean("sleep_volume_enable") || this.title.length() <= 0) ? "app_volume" : "sleep_volume_app";
        return (float) prefs.getInt(prefKey) / 100;
    }

    /**
     * Sets playMode and returns the path to play; a missing playmode counts as "single". Without a
     * path, playMode becomes Playlist and the playlist's current entry is used; if that is also
     * missing, playMode is Single and the path empty, so the parsed mode only survives when a path
     * was given.
     */
    public final String resolvePath(Bundle bundle) {
        String mode;
        if (bundle == null || (mode = bundle.getString("playmode")) == null) {
            mode = "single";
        }

        this.playMode = PlaybackHelper.parseMode(mode);
        String requestPath;
        if (bundle == null || (requestPath = bundle.getString("path")) == null) {
            // No explicit path: continue from the current playlist entry
            this.playMode = PlaylistKind.Playlist;
            requestPath = this.getPlaylistStore().getCurrentPath();
            if (requestPath == null) {
                this.playMode = PlaylistKind.Single;
                requestPath = "";
            }
        }

        return requestPath;
    }

    /**
     * Gives up focus only when Focused; the state becomes NoFocusNoDuck only on a result of 1,
     * AUDIOFOCUS_REQUEST_GRANTED, so a refused abandon leaves Focused and a later call tries
     * again.
     */
    public final void abandonAudioFocus() {
        if (this.audioFocusState == AudioFocusState.Focused) {
            AudioFocusListener helper = this.audioFocusHelper;
            if (helper != null) {
                AudioManager audioManager = helper.audioManager;
                if (Build.VERSION.SDK_INT >= 26) {
                    // On API 26 and later the request built in resumePlayback is needed; without
                    // one nothing is abandoned.
                    AudioFocusRequest request = helper.focusRequest;
                    if (request == null || 1 != audioManager.abandonAudioFocusRequest(request)) {
                        return;
                    }
                } else if (1 != audioManager.abandonAudioFocus(helper)) {
                    return;
                }

                this.audioFocusState = AudioFocusState.NoFocusNoDuck;
            }
        }
    }

    /**
     * Engine callback at end of file. Single mode cancels the sleep timer and stops; list modes go
     * to the next entry or, at the end, rewind the list to its first entry.
     */
    public final void onCompletion(PlaybackEngine2 playbackEngine2) {
        if (this.playMode == PlaylistKind.Single) {
            this.autoStop = false;
            // The sleep timer is cancelled because playback ends here anyway; removing updateTask
            // keeps it from firing later.
            if (this.title.length() > 0) {
                this.title = "";
                this.mainHandler.removeCallbacks(this.updateTask);
                this.updateNotification();
            }

            this.stopPlayback();
            AppUtils.broadcastAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAY_COMPLETED");
            return;
        }

        // getNextPath(path) is non-null while the list has an entry after the current one;
        // moveNext advances the stored index and startList starts that entry.
        PlaylistController store = this.getPlaylistStore();
        if (store.getNextPath(this.path) != null) {
            store.moveNext(this.path);
            if (this.autoStop) {
                AppUtils.broadcastAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAY_COMPLETED");
            }

            // autoStop is passed on as startList's last argument, so the stop-after-file request
            // reaches the start of the next entry.
            PlaybackHelper.startList(this.getContext().getApplicationContext(), PlaybackHelper.modeToString(this.playMode), false, this.autoStop);
            return;
        }

        // End of the list: rewind the playlist to its first entry
        synchronized (PlaybackHelper.INSTANCE) {
            // The index is reset and saved under the PlaybackHelper.INSTANCE lock, the same lock
            // prevTrack uses, and only when it differs from zero, so an unchanged list is not
            // written again.
            PlaylistInfo info = store.getPlaylistInfo();
            if (info.getIndex() != 0) {
                info.setIndex(0);
                store.savePlaylist();
            }
        }

        // Restarts from the first entry only when the rewound list has one; an empty list just
        // reports completion.
        if (store.getCurrentPath() != null) {
            PlaybackHelper.startList(this.getContext().getApplicationContext(), PlaybackHelper.modeToString(this.playMode), true, true);
        }

        AppUtils.broadcastAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAY_COMPLETED");
    }

    /**
     * Engine error callback. what 0 is a failure to play: a fixed message is set and the engine is
     * released without auto rewind. what 1 carries a string resource id in extra, shown as
     * subtitle before a normal stop request. Any other what returns false as unhandled.
     */
    public final boolean onError(PlaybackEngine2 playbackEngine2, int what, int extra) {
        Context context = this.getContext().getApplicationContext();
        if (what != 0) {
            if (what != 1) {
                return false;
            }

            // An extra of 0 has no message of its own, so the same message as what 0 is used.
            if (extra == 0) {
                extra = 2131821148;
            }

            // subtitle wins over text wherever a message is shown, in broadcastState and in the
            // notification, so this message stays visible after later text changes until
            // resumePlayback clears it.
            this.subtitle = context.getString(extra);
            if (!this.terminating) {
                this.text = this.getContext().getResources().getString(extra);
                this.updateNotification();
            }

            this.updateNotification();
            // updateState false keeps resumeState as it was, so the stop after an error does not
            // record a new rewind state.
            this.processStopRequest(false);
            return true;
        }

        this.text = context.getString(2131821148);
        if (!this.terminating) {
            this.text = this.getContext().getResources().getString(2131821148);
            this.updateNotification();
        }

        // Same teardown as the end of stopPlayback: state Stopped, position saved, wake lock
        // released and listener detached before the engine is dropped.
        this.setState(PlaybackState2.Stopped);
        this.notifyServiceState(1);
        PlaybackEngine2 player = this.engine;
        if (player != null) {
            player.savePosition();
            PlaybackEngine2 current = this.engine;
            if (current != null) {
                current.updateWakeLock(false);
                current.listener = null;
            }

            this.engine = null;
        }

        this.abandonAudioFocus();
        return true;
    }

    /**
     * Records focus loss, with ducking allowed or not, and applies it at once only while the
     * engine outputs audio; returns whether it applied it. When not playing, the state waits for
     * the next applyAudioFocus.
     */
    public final boolean onFocusChange(boolean isDuck) {
        this.audioFocusState = isDuck ? AudioFocusState.NoFocusCanDuck : AudioFocusState.NoFocusNoDuck;
        PlaybackEngine2 player = this.engine;
        if (player != null && player.engine.isPlaying()) {
            this.applyAudioFocus();
            return true;
        }

        return false;
    }

    /**
     * Finishes a stop: applies auto rewind when the stop began from Playing or Paused, releases
     * the engine and focus, then updates either the foreground state or the notification.
     */
    public final void stopPlayback() {
        PlaybackState2 state = this.resumeState;
        if (state == PlaybackState2.Playing || state == PlaybackState2.Paused) {
            SettingsManager prefs = AppHelper.getSaveData();
            // Seconds to rewind on stop; when the stop began from Paused, the seconds already
            // rewound on pause are subtracted. Example: autorewind_stop 10 and autorewind_pause 3
            // rewind 7 more seconds after a pause.
            int rewindSeconds = prefs.getInt("autorewind_stop");
            if (this.resumeState == PlaybackState2.Paused) {
                rewindSeconds -= prefs.getInt("autorewind_pause");
            }

            if (rewindSeconds != 0) {
                long target = 0L;
                long position;
                if (this.engine != null) {
                    // positionUs is static microseconds, shared by all engines; without an engine
                    // the last saved position of this path is used instead.
                    position = PlaybackEngine2.positionUs / 1000L;
                } else {
                    String currentPath = this.path;
                    synchronized (PlaybackHelper.LOCK) {
                        HistoryDatabase history = HistoryDatabase.instance;
                        position = history != null ? history.getPosition(currentPath) : 0L;
                    }
                }

                // A negative position means unknown, so no rewind is done and nothing is written.
                if (position >= 0L) {
                    // Rewinding past the start clamps to 0: position 4000 ms with 10 s gives
                    // -6000, so target stays 0.
                    long rewound = position - rewindSeconds * 1000;
                    if (rewound >= 0L) {
                        target = rewound;
                    }

                    PlaybackEngine2 player = this.engine;
                    if (player != null) {
                        player.seekTo(target);
                    }

                    String currentPath = this.path;
                    synchronized (PlaybackHelper.LOCK) {
                        HistoryDatabase history = HistoryDatabase.instance;
                        if (history != null) {
                            history.setPosition(currentPath, target);
                        }
                    }
                }
            }

            // Reset so a later stop without a new processStopRequest(true) does not rewind twice.
            this.resumeState = PlaybackState2.Retrieving;
        }

        this.setState(PlaybackState2.Stopped);
        this.notifyServiceState(1);
        PlaybackEngine2 player = this.engine;
        if (player != null) {
            player.savePosition();
            PlaybackEngine2 current = this.engine;
            if (current != null) {
                current.updateWakeLock(false);
                // Detaching the listener before dropping the engine keeps late callbacks from that
                // engine out of this task.
                current.listener = null;
            }

            this.engine = null;
        }

        this.abandonAudioFocus();
        // Pending remove from the Paused state: the service updates its foreground state with this
        // task instead of showing the stopped notification.
        if (this.removeRequested) {
            this.text = this.getContext().getString(2131821155);
            this.broadcastState();
            ((AppService) this.getService()).updateForegroundState(this);
            this.removeRequested = false;
            return;
        }

        // Terminating: the flag is consumed here and the service handles the foreground state,
        // since the task is being removed.
        if (this.terminating) {
            this.terminating = false;
            ((AppService) this.getService()).updateForegroundState(this);
            return;
        }

        this.text = this.getContext().getString(2131821155);
        this.updateNotification();
    }

    /**
     * Starts the file at path from scratch: remembers path and mode as the last played, builds a
     * new engine with createPlayer, resolves the item if the path changed and asks the engine to
     * prepare; the engine answers through onStarted or onError.
     */
    public final void startPlayback() {
        PlaybackState2 stopped = PlaybackState2.Stopped;
        this.setState(stopped);
        // Saved before anything can fail, so the last requested path and mode are stored even when
        // preparation throws.
        AppHelper.setPrefString("last_path", this.path);
        AppHelper.setPrefString("last_mode", PlaybackHelper.modeToString(this.playMode));

        try {
            this.text = this.getContext().getString(2131821152);
            this.broadcastState();
            // Code 6 publishes position -1 in notifyServiceState, as the old position no longer
            // applies.
            this.notifyServiceState(6);
            this.createPlayer();
            this.setState(PlaybackState2.Preparing);
            MediaItem item = this.program;
            // The item is resolved again only when the path differs from the current item's file
            // path; a restart of the same file keeps the item and its artwork.
            if (!Objects.equals(item != null ? item.getFilePath() : null, this.path)) {
                MediaItem resolved = PlaybackHelper.resolveItem(this.path);
                this.program = resolved;
                String currentPath = this.path;
                currentSource = resolved;
                PlaybackHelper.cacheTrack(resolved, currentPath);
                // The reload coroutine runs on the main scope and does not hold up preparation.
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReloadTaskC(this, null));
            }

            MediaItem current = this.program;
            Long modified;
            long date;
            if (current != null && (modified = current.getDateModified()) != null) {
                date = modified;
            } else {
                date = 0L;
            }

            String timestamp;
            // A date of 0 or less, or none, gives an empty timestamp; otherwise it is formatted in
            // Asia/Tokyo with the zone offset appended by the Z pattern.
            if (date > 0L) {
                CalendarTime time = new CalendarTime(date);
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.JAPAN);
                format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
                timestamp = format.format(((Calendar) time.calendar).getTime());
            } else {
                timestamp = "";
            }

            this.fileTimestamp = timestamp;
            PlaybackEngine2 player = this.engine;
            if (player != null) {
                player.prepare(this.getContext().getApplicationContext(), this.path, this.program);
            } else {
                // Kept for the case createPlayer left no engine; state goes back to Stopped with
                // code 1.
                this.setState(stopped);
                this.notifyServiceState(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // onError(null, 0, 0) takes the what-0 path: message, Stopped and engine release; the
            // two lines after it repeat the stopped state.
            this.onError(null, 0, 0);
            this.setState(stopped);
            this.notifyServiceState(1);
        }
    }

    /**
     * Pauses the engine, saves the position, then applies the pause auto rewind. Does nothing
     * while Retrieving, and only pauses from Playing.
     */
    public final void pausePlayback() {
        PlaybackState2 state = this.currentState;
        if (state == PlaybackState2.Retrieving) {
            return;
        }

        PlaybackEngine2 player = this.engine;
        if (player != null) {
            PlaybackEngine core = player.engine;
            // speedDirty marks a pending speed change such as fast forward; a pause press then
            // only ends it and resumes normal updates.
            if (core.speedDirty) {
                core.applyPendingRate();
                player.startUpdates();
                return;
            }
        }

        if (state == PlaybackState2.Playing) {
            this.setState(PlaybackState2.Paused);
            PlaybackEngine2 current = this.engine;
            if (current != null) {
                current.updateWakeLock(false);
                if (current.file != null) {
                    PlaybackEngine core = current.engine;
                    core.applyPendingRate();
                    if (core.isPlaying()) {
                        int positionMs = (int) (PlaybackEngine2.positionUs / 1000L);
                        AudioTrack track = core.audioTrack;
                        if (track != null) {
                            // paused and positionOffset tell applyAudioFocus, on resume, how long
                            // the track was paused so it can shift the engine's start time.
                            core.paused = true;
                            track.pause();
                            core.positionOffset = System.nanoTime();
                        }

                        // Saved under the engine's static current path; the save after the rewind
                        // below uses this task's path.
                        String currentPath = PlaybackEngine2.currentPath;
                        long savedMs = positionMs;
                        synchronized (PlaybackHelper.LOCK) {
                            HistoryDatabase history = HistoryDatabase.instance;
                            if (history != null) {
                                history.setPosition(currentPath, savedMs);
                            }
                        }

                        current.startUpdates();
                    }
                }
            }

            // Auto rewind on pause in seconds, applied as a negative relative seek; stopPlayback
            // later subtracts this amount from its own rewind.
            int rewindSeconds = AppHelper.getSaveData().getInt("autorewind_pause");
            if (rewindSeconds != 0) {
                PlaybackEngine2 rewinding = this.engine;
                if (rewinding != null) {
                    rewinding.seekRelative(-rewindSeconds);
                }
            }

            // Saved again after the rewind so the stored position is the rewound one.
            if (this.engine != null) {
                long positionMs = PlaybackEngine2.positionUs / 1000L;
                String currentPath = this.path;
                synchronized (PlaybackHelper.LOCK) {
                    HistoryDatabase history = HistoryDatabase.instance;
                    if (history != null) {
                        history.setPosition(currentPath, positionMs);
                    }
                }
            }

            this.notifyServiceState(2);
            this.text = this.getContext().getString(2131821153);
            this.updateNotification();
        }
    }

    /**
     * Brings playback back: requests focus if needed, then resumes a paused engine, restarts a
     * playing one or starts the file anew. Clearing text and subtitle first drops any error
     * message left by onError.
     */
    public final void resumePlayback() {
        this.text = "";
        this.subtitle = "";
        AudioFocusState focused = AudioFocusState.Focused;
        if (this.audioFocusState != focused) {
            AudioFocusListener helper = this.audioFocusHelper;
            if (helper != null) {
                helper.ignoreChanges = false;
                AudioManager audioManager = helper.audioManager;
                if (Build.VERSION.SDK_INT >= 26) {
                    // The built request is kept in helper.focusRequest so abandonAudioFocus can
                    // release the same request. If focus is refused, the old lost state remains,
                    // so the applyAudioFocus below either stops the engine or plays ducked.
                    AudioFocusRequest.Builder builder = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
                    builder.setOnAudioFocusChangeListener(helper);
                    if (1 == audioManager.requestAudioFocus(helper.focusRequest = builder.build())) {
                        this.audioFocusState = focused;
                    }
                } else if (1 == audioManager.requestAudioFocus(helper, 3, 1)) {
                    this.audioFocusState = focused;
                }
            }
        }

        PlaybackState2 paused = PlaybackState2.Paused;
        if (this.currentState == paused) {
            PlaybackEngine2 player = this.engine;
            MediaItem file;
            String filePath;
            if (player != null && (file = player.file) != null) {
                filePath = file.getFilePath();
            } else {
                filePath = null;
            }

            // A different file was requested while paused: drop the paused one
            if (!Objects.equals(filePath, this.path)) {
                PlaybackEngine2 current = this.engine;
                if (current != null) {
                    // The listener is removed before the stop so the old engine's onStopped cannot
                    // run stopPlayback for this task; state Stopping then leads to startPlayback
                    // below.
                    current.listener = null;
                }

                if (current != null) {
                    current.stopPlayback();
                }

                this.currentState = PlaybackState2.Stopping;
            }
        }

        PlaybackState2 state = this.currentState;
        PlaybackState2 playing = PlaybackState2.Playing;
        // Paused with the same file: applyAudioFocus restarts the existing AudioTrack instead of
        // preparing again.
        if (state == paused) {
            this.setState(playing);
            this.applyAudioFocus();
            this.text = this.getContext().getString(2131821154);
            this.updateNotification();
            this.notifyServiceState(3);
            return;
        }

        // Already Playing: a pending speed change only ends; otherwise the engine is released and
        // the file prepared again after a 100 ms pause.
        if (state == playing) {
            PlaybackEngine2 player = this.engine;
            if (player != null) {
                PlaybackEngine core = player.engine;
                if (core.speedDirty) {
                    core.applyPendingRate();
                    player.startUpdates();
                    return;
                }
            }

            if (player != null) {
                player.savePosition();
                PlaybackEngine2 current = this.engine;
                if (current != null) {
                    current.updateWakeLock(false);
                    current.listener = null;
                }

                this.engine = null;
            }

            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
            }

            this.startPlayback();
            return;
        }

        // Stopped, Stopping, Retrieving and Preparing all start the file from scratch.
        this.startPlayback();
    }

    /**
     * Seeks to positionMs; while the engine is playing it owns the position, otherwise the
     * position is also written to history so the next start begins there, and the session is told.
     */
    public final void seekTo(long positionMs) {
        PlaybackEngine2 player = this.engine;
        if (player != null) {
            player.seekTo(positionMs);
            if (player.engine.isPlaying()) {
                return;
            }
        }

        String currentPath = this.path;
        synchronized (PlaybackHelper.LOCK) {
            HistoryDatabase history = HistoryDatabase.instance;
            if (history != null) {
                history.setPosition(currentPath, positionMs);
            }
        }

        this.updateServiceState();
    }

    /**
     * Starts a stop: ends a pending speed change instead when Playing, clears the sleep timer and
     * asks the engine to stop; the engine's onStopped then runs stopPlayback. updateState records
     * resumeState for auto rewind.
     */
    public final void processStopRequest(boolean updateState) {
        PlaybackState2 playing = PlaybackState2.Playing;
        if (this.currentState == playing) {
            PlaybackEngine2 player = this.engine;
            if (player != null) {
                PlaybackEngine core = player.engine;
                if (core.speedDirty) {
                    core.applyPendingRate();
                    player.startUpdates();
                    return;
                }
            }
        }

        this.autoStop = false;
        if (this.title.length() > 0) {
            this.title = "";
            this.mainHandler.removeCallbacks(this.updateTask);
            this.updateNotification();
        }

        if (updateState) {
            this.resumeState = this.currentState;
        }

        PlaybackState2 state = this.currentState;
        // States other than Playing, Paused and Preparing have no running engine to stop, so only
        // the published state changes, and only when updateState is true.
        if (state != playing && state != PlaybackState2.Paused) {
            if (state != PlaybackState2.Preparing) {
                if (updateState) {
                    this.setState(PlaybackState2.Stopped);
                    this.notifyServiceState(1);
                }

                return;
            }
        }

        this.setState(PlaybackState2.Stopping);
        PlaybackEngine2 player = this.engine;
        if (player != null) {
            player.stopPlayback();
        }
    }

    /**
     * Toggle used by "playpause". Playing pauses when pause_enable is on and stops otherwise;
     * Stopped, Paused and Retrieving resume; other states such as Preparing ignore the press.
     */
    public final void playPause(boolean fromStop) {
        PlaybackState2 state = this.currentState;
        if (state == PlaybackState2.Playing) {
            PlaybackEngine2 player = this.engine;
            if (player != null) {
                PlaybackEngine engine = player.engine;
                if (engine.speedDirty) {
                    engine.applyPendingRate();
                    player.startUpdates();
                    return;
                }
            }

            if (AppHelper.getSaveData().getBoolean("pause_enable")) {
                this.pausePlayback();
            } else {
                this.processStopRequest(true);
            }
        } else {
            if (state != PlaybackState2.Stopped
                    && state != PlaybackState2.Paused
                    && state != PlaybackState2.Retrieving) {
                return;
            }

            // With fromStop and a state other than Paused, only PlaybackEngine2.playSound() runs
            // and playback is not started.
            if (fromStop && state != PlaybackState2.Paused) {
                PlaybackEngine2.playSound();
            } else {
                this.resumePlayback();
            }
        }
    }

    /**
     * Broadcasts the task's full state for other components: path, display title, state name,
     * message with subtitle preferred over text, sleep timer label and mode.
     */
    public final void broadcastState() {
        Bundle bundle = new Bundle();
        bundle.putInt("notification_id", this.identifier);
        bundle.putString("task", "mediaplayer");
        bundle.putString("path", this.path);
        bundle.putString("title", this.title2);
        bundle.putString("state", this.currentState.toString());
        String msg = this.subtitle.length() == 0 ? this.text : this.subtitle;
        bundle.putString("message", msg);
        bundle.putString("sleep", this.title);
        bundle.putBoolean("playlist_mode", this.playMode == PlaylistKind.Playlist);
        bundle.putString("playmode", PlaybackHelper.modeToString(this.playMode));
        AppUtils.broadcastActionWithExtras("jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAYER_UPDATE", bundle);
    }

    /**
     * Publishes a state code and position to the session. Codes used in this class: 1 after stops,
     * 2 on pause, 3 on play, 4 during a pending speed change, 6 while preparing.
     */
    public final void notifyServiceState(int stateCode) {
        long currentPositionMs;
        if (this.engine != null) {
            currentPositionMs = PlaybackEngine2.positionUs / 1000L;
        } else {
            String currentPath = this.path;
            synchronized (PlaybackHelper.LOCK) {
                HistoryDatabase history = HistoryDatabase.instance;
                currentPositionMs = history != null ? history.getPosition(currentPath) : 0L;
            }
        }

        // -1 stands for an unknown position: a negative value, or code 6 where the old position
        // does not apply.
        if (currentPositionMs < 0L || stateCode == 6) {
            currentPositionMs = -1L;
        }

        AppService service = (AppService) this.getService();
        // Only the service's active task publishes, or any task while the task list is empty, so
        // an inactive task cannot overwrite the session state.
        if (Objects.equals(service.activeTask, this) || service.taskList.isEmpty()) {
            service.updatePlaybackState(stateCode, currentPositionMs);
        }
    }

    /**
     * Derives the code from the current state instead of taking one: no engine or Stopped gives 1,
     * Paused 2, a pending speed change 4, anything else 3; the position rules match
     * notifyServiceState.
     */
    public final void updateServiceState() {
        PlaybackEngine2 player = this.engine;
        int stateCode;
        if (player != null) {
            PlaybackState2 state = this.currentState;
            if (state != PlaybackState2.Stopped) {
                if (state == PlaybackState2.Paused) {
                    stateCode = 2;
                } else if (player.engine.speedDirty) {
                    stateCode = 4;
                } else {
                    stateCode = 3;
                }
            } else {
                stateCode = 1;
            }
        } else {
            stateCode = 1;
        }

        long position;
        if (player != null) {
            position = PlaybackEngine2.positionUs / 1000L;
        } else {
            String currentPath = this.path;
            synchronized (PlaybackHelper.LOCK) {
                HistoryDatabase history = HistoryDatabase.instance;
                position = history != null ? history.getPosition(currentPath) : 0L;
            }
        }

        if (position < 0L || stateCode == 6) {
            position = -1L;
        }

        AppService service = (AppService) this.getService();
        if (Objects.equals(service.activeTask, this) || service.taskList.isEmpty()) {
            service.updatePlaybackState(stateCode, position);
        }
    }

    /**
     * timeSpec < 0 cancels the timer, 0 stops after the current file via autoStop, and > 0 is a
     * delay in seconds after which updateTask runs. title receives the label shown in the
     * notification and broadcast as "sleep".
     */
    public final void setSleepTimer(int timeSpec) {
        this.autoStop = false;
        int length = this.title.length();
        Runnable task = this.updateTask;
        Handler handler = this.mainHandler;
        // A non-empty label means a timer may be pending, so its task is removed before the new
        // setting.
        if (length > 0) {
            handler.removeCallbacks(task);
        }

        if (timeSpec < 0) {
            handler.removeCallbacks(task);
            this.title = "";
            this.updateNotification();
            return;
        }

        if (timeSpec == 0) {
            // Stop when the current file ends
            this.autoStop = true;
            this.title = this.getContext().getString(2131821118);
            this.updateNotification();
            return;
        }

        this.autoStop = false;
        handler.removeCallbacks(task);
        if (timeSpec > 0) {
            Calendar end = Calendar.getInstance();
            end.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
            // Field 13 is Calendar.SECOND; updatedAt is one second past the delay. Example:
            // timeSpec 1800 posts updateTask after 1,800,000 ms.
            end.add(13, timeSpec + 1);
            MediaNotification.updatedAt = end.getTimeInMillis();
            handler.postDelayed(task, timeSpec * 1000L);
            DateFormat endFormat = new SimpleDateFormat("HH:mm", Locale.US);
            endFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
            endFormat.format(end.getTime());
        }

        // The label is the Asia/Tokyo clock time timeSpec seconds from now in HH:mm; 1800 shows
        // the time 30 minutes ahead.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        calendar.add(13, timeSpec);
        DateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        this.title = format.format(calendar.getTime());
        this.updateNotification();
    }

    /**
     * Rebuilds the notification for the current state, posts it, keeps the service in the
     * foreground while active, claims the active task slot, broadcasts the state and, for the
     * active task, updates the media session metadata.
     */
    public final void updateNotification() {
        PlaybackState2 state = this.currentState;
        PlaybackState2 stopped = PlaybackState2.Stopped;
        PlaybackState2 stopping = PlaybackState2.Stopping;
        // Preparing and Retrieving count as playing for the buttons, so the play notification
        // shows during preparation; active is false only when Stopped or Stopping.
        boolean playing = state != stopped && state != stopping && state != PlaybackState2.Paused;
        boolean active = state != stopped && state != stopping;
        PlaybackEngine2 player = this.engine;
        boolean fastForward = player != null ? player.engine.speedDirty : false;
        String displayTitle = this.title2;
        boolean quick = this.quickControl;
        // quickControl uses the builder-based notifications; the other branch fills custom
        // RemoteViews layouts.
        if (quick) {
            if (displayTitle == null || displayTitle.length() <= 0) {
                MediaItem item = this.program;
                if (item != null) {
                    displayTitle = item.getDisplayName();
                    if (displayTitle == null) {
                        displayTitle = "";
                    }
                } else {
                    displayTitle = "";
                }
            }

            MediaItem item = this.program;
            String artist;
            if (item == null || (artist = item.artist) == null) {
                artist = "";
            }

            String album;
            if (item == null || (album = item.album) == null) {
                album = "";
            }

            NotificationCompat.Builder play = this.getBuilderPlay();
            play.setLargeIcon(this.artwork);
            play.setContentTitle(displayTitle);
            play.setContentText(artist);
            play.setSubText(album);
            NotificationCompat.Builder ff = this.getBuilderFFW();
            ff.setLargeIcon(this.artwork);
            ff.setContentTitle(displayTitle);
            ff.setContentText(artist);
            ff.setSubText(album);
            NotificationCompat.Builder stop = this.getBuilderStop();
            stop.setLargeIcon(this.artwork);
            stop.setContentTitle(displayTitle);
            stop.setContentText(artist);
            stop.setSubText(album);
            this.notificationPlay = this.getBuilderPlay().build();
            this.notificationFFW = this.getBuilderFFW().build();
            Notification current = this.getBuilderStop().build();
            this.notificationStop = current;
            // Shown notification: the stop one unless playing, and while playing the fast-forward
            // one when a speed change is pending.
            if (playing) {
                current = fastForward ? this.notificationFFW : this.notificationPlay;
            }

            this.notification = current;
        } else {
            String message = this.subtitle.length() == 0 ? this.text : this.subtitle;
            // Both the normal and big layouts get the same text and button state; skip and speed
            // buttons exist only on the big layout.
            MediaNotification.updateEpgText(this.getViewsPlay(), this.program, message, this.title, displayTitle);
            MediaNotification.updateEpgText(this.getViewsPlayBig(), this.program, message, this.title, displayTitle);
            this.updateButtonState(this.getViewsPlay(), playing, fastForward);
            this.updateButtonState(this.getViewsPlayBig(), playing, fastForward);
            RemoteViews views = this.getViewsPlayBig();
            SettingsManager prefs = AppHelper.getSaveData();
            // Two lists of eight view ids; bindSkipButtons pairs the first with the skip_list
            // entries and the second with skip_list2, which is used only when add_skip_button is
            // also on.
            List defaultSkipButtons = Arrays.asList(new Integer[] {2131230882, 2131230883, 2131230884, 2131230885, 2131230886, 2131230887, 2131230888, 2131230889});
            List defaultSkipKeys = Arrays.asList(new Integer[] {2131230890, 2131230891, 2131230892, 2131230893, 2131230894, 2131230895, 2131230896, 2131230897});
            boolean showSkip = prefs.getBoolean("notification_visible_skip");
            List secondSkipKeys = Collections.emptyList();
            if (showSkip) {
                String skipList = prefs.getString("skip_list");
                this.bindSkipButtons(views, StringsKt.split(skipList, new String[] {","}, false, 0), defaultSkipButtons);
                if (prefs.getBoolean("add_skip_button")) {
                    String skipList2 = prefs.getString("skip_list2");
                    secondSkipKeys = StringsKt.split(skipList2, new String[] {","}, false, 0);
                }
            } else {
                // With skip buttons hidden, the first row is bound to an empty list.
                this.bindSkipButtons(views, secondSkipKeys, defaultSkipButtons);
            }

            this.bindSkipButtons(views, secondSkipKeys, defaultSkipKeys);
            List speedViewIds = Arrays.asList(new Integer[] {2131230898, 2131230899, 2131230900, 2131230901, 2131230902, 2131230903});
            if (prefs.getBoolean("notification_visible_speed")) {
                float currentSpeed = prefs.getFloat("speed");
                String speedPresetString = prefs.getString("speed_preset");
                ArrayList speedPresets = new ArrayList(StringsKt.split(speedPresetString, new String[] {","}, false, 0));
                this.textColor = this.getContext().getColor(2131034932);
                this.highlightColor = this.getContext().getColor(2131034933);
                int size = speedViewIds.size();
                // Each of the six speed views is visible (0) when a preset exists at its index and
                // gone (8) otherwise; a click sends the "speed" command with that preset's value.
                for (int i = 0; i < size; i++) {
                    int viewId = ((Number) speedViewIds.get(i)).intValue();
                    views.setViewVisibility(viewId, speedPresets.size() > i ? 0 : 8);
                    if (speedPresets.size() > i) {
                        // An empty preset counts as speed 1.00 while its label stays empty.
                        float speed = Float.parseFloat(((String) speedPresets.get(i)).isEmpty() ? "1.00" : (String) speedPresets.get(i));
                        Intent intent = new Intent();
                        intent.putExtra("task", "mediaplayer");
                        intent.putExtra("speed_value", speed);
                        views.setOnClickPendingIntent(viewId, this.createCommandIntent(this.getContext(), "speed", intent.getExtras()));
                        views.setTextViewText(viewId, (CharSequence) speedPresets.get(i));
                        // The current speed is found by exact float equality, so only a preset
                        // equal to the saved value is highlighted.
                        views.setTextColor(viewId, speed == currentSpeed ? this.highlightColor : this.textColor);
                    }
                }
            } else {
                int size = speedViewIds.size();
                for (int i = 0; i < size; i++) {
                    views.setViewVisibility(((Number) speedViewIds.get(i)).intValue(), 8);
                }
            }

            this.notification = playing ? this.notificationPlay : this.notificationStop;
        }

        AppService service = (AppService) this.getService();
        NotificationManagerCompat notificationManager = service.mNotificationManager;
        // Posted under id 2, the same id used for startForeground below.
        notificationManager.notify(2, this.notification);
        // From API 31 the service is put in the foreground only while active; on older versions
        // every update does it.
        if (Build.VERSION.SDK_INT < 31 || active) {
            service.startForeground(2, this.notification);
        }

        // A task takes over at once only when the service has no active task; a running task
        // takes over below.
        if (service.activeTask == null) {
            service.activeTask = this;
        }

        if (active) {
            this.visible = active;
            // An active task takes the slot from the previous one, which is first passed to
            // updateForegroundState; an inactive task leaves the slot and updates its own
            // foreground state.
            if (!Objects.equals(service.activeTask, this)) {
                PlayerNotification previous = service.activeTask;
                if (previous != null) {
                    service.updateForegroundState(previous);
                }

                service.activeTask = this;
            }
        } else {
            service.updateForegroundState(this);
        }

        this.broadcastState();
        MediaItem item = this.program;
        AppService activeService = (AppService) this.getService();
        // Only the active task writes session metadata, so a background task cannot replace what
        // the session shows.
        if (Objects.equals(activeService.activeTask, this)) {
            String displayName;
            if (item == null || (displayName = item.getDisplayName()) == null) {
                displayName = "";
            }

            MediaItem current = this.program;
            String artist;
            if (current == null || (artist = current.artist) == null) {
                artist = "";
            }

            String album;
            if (current == null || (album = current.album) == null) {
                album = "";
            }

            String subtitleText;
            // The session subtitle is the artist, falling back to the album when the item has no
            // artist.
            if (item == null || (subtitleText = item.artist) == null) {
                subtitleText = album;
            }

            PlaybackEngine2 source = this.engine;
            long duration = 0L;
            long durationMs;
            resolveDuration: {
                if (source != null) {
                    MediaItem file = source.file;
                    if (file != null) {
                        // ADTS streams carry no duration; estimate it from the byte count and bit rate
                        if (file instanceof DriveFile && file.getMimeType().equals("audio/vnd.dlna.adts")) {
                            // Example: lastTimestamp 960000 and rate 128000 give 960000 × 8 /
                            // 128000 = 60, so durationUs becomes 60,000,000 and durationMs 60000.
                            // The quotient is cut to whole units before it is multiplied.
                            float bitRate = DownloadSession.currentRate();
                            PlaybackEngine2.durationUs = (long) (source.lastTimestamp * 8L / bitRate) * 1000000L;
                        }

                        durationMs = PlaybackEngine2.durationUs / 1000L;
                    } else {
                        durationMs = 0L;
                    }

                    // A zero or negative engine duration falls through to the item's own duration,
                    // or 0 when it has none.
                    if (durationMs > 0L) {
                        break resolveDuration;
                    }
                }

                MediaItem fallback = this.program;
                if (fallback != null) {
                    Long itemDuration = fallback.getDuration();
                    if (itemDuration != null) {
                        duration = itemDuration;
                    }
                }

                durationMs = duration;
            }

            try {
                MediaMetadataCompat.Builder metadata = new MediaMetadataCompat.Builder();
                metadata.putString("android.media.metadata.DISPLAY_TITLE", displayName);
                metadata.putString("android.media.metadata.DISPLAY_SUBTITLE", subtitleText);
                metadata.putString("android.media.metadata.TITLE", displayName);
                metadata.putString("android.media.metadata.ARTIST", artist);
                metadata.putString("android.media.metadata.ALBUM", album);
                metadata.putString("android.media.metadata.MEDIA_ID", this.path);
                metadata.putString("android.media.metadata.AUTHOR", "mediaplayer");
                metadata.putLong("android.media.metadata.DURATION", durationMs);
                String timeFormat = this.fileTimestamp;
                metadata.putString("android.media.metadata.DATE", timeFormat == null ? "" : timeFormat);
                // Artwork goes into the metadata only in quick control mode.
                if (quick) {
                    metadata.putBitmap("android.media.metadata.ART", this.artwork);
                }

                MediaSessionCompat mediaSession = activeService.mMediaSession;
                mediaSession.setMetadata(metadata.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores a stop notification without a delete intent in PlayerNotification.cachedNotification,
     * then puts piDel back on the builder for later builds. Quick control mode on API 30 and later
     * does nothing; the custom layout first resets its buttons to the not-playing look.
     */
    @Override
    public final void dispose() {
        if (this.quickControl) {
            if (Build.VERSION.SDK_INT >= 30) {
                return;
            }

            this.getBuilderStop().setDeleteIntent(null);
            PlayerNotification.cachedNotification = this.getBuilderStop().build();
        } else {
            this.updateButtonState(this.getViewsPlay(), false, false);
            this.getBuilderStop().setDeleteIntent(null);
            PlayerNotification.cachedNotification = this.getBuilderStop().build();
        }

        NotificationCompat.Builder builder = this.getBuilderStop();
        builder.setDeleteIntent(this.piDel);
    }

    /**
     * Dispatches a command action; unknown actions are ignored. "stop" and a "remove" while Paused
     * leave the switch and end in processStopRequest(true) at the bottom.
     */
    @Override
    public final void handleCommand(Intent intent, String action) {
        switch (action) {
            case "becoming_noisy": {
                // Only a playing task reacts when the audio output becomes noisy; it stops and
                // shows a short toast (0 is LENGTH_SHORT) that replaces any earlier one.
                if (this.currentState != PlaybackState2.Playing) {
                    return;
                }

                this.processStopRequest(true);
                String message = this.getContext().getString(2131821149);
                Toast previous = this.toast;
                if (previous != null) {
                    previous.cancel();
                }

                Toast created = Toast.makeText(this.getContext(), message, 0);
                this.toast = created;
                if (created != null) {
                    created.show();
                }

                return;
            }
            case "playpause":
                this.playPause(false);
                return;
            case "chapter_next":
                this.nextChapter();
                return;
            case "chapter_prev":
                this.prevChapter();
                return;
            case "remove":
                // While Paused the task is stopped first, and stopPlayback sees removeRequested;
                // in other states the service removes the task at once.
                if (this.currentState == PlaybackState2.Paused) {
                    this.removeRequested = true;
                    break;
                }

                ((AppService) this.getService()).removeTask(this);
                return;
            case "seek_pause": {
                PlaybackEngine2 player = this.engine;
                if (player != null) {
                    // Ends a pending speed change and sets the engine speed again.
                    PlaybackEngine core = player.engine;
                    core.applyPendingRate();
                    core.setSpeed();
                }

                return;
            }
            case "next":
                this.handleMediaButton(3);
                return;
            case "prev":
                this.handleMediaButton(2);
                return;
            case "seek":
                // The "position" extra is in seconds; seekTo takes milliseconds.
                this.seekTo((intent != null ? intent.getIntExtra("position", 0) : 0) * 1000L);
                return;
            case "skip": {
                // "sec" is a relative skip in seconds, negative for backwards; 0 or a missing
                // extra does nothing.
                int seconds = intent != null ? intent.getIntExtra("sec", 0) : 0;
                if (seconds == 0) {
                    return;
                }

                PlaybackEngine2 player = this.engine;
                if (player != null) {
                    player.seekRelative(seconds);
                }

                this.broadcastState();
                return;
            }
            case "stop":
                break;
            case "pause":
                this.pausePlayback();
                return;
            case "sleep":
                // A missing extra counts as -1, which cancels the sleep timer.
                this.setSleepTimer(intent != null ? intent.getIntExtra("sleep_time", -1) : -1);
                return;
            case "speed": {
                float newSpeed = 1.0F;
                if (intent != null) {
                    newSpeed = intent.getFloatExtra("speed_value", 1.0F);
                }

                SettingsManager prefs = AppHelper.getSaveData();
                // The speed is written and saved only when it changes; the engine takes it in
                // either case.
                if (prefs.getFloat("speed") != newSpeed) {
                    prefs.setFloat("speed", newSpeed);
                    prefs.save();
                }

                PlaybackEngine2 player = this.engine;
                if (player != null) {
                    PlaybackEngine core = player.engine;
                    core.applyPendingRate();
                    core.setRate(newSpeed);
                }

                this.broadcastState();
                this.updateServiceState();
                this.updateNotification();
                // Widgets are refreshed because they show the speed setting too.
                RadioWidgetProvider.updateWidgets(this.getContext().getApplicationContext(), WidgetControl.class);
                return;
            }
            case "track_next":
                this.handleMediaButton(1);
                return;
            case "track_prev":
                this.handleMediaButton(0);
                return;
            case "seek_chapter": {
                int index = intent != null ? intent.getIntExtra("position", 0) : 0;
                PlaybackEngine2 player = this.engine;
                if (player != null) {
                    List cues = player.cues;
                    // Out-of-range chapter indexes are ignored.
                    if (cues != null && index >= 0 && index < cues.size()) {
                        player.seekTo(((CueObject) player.cues.get(index)).msec);
                    }
                }

                return;
            }
            case "terminate":
                // Set before the stop so stopPlayback and onError treat the task as going away.
                this.terminating = true;
                this.processStopRequest(true);
                ((AppService) this.getService()).removeTask(this);
                return;
            default:
                return;
        }

        this.processStopRequest(true);
    }

    /**
     * Builds a command intent for this task's action; the "task" extra routes it back to a media
     * player task.
     */
    @Override
    public final PendingIntent createActionIntent(String action) {
        Intent intent = new Intent();
        intent.putExtra("task", "mediaplayer");
        return this.createCommandIntent(this.getContext(), action, intent.getExtras());
    }

    /**
     * Skips to the end of the current chapter, optionally past short chapters; acts only while
     * playing with cues. Reaching the end of the file resets the position to 0 instead of seeking.
     */
    @Override
    public final void nextChapter() {
        PlaybackEngine2 player = this.engine;
        if (player != null && player.engine.isPlaying() && player.cues != null) {
            SettingsManager prefs = AppHelper.getSaveData();
            // Interval in microseconds: cue_auto_skip_sec 5 gives 5,000,000.
            long skipInterval = prefs.getInt("cue_auto_skip_sec") * 1000 * 1000L;
            long chapterEnd = player.chapterEndUs;
            boolean autoskip = player.chapterAutoskip;
            boolean skipped = false;
            if (autoskip) {
                // Skip over chapters that are no longer than the configured interval
                while (true) {
                    // Each pass moves the chapter bounds to the chapter at chapterEnd; a chapter
                    // no longer than the interval is skipped, and the loop also stops when the
                    // chapter ends at or past the file's duration.
                    player.updateChapter(chapterEnd);
                    long end = player.chapterEndUs;
                    if (end - player.chapterStartUs > skipInterval) {
                        break;
                    }

                    skipped = true;
                    if (end >= PlaybackEngine2.durationUs) {
                        chapterEnd = end;
                        break;
                    }

                    chapterEnd = end;
                }
            }

            if (skipped && prefs.getBoolean("cue_auto_skip_se")) {
                PlaybackEngine2.playSound();
            }

            // Sent right away with the current cue index, so the engine learns of the chapter
            // change before the seek.
            player.sendMessageDelayed(0L, 401, player.currentCueIndex);
            // Landing exactly on the duration means the last chapter was passed: position 0 is set
            // in the engine and in history instead of a seek.
            if (chapterEnd == PlaybackEngine2.durationUs) {
                PlaybackEngine2.positionUs = 0L;
                player.postMessage(2);
                String currentPath = PlaybackEngine2.currentPath;
                synchronized (PlaybackHelper.LOCK) {
                    HistoryDatabase history = HistoryDatabase.instance;
                    if (history != null) {
                        history.setPosition(currentPath, 0L);
                    }
                }
            } else {
                player.seekTo(chapterEnd / 1000L);
            }
        }
    }

    /**
     * Goes to the previous chapter when pressed shortly after a chapter start, otherwise back to
     * the start of the current chapter; acts only while playing with cues.
     */
    @Override
    public final void prevChapter() {
        PlaybackEngine2 player = this.engine;
        if (player != null) {
            PlaybackEngine core = player.engine;
            if (core.isPlaying()) {
                List cues = player.cues;
                if (cues != null) {
                    long currentStart = player.chapterStartUs;
                    // Within the first three seconds of a chapter go to the previous one, else to the chapter start
                    if (currentStart > 0L && (long) (core.playbackRate * 3.0F * 1E06F) + currentStart > PlaybackEngine2.positionUs) {
                        // The cue holding the millisecond before the current chapter start is the
                        // previous chapter; if none is found the seek goes to 0.
                        Integer cueIndex = ChapterListFragment.findCueIndex(cues, currentStart / 1000L - 1L);
                        if (cueIndex != null && cueIndex.intValue() >= 0) {
                            player.seekTo(((CueObject) player.cues.get(cueIndex.intValue())).msec);
                        } else {
                            player.seekTo(0L);
                        }
                    } else {
                        player.seekTo(currentStart / 1000L);
                    }
                }
            }
        }
    }

    /**
     * Advances the stored index and starts the next entry; at the end of the list nothing happens.
     */
    @Override
    public final void nextTrack() {
        PlaylistController store = this.getPlaylistStore();
        if (store.getNextPath(this.path) != null) {
            store.moveNext(this.path);
            PlaybackHelper.startList(this.getContext().getApplicationContext(), PlaybackHelper.modeToString(this.playMode), false, false);
        }
    }

    @Override
    public final void prevTrack() {
        PlaylistController store = this.getPlaylistStore();
        PlaybackHelper lock = PlaybackHelper.INSTANCE;
        String prevPath;
        synchronized (lock) {
            PlaylistInfo info = store.getPlaylistInfo();
            int index = info.getIndex();
            prevPath = null;
            // A previous entry exists only for an index from 1 to the list size; entry index − 1
            // is read, so index 3 gives list entry 2.
            if (index > 0 && info.getIndex() <= info.getList().size()) {
                prevPath = (String) CollectionsKt.getOrNull(info.getList(), info.getIndex() - 1);
            }
        }

        if (prevPath != null) {
            // The index is checked again under the lock before it is decremented, since the
            // playlist may change between the two locked blocks.
            synchronized (lock) {
                PlaylistInfo playlist = store.getPlaylistInfo();
                if (playlist.getIndex() > 0 && playlist.getIndex() <= playlist.getList().size()) {
                    playlist.setIndex(playlist.getIndex() - 1);
                    store.savePlaylist();
                }
            }

            PlaybackHelper.startList(this.getContext().getApplicationContext(), PlaybackHelper.modeToString(this.playMode), false, false);
        }
    }

    /**
     * Applies the focus state to the engine: a loss without ducking stops it, otherwise the volume
     * is set and a stopped AudioTrack is started again. Needs an engine; without one it does
     * nothing.
     */
    public final void applyAudioFocus() {
        if (this.engine != null) {
            AudioFocusState focusState = this.audioFocusState;
            if (focusState == AudioFocusState.NoFocusNoDuck) {
                PlaybackState2 state = this.currentState;
                if (state == PlaybackState2.Playing || state == PlaybackState2.Paused) {
                    this.setState(PlaybackState2.Stopping);
                    PlaybackEngine2 player = this.engine;
                    if (player != null) {
                        player.stopPlayback();
                    }
                }

                // Returns whether or not a stop happened, so volume and restart are skipped when
                // focus is lost without ducking.
                return;
            }

            float volume;
            if (focusState == AudioFocusState.NoFocusCanDuck) {
                // Ducked volume is the lower of the target and duckVolume: app_volume 60 gives
                // 0.1, app_volume 5 keeps 0.05.
                volume = Math.min(this.getTargetVolume(false), this.duckVolume);
            } else {
                volume = this.getTargetVolume(false);
            }

            PlaybackEngine2 player = this.engine;
            if (player != null) {
                AudioTrack track = player.engine.audioTrack;
                if (track != null) {
                    try {
                        // A failing setVolume is ignored and the restart still goes ahead.
                        track.setVolume(volume);
                    } catch (Exception e) {
                    }
                }
            }

            PlaybackEngine2 current = this.engine;
            // Restart only when the engine is not outputting; a playing engine just gets the new
            // volume.
            if (current != null && !current.engine.isPlaying()) {
                PlaybackEngine2 resumed = this.engine;
                if (resumed != null) {
                    resumed.updateWakeLock(true);
                    PlaybackEngine core = resumed.engine;
                    AudioTrack track = core.audioTrack;
                    if (track == null) {
                        core.paused = false;
                    } else {
                        track.play();
                        if (core.paused) {
                            // Shift the start time by the time spent paused
                            long pausedFor = System.nanoTime() - core.positionOffset;
                            core.nanoStart += pausedFor;
                        } else {
                            core.nanoStart = System.nanoTime();
                        }

                        core.paused = false;
                        if (core.clock != null) {
                            core.clock.resume();
                        }
                    }
                }

                this.updateNotification();
            }
        }
    }

    /**
     * Replaces the engine with a new one built from the saved settings: the old engine's position
     * is saved first, then the handler, time-stretch mode, speed and wake lock are set up, and the
     * listener is attached last so no callback reaches this task before setup ends.
     */
    public final void createPlayer() {
        PlaybackEngine2 previous = this.engine;
        if (previous != null) {
            previous.savePosition();
        }

        this.engine = null;
        Log.v("TaskMediaPlayer", "SoundTouch version:" + SoundTouch.getVersionString());
        PlaybackEngine2 player = new PlaybackEngine2();
        this.engine = player;
        player.settings = AppHelper.getSaveData();
        Looper looper = Looper.myLooper();
        if (looper != null) {
            // The handler runs on the calling thread's looper, or the main looper when the caller
            // has none.
            player.handler = new android.support.v4.media.a_2(player, player, looper);
        } else {
            Looper mainLooper = Looper.getMainLooper();
            if (mainLooper == null) {
                player.handler = null;
            } else {
                player.handler = new android.support.v4.media.a_2(player, player, mainLooper);
            }
        }

        PlaybackEngine2.isPrepared = false;
        // Without the time-stretch API the engine uses bufferMultiplier 4 and isPrepared stays
        // false; with it, isPrepared takes the result of probeSpeedLimits.
        if (!AppHelper.getSaveData().getBoolean("use_timestretchapi")) {
            PlaybackEngine2.bufferMultiplier = 4;
        } else {
            PlaybackEngine2.isPrepared = PlaybackEngine2.probeSpeedLimits();
        }

        float rate = AppHelper.getSaveData().getFloat("speed");
        PlaybackEngine engine = player.engine;
        engine.applyPendingRate();
        // The saved speed is applied before preparation, so a new file starts at the user's speed.
        engine.setRate(rate);
        PlaybackEngine2 current = this.engine;
        if (current != null) {
            Context context = this.getContext();
            PowerManager.WakeLock wakeLock = current.wakeLock;
            boolean wasHeld;
            if (wakeLock != null) {
                // An existing wake lock is released and its held state remembered, so the new lock
                // is acquired only if the old one was held.
                if (wakeLock.isHeld()) {
                    current.wakeLock.release();
                    wasHeld = true;
                } else {
                    wasHeld = false;
                }

                current.wakeLock = null;
            } else {
                wasHeld = false;
            }

            (current.wakeLock = ((PowerManager) context.getSystemService("power")).newWakeLock(536870913, PlaybackEngine2.class.getName()))
                    .setReferenceCounted(false);
            // Without reference counting, a single release frees the lock however often it was
            // acquired.
            if (wasHeld) {
                current.wakeLock.acquire();
            }
        }

        PlaybackEngine2 created = this.engine;
        if (created != null) {
            created.listener = this;
        }
    }

    /**
     * The engine's output started: the task is Playing, at the volume its focus allows.
     */
    @Override
    public final void onStarted(PlaybackEngine2 playbackEngine2) {
        // Ignores a replaced engine and a start that arrives after a stop request.
        if (playbackEngine2 != this.engine || this.currentState == PlaybackState2.Stopping) {
            return;
        }
        this.setState(PlaybackState2.Playing);
        this.text = this.getContext().getString(2131821154);
        this.applyAudioFocus();
        // applyAudioFocus may have stopped the engine for lack of focus; Playing is published only
        // if the state survived it.
        if (this.currentState == PlaybackState2.Playing) {
            this.updateNotification();
            this.notifyServiceState(3);
        }
    }

    /**
     * The engine stopped on request (processStopRequest, or focus loss): finish the stop.
     */
    @Override
    public final void onStopped(PlaybackEngine2 playbackEngine2) {
        if (playbackEngine2 == this.engine) {
            this.stopPlayback();
        }
    }

    /**
     * Position tick: the session gets the new position, and the notification follows a fast
     * forward that started or ended.
     */
    @Override
    public final void onTick(PlaybackEngine2 playbackEngine2) {
        if (playbackEngine2 != this.engine) {
            return;
        }
        boolean fastForward = playbackEngine2.engine.speedDirty;
        // The notification is rebuilt only when a speed change starts or ends, not on every tick;
        // the session position is updated on each tick.
        if (fastForward != this.shownFastForward) {
            this.shownFastForward = fastForward;
            this.updateNotification();
        }
        this.updateServiceState();
    }

    /**
     * Last speedDirty value drawn in the notification, compared in onTick.
     */
    public boolean shownFastForward;

    @Override
    public final void onFocusGain() {
        // Repeated gains while Focused change nothing; a paused or stopped task only records the
        // focus and stays as it is.
        if (this.audioFocusState != AudioFocusState.Focused) {
            this.audioFocusState = AudioFocusState.Focused;
            if (this.currentState == PlaybackState2.Playing) {
                this.applyAudioFocus();
            }
        }
    }

    /**
     * Redraws the notification and republishes the session state from the current fields.
     */
    @Override
    public final void refresh() {
        this.updateNotification();
        this.updateServiceState();
    }

    /**
     * Starts in Single mode without focus, with duck volume 0.1 and resumeState Retrieving, so the
     * first stop does no auto rewind.
     */
    public TaskMediaPlayer() {
        this.playMode = PlaylistKind.Single;
        this.duckVolume = 0.1F;
        this.resumeState = PlaybackState2.Retrieving;
        this.audioFocusState = AudioFocusState.NoFocusNoDuck;
    }
}
