/*
 * Media session callback that turns transport controls into actions on the AppService's stream
 * player. Most handlers fetch getStreamPlayer, cast it to TaskMediaPlayer, and do nothing when it
 * is null. Skip to next, skip to previous, rewind and fast forward all go through
 * handleMediaButton with codes 0 to 3. Pause and stop follow the pause_enable save setting. Play
 * can start playback even when there is no player. The custom actions skip, sleep and speed are
 * forwarded as commands to the service's active task.
 */
package app.media;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.gr.java_conf.dbit.service.AppService;

import app.overlay.AppHelper;
import app.player.PlaybackEngine2;
import app.player.PlaybackHelper;
import app.player.TaskMediaPlayer;
import app.player2.AppState;

import kotlin.Unit;

public final class PlayerSessionCallback extends MediaSessionCompat.Callback {
    /**
     * Source of the stream player and the active task for every handler.
     */
    public final AppService service;

    public PlayerSessionCallback(AppService appService) {
        super();
        this.service = appService;
    }

    @Override
    public final void onCustomAction(String str, Bundle bundle) {
        String str2;
        PlayerNotification activeTask;
        if (str != null) {
            // Switches on the action's hash code first and then confirms with equals, because
            // different strings can share a hash; a null action, an unknown action or a hash
            // collision all return with no effect.
            switch (str.hashCode()) {
                case 3532159:
                    if (str.equals("skip")) {
                        str2 = "skip";
                        activeTask = this.service.activeTask;
                        // Forwarded only when the active task is a MediaNotification; the bundle
                        // goes along with the command, so sendCommand wraps it in a new Intent
                        // whenever it is non-null.
                        if ((activeTask instanceof MediaNotification) && activeTask != null) {
                            activeTask.sendCommand(str2, bundle);
                            return;
                        }
                    } else {
                        return;
                    }
                    break;
                case 109522647:
                    if (str.equals("sleep")) {
                        str2 = "sleep";
                        activeTask = this.service.activeTask;
                        if ((activeTask instanceof MediaNotification) && activeTask != null) {
                            activeTask.sendCommand(str2, bundle);
                            return;
                        }
                    } else {
                        return;
                    }
                    break;
                case 109641799:
                    if (str.equals("speed")) {
                        str2 = "speed";
                        activeTask = this.service.activeTask;
                        if ((activeTask instanceof MediaNotification) && activeTask != null) {
                            activeTask.sendCommand(str2, bundle);
                            return;
                        }
                    } else {
                        return;
                    }
                    break;
                default:
                    return;
            }
        }
    }

    @Override
    public final void onFastForward() {
        AppService appService = this.service;
        WeakReference weakReference = AppService.instanceRef;
        MediaNotification streamPlayer = appService.getStreamPlayer();
        if (streamPlayer != null) {
            // A stream player that is not a TaskMediaPlayer would throw ClassCastException at this
            // cast, as in the other handlers; 3 is this callback's fast-forward code.
            TaskMediaPlayer streamPlayer2 = (TaskMediaPlayer) streamPlayer;
            streamPlayer2.handleMediaButton(3);
        }
    }

    /**
     * Always returns super.onMediaButtonEvent(intent); a null intent, or one without extras, skips the key-event
     * check entirely.
     */
    @Override
    public final boolean onMediaButtonEvent(Intent intent) {
        Bundle extras;
        WeakReference weakReference = AppService.instanceRef;
        if (!(intent == null || (extras = intent.getExtras()) == null)) {
            Object obj = extras.get("android.intent.extra.KEY_EVENT");
            if (obj != null &&
                    obj instanceof KeyEvent &&
                    ((KeyEvent) obj).getAction() == KeyEvent.ACTION_DOWN) {
                obj.toString();
            }
        }
        return super.onMediaButtonEvent(intent);
    }

    @Override
    public final void onPause() {
        AppService appService = this.service;
        WeakReference weakReference =
                AppService.instanceRef;
        ArrayList playlists = AppState.cueList;
        // With pause_enable set, the player is paused; otherwise pause behaves like stop and makes
        // the same processStopRequest(true) call that onStop makes.
        boolean pauseEnabled = AppHelper.getSaveData().getBoolean("pause_enable");
        if (pauseEnabled) {
            MediaNotification streamPlayer = appService.getStreamPlayer();
            if (streamPlayer != null) {
                ((TaskMediaPlayer) streamPlayer).pausePlayback();
            }
        } else {
            MediaNotification streamPlayer = appService.getStreamPlayer();
            if (streamPlayer != null) {
                ((TaskMediaPlayer) streamPlayer).processStopRequest(true);
            }
        }
    }

