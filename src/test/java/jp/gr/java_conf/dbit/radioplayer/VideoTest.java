package jp.gr.java_conf.dbit.radioplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.media.session.MediaController;
import android.os.SystemClock;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.chapter.PlayerFragment;
import app.dialog.GestureType;
import app.dialog.PlayerAction;
import app.explorer.MediaItem;
import app.media.PlaybackState2;
import app.player.PlaybackHelper;
import app.player.TaskMediaPlayer;
import history.HistoryDatabase;
import jp.gr.java_conf.dbit.service.AppService;
import jp.gr.java_conf.dbit.struct.CueObject;
import jp.gr.java_conf.dbit.struct.GestureSettingHelper;

/** Video: the surface reaches AppService's decoder, the full-screen screen, its gestures and drawers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {VideoTest.SystemSurface.class, VideoTest.Transport.class, AppHarness.Session.class})
public class VideoTest {
    /** The surfaces the video decoder was configured with, and the frames it decoded. */
    static final List<Surface> configured = new ArrayList<>();
    static volatile int frames;

    Application app;
    ServiceController<AppService> service;
    MainActivity main;

    /** The system's surface behind a SurfaceView: a real Surface, handed out by the holder. */
    @Implements(SurfaceView.class)
    public static class SystemSurface extends ShadowSurfaceView {
        final Holder holder = new Holder();

        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }

        @Override
        public FakeSurfaceHolder getFakeSurfaceHolder() {
            return holder;
        }

        static class Holder extends FakeSurfaceHolder {
            final Surface surface = new Surface(new SurfaceTexture(0));

            @Override
            public Surface getSurface() {
                return surface;
            }
        }
    }

    /** The system's part between a media controller and the service's session: the commands sent. */
    @Implements(MediaController.TransportControls.class)
    public static class Transport {
        static final List<String> seen = new ArrayList<>();

        @Implementation
        protected void fastForward() {
            seen.add("fastForward");
        }

        @Implementation
        protected void seekTo(long ms) {
            seen.add("seek " + ms);
        }
    }

    @Before
    public void open() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Transport.seen.clear();
        AppHarness.pcmDecoders(MediaFormat.MIMETYPE_AUDIO_AAC);
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(1024, 16,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        frames++;
                    }

                    @Override
                    public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                        configured.add(surface);
                    }
                }));
        AppHarness.realPaceAudio();
        service = AppHarness.bindAppService(app);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void exit() {
        AppHarness.stop(service);
    }

    /** Hands the intents the app sent to the service, as the system would, and lets it run for ms. */
    void run(long ms) {
        AppHarness.run(app, service, ms);
    }

    MediaItem video() throws Exception {
        return video(10);
    }

    /** A short video file: AAC audio (8 samples of 128 ms a second) and an AVC track, as the extractor reads them. */
    MediaItem video(int seconds) throws Exception {
        File file = new File(app.getFilesDir(), "v.mp4");
        Files.write(file.toPath(), new byte[1024]);
        MediaFormat audio = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 8000, 1);
        audio.setLong(MediaFormat.KEY_DURATION, seconds * 1_000_000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), audio, new byte[seconds * 8 * 1024]);
        MediaFormat picture = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 120, 90);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), picture, new byte[80 * 1024]);
        // The media store opens the file by its descriptor: the extractor finds the tracks by the path.
        DataSource.setFileDescriptorTransform((fd, offset) -> file.getPath());
        MediaItem item = PlaybackHelper.resolveItem(file.getPath());
        item.size = file.length();
        return item;
    }

    /** The explorer's tap on a file: the folder list gets the file, then it plays. */
    void play(MediaItem item) {
        PlaybackHelper.getFolderList().setDirectoryFromItem(PlaybackHelper.resolveItem(app.getFilesDir().getPath()), Arrays.asList(item), item);
        PlaybackHelper.startSingle(app, item);
    }

    /** Waits (a slow machine takes longer) until the player plays. */
    void playing() {
        for (int i = 0; i < 100; i++) {
            run(50);
            TaskMediaPlayer player = (TaskMediaPlayer) service.get().getStreamPlayer();
            if (player != null && player.currentState == PlaybackState2.Playing) {
                return;
            }
        }
    }

    /** The system shows the surface of view: created, then sized (a resize calls back once more). */
    static void showSurface(SurfaceView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = ((SystemSurface) Shadow.extract(view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(4, view.getWidth(), view.getHeight());
        holder.emitSurfaceChanged(4, view.getWidth(), view.getHeight());
    }

    /** Opens the player panel's menu on screen, as the user does. */
    static Menu playerMenu(androidx.fragment.app.FragmentActivity screen) {
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof PlayerFragment) f.requireView().findViewById(R.id.image_button_close).performClick();
        }
        return ShadowPopupMenu.getLatestPopupMenu().getMenu();
    }

    /** Taps the item of the main screen's player menu. */
    void playerMenu(int item) {
        playerMenu(main).performIdentifierAction(item, 0);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void videoOnTheMainScreenIsDecodedIntoItsSurface() throws Exception {
        // The player menu's video window item opens the video area.
        playerMenu(R.id.video_surface);
        MediaItem item = video();
        play(item);
        playing();
        SurfaceView view = main.findViewById(2131231487);
        showSurface(view);
        run(1500);
        assertTrue(configured.size() > 0);
        assertSame(view.getHolder().getSurface(), configured.get(configured.size() - 1));
        assertTrue(frames > 0);
        // Closed again, the player goes on without video.
        playerMenu(R.id.video_surface);
        run(500);
        assertEquals(null, ((TaskMediaPlayer) service.get().getStreamPlayer()).engine.engine.videoCodec);
    }

    /** Opens the screen the app started, as the system would. */
    VideoActivity started() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return video;
    }

    @Test
    public void fullScreenFromThePlayerMenuShowsThePlayingVideo() throws Exception {
        play(video(6));
        playing();
        playerMenu(R.id.menu_open_video);
        VideoActivity video = started();
        // The video screen's own menu offers no second video screen.
        assertNull(playerMenu(video).findItem(R.id.menu_open_video));
        showSurface(video.binding.surfaceView);
        int before = frames;
        run(1500);
        assertSame(video.binding.surfaceView.getHolder().getSurface(), configured.get(configured.size() - 1));
        assertTrue(frames > before);
        // The surface takes the video's shape, 4:3.
        int height = video.binding.surfaceView.getHeight();
        assertTrue(height > 0);
        assertEquals(height * 4 / 3, video.binding.surfaceView.getLayoutParams().width);
        // At the end of the file the screen closes.
        for (int i = 0; i < 200 && !video.isFinishing(); i++) {
            run(50);
        }
        assertTrue(video.isFinishing());
    }

    static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger drawn from the middle of view by dx, dy. */
    static void swipe(View view, float dx, float dy) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 4; i++) {
            touch(view, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4);
        }
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void tapsToggleTheControlsAndBackReturnsToTheMainScreen() {
        // The full-screen command (a gesture or button on the main screen).
        main.invoke(null, 6001, PlayerAction.FULLSCREEN, null);
        VideoActivity video = started();
        View controls = video.binding.controls;
        View screen = video.binding.layoutVideoRoot;
        int shown = controls.getVisibility();
        float x = screen.getWidth() / 2f, y = screen.getHeight() / 2f;
        touch(screen, MotionEvent.ACTION_DOWN, x, y);
        touch(screen, MotionEvent.ACTION_UP, x, y);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(shown == View.VISIBLE ? View.GONE : View.VISIBLE, controls.getVisibility());
        touch(screen, MotionEvent.ACTION_DOWN, x, y);
        touch(screen, MotionEvent.ACTION_UP, x, y);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(shown, controls.getVisibility());
        video.onBackPressed();
        assertTrue(video.isFinishing());
    }

    @Test
    public void swipesOnTheVideoRunTheirCommands() {
        // The user's video gestures: right seeks forward, up opens the volume.
        GestureSettingHelper.commandMapFor("video").put(PlayerAction.MEDIA_FORWARD, Arrays.asList(GestureType.RIGHT));
        GestureSettingHelper.commandMapFor("video").put(PlayerAction.VOLUME, Arrays.asList(GestureType.UP));
        main.invoke(null, 6001, PlayerAction.FULLSCREEN, null);
        VideoActivity video = started();
        View screen = video.binding.layoutVideoRoot;
        swipe(screen, screen.getWidth() / 3f, 0);
        assertEquals(Arrays.asList("fastForward"), Transport.seen);
        swipe(screen, 0, -screen.getHeight() / 3f);
        assertNotNull(video.getSupportFragmentManager().findFragmentByTag("volume"));
    }

    @Test
    public void drawersListThePlaylistAndChaptersAndATapPlays() throws Exception {
        MediaItem item = video();
        HistoryDatabase.instance.storeChapters(item.getFilePath(),
                new Gson().toJson(Arrays.asList(new CueObject(0, "Opening"), new CueObject(5000, "Main"))));
        PlaybackHelper.replacePlaylist(new ArrayList<>(Arrays.asList(item)));
        main.invoke(null, 6001, PlayerAction.FULLSCREEN, null);
        VideoActivity video = started();
        video.handleAction(PlayerAction.DRAWER_RIGHT);
        ShadowLooper.idleMainLooper();
        RecyclerView list = video.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 400, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        run(500);
        assertEquals(item.getFilePath(), ((TaskMediaPlayer) service.get().getStreamPlayer()).path);
        // Its chapters, as the chapter list saved them (the system hands the session's metadata to
        // the screen's controller); a tap seeks to the chapter.
        MediaController controller = (MediaController) MediaControllerCompat.getMediaController(video).getMediaController();
        shadowOf(controller).executeOnMetadataChanged(AppHarness.Session.metadata);
        ShadowLooper.idleMainLooper();
        video.findViewById(R.id.btnChapter).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getAdapter().getItemCount());
        list.layout(0, 0, 400, 800);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Arrays.asList("seek 5000"), Transport.seen);
    }
}
