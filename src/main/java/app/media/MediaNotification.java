/*
 * Builds and updates the media-player notification for a playback service. Three notification
 * variants (playing, fast-forward and stopped) share one tap target. Remote views get play/pause,
 * seek and skip controls, wired to action intents that subclasses supply. Settings from
 * AppHelper.getSaveData() decide whether a custom RemoteViews layout or a MediaStyle action list
 * is used, and which buttons appear; quick_control is read once per instance, the others on each
 * call. createNotification must run before the notification fields are read, and it leaves
 * notification pointing at the play variant. setState records playback state in AppState and
 * refreshes home-screen widgets when the playing flag flips, while handleMediaButton maps a
 * configured command per button slot to track, chapter, fast-forward or relative-seek operations.
 */
package app.media;

import A.a_2;
import androidx.core.app.NotificationCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jp.gr.java_conf.dbit.radioplayer.MainActivity;
import jp.gr.java_conf.dbit.radioplayer.R;
import jp.gr.java_conf.dbit.widget.WidgetControl;
import jp.gr.java_conf.dbit.widget.WidgetSmall;

import history.HistoryDatabase;

import app.explorer.MediaItem;

import app.dialog.SettingsManager;

import app.player.PlaybackEngine;
import app.player.PlaybackEngine2;
import app.player.PlaybackHelper;
import app.player.TaskMediaPlayer;

import app.overlay.AppHelper;

import app.player2.AppState;

import app.widget.RadioWidgetProvider;


/**
 * Subclasses supply track and chapter navigation and the action PendingIntents. bindSkipButtons
 * and several handleMediaButton branches cast this to TaskMediaPlayer, so calling them on any
 * other subclass throws ClassCastException.
 */
public abstract class MediaNotification extends PlayerNotification {
    /**
     * When quick control is off, viewsPlay is the content of both the play and stop builders and
     * also the stop builder's expanded view; viewsPlayBig is the play builder's expanded view.
     */
    public RemoteViews viewsPlay;
    public RemoteViews viewsPlayBig;

    /**
     * One builder per playback variant. createNotification creates all three afresh on each call,
     * so actions added by an earlier call are not carried over.
     */
    public NotificationCompat.Builder builderPlay;
    public NotificationCompat.Builder builderFFW;
    public NotificationCompat.Builder builderStop;

    /**
     * The built results of the three builders; the inherited notification field is set to
     * notificationPlay at the end of createNotification.
     */
    public Notification notificationPlay;
    public Notification notificationFFW;
    public Notification notificationStop;

    public final NotificationCompat.Builder getBuilderFFW() {
        return this.builderFFW;
    }

    public final NotificationCompat.Builder getBuilderPlay() {
        return this.builderPlay;
    }

    public final NotificationCompat.Builder getBuilderStop() {
        return this.builderStop;
    }

    public final RemoteViews getViewsPlay() {
        return this.viewsPlay;
    }

    public final RemoteViews getViewsPlayBig() {
        return this.viewsPlayBig;
    }