    @Override
    public final void onPlay() {
        AppService appService = this.service;
        WeakReference weakReference = AppService.instanceRef;
        // Set only when a player exists, so it records whether the first branch ran.
        Unit outcome = null;
        MediaNotification streamPlayer = appService.getStreamPlayer();
        if (streamPlayer != null) {
            TaskMediaPlayer streamPlayer2 = (TaskMediaPlayer) streamPlayer;
            ArrayList playlists =
                    AppState.cueList;
            boolean shouldBreak =
                    AppHelper.shouldIgnoreRemotePlay();
            // playPause receives the negation of shouldIgnoreRemotePlay, so the player is told to
            // play unless remote play should be ignored.
            streamPlayer2.playPause(!shouldBreak);
            outcome = Unit.INSTANCE;
        }
        if (outcome != null) {
            return;
        }

        ArrayList cueList = AppState.cueList;

        boolean skipFinished = AppHelper.shouldIgnoreRemotePlay();

        // With no player: if remote play is not ignored, a sound is played and the service is
        // started in the foreground. Otherwise the code tries to resume the last item and starts
        // the foreground service only when resumeLast returns false.
        if (!skipFinished) {
            PlaybackEngine2.playSound();
            appService.startForegroundTemp();
            return;
        }
        List playLists = TaskMediaPlayer.playlists;
        if (!PlaybackHelper.resumeLast(appService)) {
            appService.startForegroundTemp();
        }
    }

    /**
     * Overridden so that onPrepare performs no action.
     */
    @Override
    public final void onPrepare() {
        WeakReference weakReference =
                AppService.instanceRef;
    }

    /**
     * Same pattern as onFastForward but passes 2; onSkipToNext passes 1 and onSkipToPrevious 0.
     */
    @Override
    public final void onRewind() {
        AppService appService = this.service;
        WeakReference weakReference = AppService.instanceRef;
        MediaNotification streamPlayer = appService.getStreamPlayer();
        if (streamPlayer != null) {
            TaskMediaPlayer streamPlayer2 = (TaskMediaPlayer) streamPlayer;
            streamPlayer2.handleMediaButton(2);
        }
    }

    @Override
    public final void onSeekTo(long j) {
        AppService appService = this.service;
        WeakReference weakReference = AppService.instanceRef;
        MediaNotification streamPlayer = appService.getStreamPlayer();
        TaskMediaPlayer taskMediaPlayer = (TaskMediaPlayer) streamPlayer;
        // Here the cast comes before the null check, which still works because casting null is
        // allowed; with no player the seek is skipped, and otherwise j is passed through
        // unchanged.
        if (taskMediaPlayer != null) {
            taskMediaPlayer.seekTo(j);
        }
    }

    @Override
    public final void onSkipToNext() {
        AppService appService = this.service;
        WeakReference weakReference = AppService.instanceRef;
        MediaNotification streamPlayer = appService.getStreamPlayer();
        if (streamPlayer != null) {
            TaskMediaPlayer streamPlayer2 = (TaskMediaPlayer) streamPlayer;
            streamPlayer2.handleMediaButton(1);
        }
    }

    @Override
    public final void onSkipToPrevious() {
        AppService appService = this.service;
        WeakReference weakReference = AppService.instanceRef;
        MediaNotification streamPlayer = appService.getStreamPlayer();
        if (streamPlayer != null) {
            TaskMediaPlayer streamPlayer2 = (TaskMediaPlayer) streamPlayer;
            streamPlayer2.handleMediaButton(0);
        }
    }

    /**
     * Performs no action.
     */
    public final void l() {
        WeakReference weakReference =
                AppService.instanceRef;
    }

    /**
     * The same stop call that onPause makes when pause_enable is off.
     */
    @Override
    public final void onStop() {
        AppService appService = this.service;
        WeakReference weakReference =
                AppService.instanceRef;
        // Without a stream player, stop does nothing.
        MediaNotification streamPlayer = appService.getStreamPlayer();
        if (streamPlayer != null) {
            ((TaskMediaPlayer) streamPlayer).processStopRequest(true);
        }
    }
}
