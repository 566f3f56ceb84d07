package jp.gr.java_conf.dbit.radioplayer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaSession;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.explorer.MediaItem;
import app.player2.ListItem;
import app.player2.MenuAdapter;
import jp.gr.java_conf.dbit.browser.FragmentExplorer;
import jp.gr.java_conf.dbit.service.AppService;

/** What the tests share: AppService bound and run as the system would, and the device's decoders and audio. */
public final class AppHarness {
    private AppHarness() {
    }

    /** Thread.sleep, an interruption rethrown unchecked. */
    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The system's session service: keeps the metadata the service's session publishes, for the controllers. */
    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        public static MediaMetadata metadata;

        @Implementation
        protected void setMetadata(MediaMetadata value) {
            metadata = value;
        }
    }

    /** {@link StartApp#bindMediaBrowserService}: the manifest's media browser service is AppService. */
    @SuppressWarnings("unchecked")
    public static ServiceController<AppService> bindAppService(Application app) throws Exception {
        return (ServiceController<AppService>) StartApp.bindMediaBrowserService(app);
    }

    /** The player's exit ends the decoders, so none plays on into the next test; then the service goes. */
    public static void stop(ServiceController<AppService> service) {
        service.get().terminate();
        service.destroy();
    }

    /** Hands the intents the app started to the service, as the system would. */
    public static void deliver(Application app, ServiceController<?> service) {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            service.withIntent(intent).startCommand(0, 1);
        }
    }

    /** Delivers the started intents, then lets the main looper run for ms (20 ms steps of real time). */
    public static void run(Application app, ServiceController<?> service, long ms) {
        deliver(app, service);
        for (long t = 0; t <= ms; t += 20) {
            ShadowLooper.idleMainLooper();
            sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Up to 500 rounds of: deliver, 10 ms of the main looper, 10 ms of real time; then asserts done. */
    public static void waitFor(Application app, ServiceController<?> service, BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            deliver(app, service);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            sleep(10);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }

    /** Decoders for mimes that give 2048 bytes of silent PCM for each input buffer. */
    public static void pcmDecoders(String... mimes) {
        for (String mime : mimes) {
            ShadowMediaCodec.addDecoder(mime, new ShadowMediaCodec.CodecConfig(1024, 2048, (in, out) -> out.put(new byte[2048])));
        }
    }

    /** An audio output that takes 16-bit PCM at its real pace: the track's sample rate and channels. */
    public static void realPaceAudio() {
        ShadowAudioTrack.addAudioDataListener((track, data, format) ->
                sleep(data.length * 1000L / (format.getSampleRate() * 2L * format.getChannelCount())));
    }

    /** An audio output that takes bytesPerSecond bytes a second, whatever the track's format. */
    public static void audioAt(long bytesPerSecond) {
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> sleep(data.length * 1000L / bytesPerSecond));
    }

    /** ADTS AAC of frames silent frames, frame bytes each: 8 kHz mono, 1024 samples (128 ms) a frame. */
    public static byte[] adts(int frame, int frames) {
        byte[] data = new byte[frame * frames];
        byte[] header = {(byte) 0xFF, (byte) 0xF1, 0x6C, 0x40, (byte) (frame >> 3), (byte) ((frame & 7) << 5 | 0x1F), (byte) 0xFC};
        for (int i = 0; i < data.length; i += frame) {
            System.arraycopy(header, 0, data, i, header.length);
        }
        return data;
    }

    /** The paths of the items the explorer lists. */
    public static List<String> names(FragmentExplorer explorer) {
        List<String> names = new ArrayList<>();
        for (Object item : explorer.adapter.items) names.add(((MediaItem) item).path);
        return names;
    }

    /** The explorer's row of the named item, scrolled into view. */
    public static View row(FragmentExplorer explorer, String name) {
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        explorer.binding.recyclerView.scrollToPosition(names(explorer).indexOf(name));
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        return explorer.binding.recyclerView.findViewHolderForAdapterPosition(names(explorer).indexOf(name)).itemView;
    }

    /** Opens the browser drawer and taps its entries of type. */
    public static void tapBrowserDrawer(Activity activity, int type) {
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT);
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.recycler_view_drawer_browser);
        MenuAdapter entries = (MenuAdapter) list.getAdapter();
        for (int i = 0; i < entries.getItemCount(); i++) {
            if (((ListItem) entries.items.get(i)).type == type) {
                list.scrollToPosition(i);
                ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