    /**
     * A null token keeps the token stored earlier, so the MediaStyle sessions below still link to
     * the last known session.
     */
    public final void createNotification(Service service, MediaSessionCompat.Token token) {
        if (token != null && token != mediaToken) {
            mediaToken = token;
        }

        ArrayList radioList = AppState.cueList;
        boolean pauseEnable = AppHelper.getSaveData().getBoolean("pause_enable");
        boolean fastButtonVisible = AppHelper.getSaveData().getBoolean("notification_visible_fast_button");
        String msg = "createMediaNotification:mediaToken:" + this.mediaToken;

        Intent notifyIntent = new Intent(service, MainActivity.class);
        notifyIntent.putExtra("identifer", identifier);
        notifyIntent.setFlags(536870912);
        colorActive = service.getColor(R.color.alpha);
        colorInactive = service.getColor(R.color.font_color);
        // The same content intent, with request code 0, goes to all three variants, so tapping any
        // of them opens MainActivity with the identifier extra.
        PendingIntent piContent = PendingIntent.getActivity(service, 0, notifyIntent, 201326592);
        // Kept in a field and attached below as the delete intent of the stop variant.
        piDel = createCommandIntent(service, "remove", null);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, "service");
        builder.setContentIntent(piContent);
        builder.setSmallIcon(R.drawable.status_icon);
        builder.setShowWhen(false);
        builder.setOngoing(true);
        builderPlay = builder;
        builder = new NotificationCompat.Builder(service, "service");
        builder.setContentIntent(piContent);
        builder.setSmallIcon(R.drawable.status_icon);
        builder.setShowWhen(false);
        builder.setOngoing(true);
        builderFFW = builder;
        builder = new NotificationCompat.Builder(service, "service");
        builder.setContentIntent(piContent);
        builder.setSmallIcon(R.drawable.status_icon);
        builder.setShowWhen(false);
        // Only the stop variant is not ongoing and gets piDel as its deleteIntent; the play and
        // FFW variants are ongoing.
        builder.setOngoing(false);
        builder.setDeleteIntent(piDel);
        builderStop = builder;
        Boolean[] barr;
        // Without quick control the notification uses custom RemoteViews; with it, it uses
        // standard actions under a MediaStyle.
        if (!quickControl) {
            getBuilderPlay().setContent(getViewsPlay());
            getBuilderStop().setContent(getViewsPlay());
            // One flag per slot of buttonIds. The flags are indexed into buttonIds below, so the
            // array must not be longer than buttonIds (five entries).
            barr = AppHelper.getSaveData().getBooleanArray("mediaplayer_button_use");

            // The expanded view is set up only once some entry is not FALSE; if every flag is
            // false, no big content view is set and both variants stay compact.
            for (Boolean use : barr) {
                if (!Boolean.FALSE.equals(use)) {
                    getBuilderPlay().setCustomBigContentView(getViewsPlayBig());
                    getBuilderStop().setCustomBigContentView(getViewsPlay());
                    RemoteViews bigViews = getViewsPlayBig();
                    int length = barr.length;

                    // Each slot's visibility follows its flag; for example, {true, false, true,
                    // false, true} shows buttons 0, 2 and 4 and hides 1 and 3.
                    for (int i = 0; i < length; ++i) {
                        if (barr[i]) {
                            bigViews.setViewVisibility(buttonIds[i], View.VISIBLE);
                        } else {
                            bigViews.setViewVisibility(buttonIds[i], View.GONE);
                        }
                    }
                    // Visibility has been applied to every slot, so the search for an enabled flag
                    // ends here.
                    break;
                }
            }
        } else {
            PendingIntent playPauseIntent = this.createActionIntent("playpause");
            PendingIntent prevIntent = this.createActionIntent("prev");
            PendingIntent nextIntent = this.createActionIntent("next");
            PendingIntent trackPrevIntent = this.createActionIntent("track_prev");
            PendingIntent trackNextIntent = this.createActionIntent("track_next");
            PendingIntent stopIntent = this.createActionIntent("stop");
            getBuilderPlay().setLargeIcon(artwork);
            getBuilderFFW().setLargeIcon(artwork);
            getBuilderStop().setLargeIcon(artwork);
            // skip previous, skip next, fast rewind, fast forward, stop
            List visible = pauseEnable ? Arrays.asList(new Boolean[]{true, true, false, false, true}) : (fastButtonVisible ? Arrays.asList(new Boolean[]{true, true, true, true, false}) : Arrays.asList(new Boolean[]{true, true, false, false, false}));
            // Actions are added in display order: skip previous, fast rewind, play/pause, stop,
            // fast forward, skip next, each only when visible. The list indices do not follow that
            // order, which is why index 3 is checked before index 1.
            if ((Boolean) visible.get(0)) {
                getBuilderPlay().addAction(R.drawable.ic_skip_previous_white_24dp, "skip previous", trackPrevIntent);
                getBuilderFFW().addAction(R.drawable.ic_skip_previous_white_24dp, "skip previous", trackPrevIntent);
                getBuilderStop().addAction(R.drawable.ic_skip_previous_white_24dp, "skip previous", trackPrevIntent);
            }

            if (((Boolean) visible.get(2)).booleanValue()) {
                getBuilderPlay().addAction(R.drawable.ic_fast_rewind_white_24dp, "fast rewind", prevIntent);
                getBuilderFFW().addAction(R.drawable.ic_fast_rewind_white_24dp, "fast rewind", prevIntent);
                getBuilderStop().addAction(R.drawable.ic_fast_rewind_white_24dp, "fast rewind", prevIntent);
            }

            // Play/pause is added in every case. Only the play variant shows the pause icon; the
            // fast-forward and stop variants show play.
            getBuilderPlay().addAction(R.drawable.ic_pause_white_24dp, "playpause", playPauseIntent);
            getBuilderFFW().addAction(R.drawable.ic_play_arrow_white_24dp, "playpause", playPauseIntent);
            getBuilderStop().addAction(R.drawable.ic_play_arrow_white_24dp, "play", playPauseIntent);
            if (((Boolean) visible.get(4)).booleanValue()) {
                getBuilderPlay().addAction(R.drawable.ic_stop_white_24dp, "stop", stopIntent);
                getBuilderFFW().addAction(R.drawable.ic_stop_white_24dp, "stop", stopIntent);
                getBuilderStop().addAction(R.drawable.ic_stop_white_24dp, "stop", stopIntent);
            }

            if (((Boolean) visible.get(3)).booleanValue()) {
                getBuilderPlay().addAction(R.drawable.ic_fast_forward_white_24dp, "fast forward", nextIntent);
                getBuilderFFW().addAction(R.drawable.ic_fast_forward_white_24dp, "fast forward", nextIntent);
                getBuilderStop().addAction(R.drawable.ic_fast_forward_white_24dp, "fast forward", nextIntent);
            }

            if (((Boolean) visible.get(1)).booleanValue()) {
                getBuilderPlay().addAction(R.drawable.ic_skip_next_white_24dp, "skip next", trackNextIntent);
                getBuilderFFW().addAction(R.drawable.ic_skip_next_white_24dp, "skip next", trackNextIntent);
                getBuilderStop().addAction(R.drawable.ic_skip_next_white_24dp, "skip next", trackNextIntent);
            }

            // Indices refer to the actions as added above. With pause enabled the actions are skip
            // previous, play/pause, stop, skip next, so {1,2,3} shows play/pause, stop and skip
            // next. With fast buttons they are skip previous, rewind, play/pause, forward, skip
            // next, so {0,2,4} shows skip previous, play/pause and skip next. Otherwise there are
            // three actions and all are shown.
            int[] actions;
            if (pauseEnable) {
                actions = new int[]{1, 2, 3};
            } else if (fastButtonVisible) {
                actions = new int[]{0, 2, 4};
            } else {
                actions = new int[]{0, 1, 2};
            }

            // Each builder gets its own MediaStyle and its own copy of the index array, all tied
            // to the same session token.
            MediaStyle style = new MediaStyle();
            style.setMediaSession(this.mediaToken);
            style.setShowActionsInCompactView(Arrays.copyOf(actions, actions.length));
            getBuilderPlay().setStyle(style);
            style = new MediaStyle();
            style.setMediaSession(this.mediaToken);
            style.setShowActionsInCompactView(Arrays.copyOf(actions, actions.length));
            getBuilderFFW().setStyle(style);
            style = new MediaStyle();
            style.setMediaSession(this.mediaToken);
            style.setShowActionsInCompactView(Arrays.copyOf(actions, actions.length));
            getBuilderStop().setStyle(style);
        }

