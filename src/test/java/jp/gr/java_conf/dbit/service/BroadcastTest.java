/*
 * Drives AppService under Robolectric through its broadcast paths. A test plays a short AAC file
 * through a PCM decoder, then sends an app action, the automation intent or the locale change, and
 * checks what follows: the player's path and state, the engine's fields, the toast, the
 * notification and the broadcasts sent back. A send is always followed by run(), because the
 * service sees and handles it only after the looper runs. play() must reach Playing before the
 * actions that act on the engine are sent.
 */
package jp.gr.java_conf.dbit.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.os.Bundle;
import android.view.Surface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import app.explorer.MediaItem;
import app.media.PlaybackState2;
import app.dialog.SettingsManager;
import app.overlay.AppHelper;
import app.player.PlaybackHelper;
import app.player.TaskMediaPlayer;
import app.util.AppUtils;
import jp.gr.java_conf.dbit.radioplayer.AppHarness;

/** The app's background paths: the automation broadcast, the locale change, the service's broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {
    /**
     * Every app action, sent or received, is this prefix plus the action name, so send() and
     * sent() both build the full string from it.
     */
    static final String PREFIX = "jp.gr.java_conf.dbit.radioplayer.";
    Application app;
    ServiceController<AppService> controller;
    AppService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Only created, not started: the start commands come later, from the intents that play()
        // and send() cause.
        controller = Robolectric.buildService(AppService.class).create();
        service = controller.get();
    }

    /** Plays a file of silent AAC frames (8 kHz mono) through a PCM decoder, as the explorer's tap does. */
    TaskMediaPlayer play() throws Exception {
        File file = new File(app.getFilesDir(), "a.aac");
        Files.write(file.toPath(), AppHarness.adts(100, 400));
        return play(file);
    }

    TaskMediaPlayer play(File file) throws Exception {
        // Decoders are registered on every play, so the video test's extra AVC decoder, added
        // before this call, is kept alongside the AAC one.
        AppHarness.pcmDecoders(MediaFormat.MIMETYPE_AUDIO_AAC);
        AppHarness.audioAt(16000);
        MediaItem item = PlaybackHelper.resolveItem(file.getPath());
        item.size = file.length();
        // The folder list is left as the explorer would leave it: the file's directory, holding
        // just this item, with the item current.
        PlaybackHelper.getFolderList().setDirectoryFromItem(PlaybackHelper.resolveItem(app.getFilesDir().getPath()), Arrays.asList(item), item);
        PlaybackHelper.startSingle(app, item);
        run();
        TaskMediaPlayer player = (TaskMediaPlayer) service.getStreamPlayer();
        // Up to 20 more rounds after the first, so the assertion below fails only when Playing
        // takes longer than 21 runs.
        for (int i = 0; i < 20 && player.currentState != PlaybackState2.Playing; i++) {
            run();
        }
        assertEquals(PlaybackState2.Playing, player.currentState);
        return player;
    }

    /** Hands the started intents to the service, as the system would, and lets the main looper run 10 x 20 ms. */
    void run() {
        AppHarness.run(app, controller, 180);
    }

    /** Sends an action as the app's screens do. */
    void send(String action) {
        AppUtils.broadcastAction(PREFIX + action);
        run();
    }

    /** A tool of the user's choice sends the automation broadcast to the app's receiver. */
    void automation(String command, String... extras) {
        // setPackage keeps the broadcast to the app's own package, where its receiver reads the
        // task and command extras.
        Intent intent = new Intent(PREFIX + "BROADCAST_APPLICATION").setPackage(app.getPackageName())
                .putExtra("task", "player").putExtra("command", command);
        // Extras come as key, value pairs; an odd count makes extras[i + 1] throw on the last key.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        app.sendBroadcast(intent);
        run();
    }

    @Test
    public void automationBroadcastRenamesAndStopsForSleep() throws Exception {
        TaskMediaPlayer player = play();
        String path = player.path;
        // src is the playing file itself, so the assertion shows that the player follows a rename
        // of its current file.
        automation("rename", "src", path, "dst", path + ".m4a");
        assertEquals(path + ".m4a", player.path);
        automation("sleep_execute");
        assertEquals(PlaybackState2.Stopped, player.currentState);
        assertTrue(sent("BROADCAST_PLAY_COMPLETED"));
        // A screen asks the stopped player for its state: it is broadcast again.
        shadowOf(app).clearBroadcastIntents();
        // One run with the list cleared shows that no update is broadcast unprompted, so the one
        // found after the request is its answer.
        run();
        assertFalse(sent("BROADCAST_PLAYER_UPDATE"));
        send("BROADCAST_PLAYER_UPDATE_REQUEST");
        assertTrue(sent("BROADCAST_PLAYER_UPDATE"));
    }

    boolean sent(String action) {
        // Scans every broadcast since the start or the last clear, so an earlier send of the same
        // action also counts.
        return shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> (PREFIX + action).equals(i.getAction()));
    }

    @Test
    public void localeChangeRemakesTheNotificationChannel() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Deleted first, so the assertion can only pass if the locale broadcast creates the
        // channel again.
        manager.deleteNotificationChannel("service");
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        ShadowLooper.idleMainLooper();
        assertNotNull(manager.getNotificationChannel("service"));
    }

    @Test
    public void serviceBroadcastsDoWhatTheyName() throws Exception {
        TaskMediaPlayer player = play();
        // The toast request carries its text in the "text" extra.
        AppUtils.broadcastActionWithExtras(PREFIX + "BROADCAST_SERVICE_TOAST_REQUEST", bundle("text", "hello"));
        run();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        AppHelper.getSaveData().setInt(40, "app_volume");
        send("BROADCAST_APP_VOLUME");
        // The stored app_volume of 40 shows up as 0.4 on the AudioTrack's left channel, read by
        // reflection.
        assertEquals(0.4f, (float) ReflectionHelpers.getField(player.engine.engine.audioTrack, "mLeftVolume"), 0.001f);

        AppHelper.getSaveData().setInt(1, "replay_gain");
        // With replay_gain set to 1, the amp value of -3 is expected as the engine's input gain on
        // channel 0.
        AppHelper.getSaveData().setFloat("replay_gain_amp_without", -3f);
        send("BROADCAST_REPLAY_GAIN");
        assertEquals(-3f, player.engine.dynamics.getInputGainByChannelIndex(0), 0.001f);

        AppHelper.getSaveData().setBooleanChanged("chapter_repeat", true);
        send("BROADCAST_CHAPTER_SETTING_UPDATE");
        assertTrue(player.engine.chapterRepeat);

        assertNotNull(notification().bigContentView);
        // With all five buttons switched off, the layout update drops the expanded view that the
        // notification had before.
        AppHelper.getSaveData().setString("mediaplayer_button_use", "false,false,false,false,false");
        send("BROADCAST_PLAYER_LAYOUT_UPDATE");
        assertNull(notification().bigContentView);

        send("BROADCAST_TERMINATE");
        // Terminate both stops the service and empties its task list.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(service.getTaskList().isEmpty());
    }

    /** A video plays on the video surface; once the surface is closed, its update restarts the player without video. */
    @Test
    public void videoSurfaceUpdateRebuildsTheOutput() throws Exception {
        File file = new File(app.getFilesDir(), "v.mp4");
        Files.write(file.toPath(), new byte[64]);
        MediaFormat audio = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 8000, 1);
        audio.setLong(MediaFormat.KEY_DURATION, 60000000L);
        // The media store's file is opened by descriptor: the extractor finds its tracks by this name.
        DataSource.setFileDescriptorTransform((fd, offset) -> "v.mp4");
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("v.mp4"), audio, new byte[100 * 400]);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("v.mp4"),
                MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 16, 16), new byte[100 * 400]);
        // The AVC decoder only needs to exist; its codec does nothing with the data.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(100, 100, (in, out) -> { }));
        SettingsManager.loaded = true;
        // With loaded set and a surface present, the player starts with video, as the next
        // assertion checks.
        SettingsManager.videoSurface = new Surface(new SurfaceTexture(0));
        TaskMediaPlayer player = play(file);
        assertTrue(player.engine.engine.hasVideo);
        // Cleared before the update broadcast, so the rebuild finds no surface: the player must
        // drop video yet stay Playing.
        SettingsManager.loaded = false;
        send("BROADCAST_VIDEO_SURFACE_UPDATE");
        assertFalse(player.engine.engine.hasVideo);
        assertEquals(PlaybackState2.Playing, player.currentState);
    }

    /**
     * A one-key bundle, for broadcastActionWithExtras.
     */
    static Bundle bundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    android.app.Notification notification() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
    }
}
