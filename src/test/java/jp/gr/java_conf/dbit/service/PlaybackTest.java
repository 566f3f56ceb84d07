package jp.gr.java_conf.dbit.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.media.session.MediaSessionManager;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import app.explorer.MediaItem;
import app.media.PlaybackState2;
import app.overlay.AppHelper;
import app.player.PlaybackEngine2;
import app.player.PlaybackHelper;
import app.player.TaskMediaPlayer;
import history.HistoryDatabase;
import jp.gr.java_conf.dbit.radioplayer.AppHarness;
import jp.gr.java_conf.dbit.radioplayer.R;

/** Choosing a file plays it in AppService; the notification and the session's commands control it. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /** The test's files are AAC in ADTS frames: 8 kHz mono, 1024 samples (128 ms) a frame. */
    static final int FRAME = 100, FRAMES = 470;

    Application app;
    ServiceController<AppService> controller;
    AppService service;
    File dir;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The device: a PCM decoder, and an audio output that takes data at its real pace.
        AppHarness.pcmDecoders(MediaFormat.MIMETYPE_AUDIO_AAC);
        AppHarness.realPaceAudio();
        dir = new File(app.getFilesDir(), "music");
        dir.mkdirs();
        AppHelper.getSaveData().setBooleanChanged("pause_enable", true);
        controller = Robolectric.buildService(AppService.class).create();
        service = controller.get();
    }

    /** The player's exit ends the decoders, so none plays on into the next test. */
    @After
    public void exit() {
        AppHarness.stop(controller);
    }

    /**
     * Writes a file of silent AAC frames (their content is the decoder's matter), and gives its item
     * with the size the media store lists for it.
     */
    MediaItem track(String name) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), AppHarness.adts(FRAME, FRAMES));
        MediaItem item = PlaybackHelper.resolveItem(file.getPath());
        item.size = file.length();
        return item;
    }

    /** Hands the intents the app sent to the service, as the system would, and lets it run for ms. */
    void run(long ms) {
        AppHarness.run(app, controller, ms);
    }

    /** The explorer's tap on a file: the folder list gets the files shown, then the file plays. */
    void choose(MediaItem item, MediaItem... shown) {
        PlaybackHelper.getFolderList().setDirectoryFromItem(PlaybackHelper.resolveItem(dir.getPath()), Arrays.asList(shown), item);
        PlaybackHelper.startSingle(app, item);
        run(300);
    }

    TaskMediaPlayer player() {
        return (TaskMediaPlayer) service.getStreamPlayer();
    }

    /** Waits (a slow machine takes longer) for the player to reach state. */
    void await(PlaybackState2 state) {
        for (int i = 0; i < 100 && player().currentState != state; i++) {
            run(50);
        }
        assertEquals(state, player().currentState);
    }

    /** Sends a command as the notification's buttons and the widgets do. */
    void command(String command, String key, int value) {
        Intent intent = new Intent("jp.gr.java_conf.dbit.radioplayer.ACTION_COMMAND", null, app, AppService.class)
                .putExtra("command", command).putExtra(key, value);
        controller.withIntent(intent).startCommand(0, 1);
        run(300);
    }

    static double seconds() {
        return PlaybackEngine2.positionUs / 1e6;
    }

    @Test
    public void choosingAFilePlaysItAndTheNotificationControlsIt() throws Exception {
        MediaItem a = track("a.aac");
        choose(a, a);
        await(PlaybackState2.Playing);
        long first = PlaybackEngine2.positionUs;
        run(1000);
        assertTrue(PlaybackEngine2.positionUs > first);
        assertTrue((notification().flags & Notification.FLAG_ONGOING_EVENT) != 0);
        View shown = notification().contentView.apply(app, null);
        assertEquals("a.aac", ((TextView) shown.findViewById(R.id.text_title)).getText().toString());
        // Its pause button pauses, its stop button stops and keeps the position for the next play.
        shown.findViewById(R.id.notification_aplayPause).performClick();
        run(300);
        await(PlaybackState2.Paused);
        shown.findViewById(R.id.notification_apause).performClick();
        run(300);
        await(PlaybackState2.Stopped);
        assertEquals(0, notification().flags & Notification.FLAG_ONGOING_EVENT);
        long saved = HistoryDatabase.instance.getPosition(a.getFilePath());
        assertTrue(saved > 0);
        command("playpause", "x", 0);
        await(PlaybackState2.Playing);
        assertTrue(PlaybackEngine2.positionUs / 1000 >= saved);
    }

    Notification notification() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
    }

    @Test
    public void seekAndSkipMoveThePosition() throws Exception {
        MediaItem a = track("a.aac");
        choose(a, a);
        command("seek", "position", 30);
        assertEquals(30, seconds(), 1);
        command("skip", "sec", -10);
        assertEquals(20, seconds(), 1);
        await(PlaybackState2.Playing);
    }

    @Test
    public void nextAndPreviousGoThroughTheFolderAndThePlaylist() throws Exception {
        MediaItem a = track("a.aac");
        MediaItem b = track("b.aac");
        // The user's choice for the notification's track buttons: previous and next file.
        AppHelper.getSaveData().setString("mediaplayer_button_cmd", "prev_track,next_track,prev_skip,next_skip");
        PlaybackHelper.getFolderList().setDirectoryFromItem(PlaybackHelper.resolveItem(dir.getPath()), Arrays.asList(a, b), a);
        PlaybackHelper.startFolder(app, a);
        run(300);
        command("track_next", "x", 0);
        assertEquals(b.getFilePath(), player().path);
        command("track_prev", "x", 0);
        assertEquals(a.getFilePath(), player().path);
        PlaybackHelper.replacePlaylist(new ArrayList<>(Arrays.asList(b, a)));
        PlaybackHelper.startPlaylist(app, true);
        run(300);
        assertEquals(b.getFilePath(), player().path);
        command("track_next", "x", 0);
        assertEquals(a.getFilePath(), player().path);
        await(PlaybackState2.Playing);
    }

    @Test
    public void headsetUnpluggedStopsThePlayback() throws Exception {
        MediaItem a = track("a.aac");
        choose(a, a);
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        run(300);
        await(PlaybackState2.Stopped);
        assertEquals(app.getString(R.string.toast_paused_headphones), ShadowToast.getTextOfLatestToast());
    }

    /** The system hands a transport call (lock screen, headset, car) to the service's session. */
    void session(String call) {
        ReflectionHelpers.callInstanceMethod(service.mMediaSession.getMediaSession(), call,
                ReflectionHelpers.ClassParameter.from(MediaSessionManager.RemoteUserInfo.class,
                        new MediaSessionManager.RemoteUserInfo("com.android.systemui", 1000, 1000)));
        run(300);
    }

    @Test
    public void mediaSessionPausesAndPlays() throws Exception {
        MediaItem a = track("a.aac");
        choose(a, a);
        session("dispatchPause");
        await(PlaybackState2.Paused);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, service.getLastState());
        session("dispatchPlay");
        await(PlaybackState2.Playing);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, service.getLastState());
    }
}