        // Built only after every action and style is set; a change to a builder after this point
        // needs another build to take effect.
        notificationPlay = getBuilderPlay().build();
        notificationFFW = getBuilderFFW().build();
        notificationStop = getBuilderStop().build();
        notification = notificationPlay;
    }

    /**
     * The main button shows pause (or stop when pause is disabled) only when isPlaying is true and
     * isPlaying2 is false; every other combination shows play.
     */
    public final void updateButtonState(RemoteViews remoteViews, boolean isPlaying, boolean isPlaying2) {
        ArrayList radioList = AppState.cueList;
        SettingsManager prefs = AppHelper.getSaveData();
        boolean pauseEnable = prefs.getBoolean("pause_enable");
        if (pauseEnable) {
            int icon = R.drawable.ic_play_arrow_white_24dp;
            if (isPlaying && !isPlaying2) {
                icon = R.drawable.ic_pause_white_24dp;
            }

            remoteViews.setImageViewResource(R.id.notification_aplayPause, icon);
            // With pause enabled, a separate button wired to the stop action sits beside
            // play/pause; without it, that button is hidden and play/pause itself shows stop.
            remoteViews.setViewVisibility(R.id.notification_apause, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.notification_apause, View.GONE);
            remoteViews.setImageViewResource(R.id.notification_aplayPause, isPlaying && !isPlaying2 ? R.drawable.ic_stop_white_24dp : R.drawable.ic_play_arrow_white_24dp);
        }

        // The buttons wired to the prev and next actions below are shown or hidden together by
        // this one setting.
        int visibility = prefs.getBoolean("notification_visible_fast_button") ? View.VISIBLE : View.GONE;
        remoteViews.setViewVisibility(R.id.notification_bprev, visibility);
        remoteViews.setViewVisibility(R.id.notification_bnext, visibility);
        // Click intents are created again on every call. The track_prev and track_next buttons are
        // always wired, but their visibility is not changed here.
        remoteViews.setOnClickPendingIntent(R.id.notification_aplayPause, createActionIntent("playpause"));
        remoteViews.setOnClickPendingIntent(R.id.notification_apause, createActionIntent("stop"));
        remoteViews.setOnClickPendingIntent(R.id.notification_bprev, createActionIntent("prev"));
        remoteViews.setOnClickPendingIntent(R.id.notification_bnext, createActionIntent("next"));
        remoteViews.setOnClickPendingIntent(R.id.notification_nprev, createActionIntent("track_prev"));
        remoteViews.setOnClickPendingIntent(R.id.notification_nnext, createActionIntent("track_next"));
    }

    /**
     * Pairs each view id with the item at the same position: ids past the end of items are hidden,
     * and items past the end of ids are ignored. Each item must parse as an integer count of
     * seconds, or parseInt throws NumberFormatException.
     */
    public final void bindSkipButtons(RemoteViews remoteViews, List<String> items, List<Integer> ids) {
        Iterator iterator = ids.iterator();

        for (int index = 0; iterator.hasNext(); ++index) {
            int viewId = ((Number) iterator.next()).intValue();
            remoteViews.setViewVisibility(viewId, items.size() > index ? View.VISIBLE : View.GONE);
            if (items.size() > index) {
                int skipsec = Integer.parseInt(items.get(index));
                // The extras name the media player task and the skip amount; the command intent is
                // built through the task's own service.
                PlayerNotification task = (TaskMediaPlayer) this;
                Intent newIntent = new Intent();
                newIntent.putExtra("task", "mediaplayer");
                newIntent.putExtra("sec", skipsec);
                PendingIntent skipIntent = task.createCommandIntent(task.getService(), "skip", newIntent.getExtras());
                remoteViews.setOnClickPendingIntent(viewId, skipIntent);
                String unit;
                // Whole minutes are shown in minutes: 120 gives "+2m", -120 gives "-2m", -90 gives
                // "-90s", and 0 gives "+0m".
                if (Math.abs(skipsec) % 60 == 0) {
                    skipsec /= 60;
                    unit = "m";
                } else {
                    unit = "s";
                }

                String skipName = String.format("%+d%s", Arrays.copyOf(new Object[]{skipsec, unit}, 2));
                remoteViews.setTextViewText(viewId, skipName);
            }
        }
    }

    /**
     * currentState is updated on every call; lastState, AppState.status and the widget check
     * change only when the state differs from the last one.
     */
    public final void setState(PlaybackState2 state) {
        currentState = state;
        if (lastState != state) {
            lastState = state;
            AppState.status = state;
            // wasPlaying starts null, so the first state change always refreshes both widget
            // types; after that they refresh only when playback switches between Playing and any
            // other state.
            Boolean isPlaying = state == PlaybackState2.Playing;
            if (!isPlaying.equals(wasPlaying)) {
                int requestCode = RadioWidgetProvider.defaultRequestCode;
                RadioWidgetProvider.updateWidgets(this.getService(), WidgetSmall.class);
                RadioWidgetProvider.updateWidgets(this.getService(), WidgetControl.class);
                wasPlaying = isPlaying;
            }
        }

    }

    /**
     * quick_control is read once and kept in a final field, so changing the setting affects only
     * instances created later. currentState starts at Retrieving while lastState stays null, so
     * the first setState call always counts as a change.
     */
    public MediaNotification() {
        ArrayList radioList = AppState.cueList;
        SettingsManager prefs = AppHelper.getSaveData();
        quickControl = prefs.getBoolean("quick_control");
        title = "";
        text = "";
        subtitle = "";
        mainHandler = new Handler(Looper.getMainLooper());
        updateTask = new a_2(this, 21);
        currentState = PlaybackState2.Retrieving;

    }

    public abstract void prevTrack();

    public abstract void nextTrack();

    public abstract void prevChapter();

    public abstract void nextChapter();

    /**
     * Must return an intent for each action name used here: playpause, prev, next, track_prev,
     * track_next and stop.
     */
    public abstract PendingIntent createActionIntent(String action);

    /**
     * index selects a slot in mediaplayer_button_cmd (and, for skip commands, in
     * mediaplayer_button_sec); an index outside the array throws. A null or unrecognised command
     * does nothing.
     */
    public final void handleMediaButton(int index) {
        ArrayList radioList = AppState.cueList;
        SettingsManager prefs = AppHelper.getSaveData();
        String command = prefs.getStringArray("mediaplayer_button_cmd")[index];
        if (command != null) {
            switch (command) {
                case "prev_track":
                    this.prevTrack();
                    return;
                case "next_track":
                    this.nextTrack();
                    return;
                case "prev_ch":
                    this.prevTrack();
                    return;
                case "next_ch":
                    this.nextTrack();
                    return;
                case "prev_chapter":
                    this.prevChapter();
                    return;
                case "next_chapter":
                    this.nextChapter();
                    return;
                case "prev_top": {
                    // Restart the current track unless playback is still near its start
                    TaskMediaPlayer task = (TaskMediaPlayer) this;
                    long pos;
                    if (task.engine != null) {
                        // With an engine, the position comes from its static microsecond counter,
                        // divided by 1000 to give milliseconds. Without one, it is the position
                        // HistoryDatabase stores for the path, or 0 when no database instance
                        // exists.
                        pos = PlaybackEngine2.positionUs / 1000L;
                    } else {
                        String path = task.path;
                        synchronized (PlaybackHelper.LOCK) {
                            HistoryDatabase db = HistoryDatabase.instance;
                            pos = db != null ? db.getPosition(path) : 0L;
                        }
                    }
                    PlaybackEngine2 player = task.engine;
                    float speed;
                    if (player != null) {
                        PlaybackEngine engine = player.engine;
                        // Fast forward counts as speed 20 for the threshold below.
                        speed = engine.fastForward ? 20.0F : engine.playbackRate;
                    } else {
                        speed = AppHelper.getSaveData().getFloat("speed");
                    }
                    // The threshold scales with speed. At 1.0, going back within 3000 ms of the
                    // start selects the previous track; at 2.0 the window is 6000 ms, and during
                    // fast forward it is 60000 ms. Past the window, the track restarts from 0.
                    if ((float) pos < speed * 3000.0F) {
                        task.prevTrack();
                        return;
                    }

                    task.seekTo(0L);
                    return;
                }
                // Toggles fast forward only while playing. Starting it resets the step, counter
                // and target and sets speed to 1.0, and refresh runs whether or not the engine is
                // playing.
                case "next_ffw": {
                    PlaybackEngine2 player = ((TaskMediaPlayer) this).engine;
                    if (player != null) {
                        PlaybackEngine engine = player.engine;
                        if (engine.isPlaying()) {
                            if (engine.fastForward) {
                                engine.stopFastForward();
                            } else {
                                engine.fastForward = true;
                                engine.fastForwardStep = -100;
                                engine.fastForwardCount = 0;
                                engine.fastForwardTarget = null;
                                engine.setSpeed(1.0F);
                            }
                        }
                        player.refresh();
                    }
                    return;
                }
                case "prev_skip":
                case "next_skip": {
                    // prev_skip and next_skip both use the seconds stored for this slot, so the
                    // amount comes from the setting, not the command name. A stored 0 means the
                    // button does nothing.
                    Integer sec = prefs.getIntArray("mediaplayer_button_sec")[index];
                    if (sec != null && sec == 0) {
                        return;
                    }
                    int seconds = sec;
                    PlaybackEngine2 player = ((TaskMediaPlayer) this).engine;
                    if (player != null) {
                        player.seekRelative(seconds);
                    }
                    return;
                }
                default:
                    return;
            }
        }

    }

    /**
     * Epoch milliseconds of the last update, shared by all instances; 0 means none has happened
     * and makes formatTime return an empty string.
     */
    public static long updatedAt;
    public Bitmap artwork;
    public Boolean wasPlaying;
    public PlaybackState2 lastState;
    public PlaybackState2 currentState;
    public final boolean quickControl;
    public int colorActive;
    public int colorInactive;
    /** Text colour of the speed buttons, and of the one matching the current speed. */
    public int textColor;
    public int highlightColor;
    public MediaItem program;
    public String title;
    public String text;
    public String subtitle;
    public MediaSessionCompat.Token mediaToken;
    public final Handler mainHandler;
    public final a_2 updateTask;
    public PendingIntent piDel;
    /**
     * View ids of the five expanded-view buttons, in the same order as the mediaplayer_button_use
     * flags.
     */
    public static final Integer[] buttonIds;

    /**
     * Formats updatedAt as 24-hour HH:mm in the Asia/Tokyo zone, whatever the device zone is. The
     * Calendar round trip keeps the same instant, so only the formatter's zone sets the hours
     * shown.
     */
    public static String formatTime() {
        if (MediaNotification.updatedAt == 0L) {
            return "";
        } else {
            Calendar now = Calendar.getInstance();
            Date date = new Date(MediaNotification.updatedAt);
            now.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
            now.setTime(date);
            SimpleDateFormat dtf = new SimpleDateFormat("HH:mm", Locale.US);
            dtf.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
            return dtf.format(now.getTime());
        }
    }

    /**
     * Only the resolved text is written to the view. A null or empty text falls back to the
     * program's display name, and then to an empty string when there is no program or no name, so
     * the view never receives null.
     */
    public static void updateEpgText(RemoteViews remoteViews, MediaItem program, String message, String sleep, String text) {
        String log = new StringBuilder("updateNotificationEpg:").append(text).append(" ").append(program != null ? program.getDisplayName() : null).append(" views=").append(remoteViews).toString();
        if (text == null || text.length() <= 0) {
            if (program != null) {
                text = program.getDisplayName();
                if (text == null) {
                    text = "";
                }
            } else {
                text = "";
            }
        }
        remoteViews.setTextViewText(2131231572, text);
    }

    static {
        buttonIds = new Integer[]{2131231151, 2131231150, 2131231136, 2131231135, 2131231146};
    }
}
