/*
 * Robolectric tests of the chapter list, the chapter commands and the detail page that the player
 * panel's menu opens. Each test first calls start(), which binds AppService, hands it to the
 * Controls shadow and builds MainActivity. It then builds a media file in memory with mp3(), m4a()
 * or m4aWithChapterTrack(), and every one of these ends in playable(), which writes the file and
 * registers a 3-minute track with the Extractor and decoder shadows. open() starts playback and
 * picks a menu entry; after that, run() moves time forward and passes started intents and session
 * metadata on to the activity.
 */
package app.chapter;

import static org.junit.Assert.*;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import android.media.session.MediaController;
import android.support.v4.media.session.MediaControllerCompat;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

import android.media.MediaFormat;
import android.media.MediaExtractor;
import java.nio.ByteBuffer;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import androidx.fragment.app.DialogFragment;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;
import app.player.PlaybackEngine2;
import app.player.TaskMediaPlayer;
import app.media.PlaybackState2;
import app.media.PlayerSessionCallback;
import jp.gr.java_conf.dbit.service.AppService;
import history.HistoryDatabase;
import jp.gr.java_conf.dbit.radioplayer.R;
import app.player.PlaybackHelper;
import app.overlay.AppHelper;
import jp.gr.java_conf.dbit.radioplayer.MainActivity;
import jp.gr.java_conf.dbit.radioplayer.AppHarness;

/**
 * Chapters and the detail page of the file AppService plays: files with chapters (ID3 CHAP, MP4 chpl and chapter track) are
 * written for the run; the chapter list and detail page are opened from the player panel's menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHarness.Session.class, ChapterTest.Controls.class, ChapterTest.Extractor.class})
public class ChapterTest {
    /** The device's extractor over 8 kHz mono PCM (16000 bytes a second), with sample times and seeking. */
    @Implements(MediaExtractor.class)
    public static class Extractor extends ShadowMediaExtractor {
        /**
         * Sample time in microseconds, advanced by advance() from the byte count of the last read
         * and reset by seekTo().
         */
        long timeUs;
        /**
         * Byte count that the last readSampleData returned; advance() turns it into elapsed time.
         */
        int last;

        @Implementation
        protected int readSampleData(ByteBuffer buffer, int offset) {
            return last = super.readSampleData(buffer, offset);
        }

        @Implementation
        protected boolean advance() {
            // At 16000 bytes a second, a 1600-byte read moves the time on by 1600 * 1000000 /
            // 16000 = 100000 µs, which is 0.1 s.
            timeUs += last * 1000000L / 16000;
            return super.advance();
        }

        @Implementation
        protected long getSampleTime() {
            return timeUs;
        }

        @Implementation
        protected void seekTo(long time, int mode) {
            timeUs = time;
        }
    }

    /** The system's part between a controller and the service's session: a seek reaches the session. */
    @Implements(MediaController.TransportControls.class)
    public static class Controls {
        /**
         * Static because Robolectric makes the shadow instance itself; start() sets it before any
         * seek can arrive.
         */
        static Service service;

        @Implementation
        protected void seekTo(long ms) {
            // A seek from the activity's controller goes straight to a new session callback on the
            // service, so seeks in these tests take effect.
            new PlayerSessionCallback((AppService) service).onSeekTo(ms);
        }
    }

    // The fields below are filled by start(), which each test calls first, and stop() tears the
    // service down after each test.
    private Application app;
    private Service service;
    private ServiceController<AppService> controller;
    private MainActivity activity;

    private void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        controller = AppHarness.bindAppService(app);
        service = controller.get();
        // Controls.seekTo reads this, so it must be set before the activity starts sending seeks.
        Controls.service = service;
        AppHarness.audioAt(16000);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void stop() {
        AppHarness.stop(controller);
    }

    /** Hands the intents the app started to the service, as the system would. */
    private void deliver() {
        Intent intent;
        // Drains every intent queued by startService, handing each to the service in order and
        // idling the looper after each one so its work runs before the next is handled.
        while ((intent = Shadows.shadowOf(app).getNextStartedService()) != null) {
            service.onStartCommand(intent, 0, 1);
            ShadowLooper.idleMainLooper();
        }
    }

    // Delivers pending intents, then steps time in 20 ms slices; run(500) idles and sleeps 26
    // times. Afterwards, if the session's last metadata differs from what the activity's
    // controller holds, the controller's listeners are handed it.
    void run(long ms) {
        deliver();
        for (long t = 0; t <= ms; t += 20) {
            ShadowLooper.idleMainLooper();
            AppHarness.sleep(20);
        }
        MediaController controller = (MediaController) MediaControllerCompat.getMediaController(activity).getMediaController();
        if (AppHarness.Session.metadata != null && AppHarness.Session.metadata != controller.getMetadata()) {
            Shadows.shadowOf(controller).executeOnMetadataChanged(AppHarness.Session.metadata);
        }
        ShadowLooper.idleMainLooper();
    }

    // An ID3v2.3 frame: a 4-byte id, a 4-byte size with only its low two bytes set (so bodies must
    // stay under 65536 bytes), two flag bytes and then the body.
    private static byte[] frame(String id, byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(id.getBytes(StandardCharsets.ISO_8859_1), 0, 4);
        out.write(new byte[] {0, 0, (byte) (body.length >> 8), (byte) body.length, 0, 0}, 0, 6);
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    private static byte[] chap(String id, int start, int end, String title) {
        // The leading zero byte is the ID3 text-encoding byte that selects ISO-8859-1.
        return chap(id, start, end, ("\0" + title).getBytes(StandardCharsets.ISO_8859_1));
    }

    // A CHAP frame body: the element id and a zero terminator, then four big-endian ints for start
    // ms, end ms and two -1 values written as 0xFF bytes, then a TIT2 sub-frame holding the title.
    private static byte[] chap(String id, int start, int end, byte[] title) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(id.getBytes(StandardCharsets.ISO_8859_1), 0, id.length());
        out.write(0);
        int[] v = {start, end, -1, -1};
        for (int x : v) {
            out.write(new byte[] {(byte) (x >> 24), (byte) (x >> 16), (byte) (x >> 8), (byte) x}, 0, 4);
        }
        byte[] f = frame("TIT2", title);
        out.write(f, 0, f.length);
        return frame("CHAP", out.toByteArray());
    }

    /** An MP3 whose ID3v2.3 tag has a title, an artist and three CHAP frames. */
    private File mp3() throws Exception {
        return mp3(frame("TIT2", "\0Song".getBytes()), frame("TPE1", "\0Artist A".getBytes()),
                chap("c1", 0, 30000, "Intro"), chap("c2", 30000, 40000, "Ad"), chap("c3", 40000, 180000, "Talk"));
    }

    // Concatenates the frames and puts a 10-byte ID3v2.3 header in front of them.
    private File mp3(byte[]... frames) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] f : frames) {
            body.write(f);
        }
        int n = body.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The tag size is split into four 7-bit groups with the top bit clear; for n = 300 the
        // bytes are 0, 0, 2, 44, since 2 * 128 + 44 = 300.
        out.write(new byte[] {'I', 'D', '3', 3, 0, 0, (byte) (n >> 21 & 127), (byte) (n >> 14 & 127), (byte) (n >> 7 & 127), (byte) (n & 127)});
        body.writeTo(out);
        return playable("ch.mp3", out.toByteArray(), "audio/mpeg");
    }

    // An MP4 box: a 4-byte big-endian size that counts the 8-byte header too (a 5-byte body gives
    // 13), then the 4-character type, then the body.
    private static byte[] atom(String type, byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int n = body.length + 8;
        out.write(new byte[] {(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n}, 0, 4);
        out.write(type.getBytes(StandardCharsets.ISO_8859_1), 0, 4);
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    /** An M4A whose moov/udta/chpl box lists two chapters (times in 100 ns units). */
    private File m4a() throws Exception {
        ByteArrayOutputStream chpl = new ByteArrayOutputStream();
        // Version byte 1, three flag bytes, four zero bytes, then the chapter count, 2.
        chpl.write(new byte[] {1, 0, 0, 0, 0, 0, 0, 0, 2});
        for (Object[] c : new Object[][] {{0L, "Opening"}, {300_000_000L, "Main"}}) {
            long t = (Long) c[0];
            // Each chapter is an 8-byte big-endian time, a title length byte and the UTF-8 title;
            // 300000000 units of 100 ns gives 30 s, listed as 0:30.0.
            for (int i = 56; i >= 0; i -= 8) {
                chpl.write((int) (t >> i));
            }
            byte[] title = ((String) c[1]).getBytes(StandardCharsets.UTF_8);
            chpl.write(title.length);
            chpl.write(title);
        }
        return playable("ch.m4a", atom("moov", atom("udta", atom("chpl", chpl.toByteArray()))), "audio/mp4a-latm");
    }

    // Packs the values as big-endian 32-bit ints, the layout the stco, stsz, stts and tref
    // payloads below use.
    private static byte[] ints(int... values) {
        ByteBuffer out = ByteBuffer.allocate(values.length * 4);
        for (int v : values) {
            out.putInt(v);
        }
        return out.array();
    }

    private static byte[] join(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    /**
     * An M4A whose chapters are a text track that the audio track names (tref chap): the movie counts 1000 a
     * second, the chapter track 600, and its samples (30 s, then 150 s) lie in mdat at offset 8.
     */
    private File m4aWithChapterTrack() throws Exception {
        // The two text samples each start with a 2-byte length: 0,5 then "Intro" makes 7 bytes,
        // and 0,4 then "Talk" makes 6; they start right after the 8-byte mdat header.
        byte[] mdat = atom("mdat", new byte[] {0, 5, 'I', 'n', 't', 'r', 'o', 0, 4, 'T', 'a', 'l', 'k'});
        // A handler box body padded with zeros to 25 bytes, whose handler type "text" marks this
        // track as text.
        byte[] hdlr = Arrays.copyOf(new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 't', 'e', 'x', 't'}, 25);
        // stco gives one chunk at file offset 8; stsz gives sample size 0 and count 2, with sizes
        // 7 and 6; stts gives one sample lasting 18000 ticks and one lasting 90000, which at 600 a
        // second are 30 s and 150 s.
        byte[] stbl = join(atom("stco", ints(0, 1, 8)), atom("stsz", ints(0, 0, 2, 7, 6)), atom("stts", ints(0, 2, 1, 18000, 1, 90000)));
        byte[] chapters = atom("trak", atom("mdia", join(atom("mdhd", Arrays.copyOf(ints(0, 0, 0, 600), 24)),
                atom("hdlr", hdlr), atom("minf", atom("stbl", stbl)))));
        // The audio track's tref/chap entry names track 2 as its chapter track.
        byte[] audio = atom("trak", atom("tref", atom("chap", ints(2))));
        byte[] moov = atom("moov", join(atom("mvhd", Arrays.copyOf(ints(0, 0, 0, 1000), 100)), audio, chapters));
        return playable("track.m4a", join(mdat, moov), "audio/mp4a-latm");
    }

    /** Writes the file and lets the device's extractor and decoder play it for 3 minutes (8 kHz mono). */
    private File playable(String name, byte[] data, String mime) throws Exception {
        // The file goes into the app's files directory, where the history and detail page later
        // look it up by path.
        File file = new File(app.getFilesDir(), name);
        java.nio.file.Files.write(file.toPath(), data);
        // The app opens local files by descriptor: the one opened is the one last written.
        DataSource.setFileDescriptorTransform((fd, offset) -> file.getPath());
        MediaFormat format = MediaFormat.createAudioFormat(mime, 8000, 1);
        format.setLong(MediaFormat.KEY_DURATION, 180_000_000L);
        // 180 * 16000 zero bytes make 3 minutes of silent PCM at the extractor's 16000 bytes a
        // second, matching the 180000000 µs duration.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), format, new byte[180 * 16000]);
        // The decoder copies each 1600-byte input buffer (0.1 s) to its output unchanged.
        ShadowMediaCodec.addDecoder(mime, new ShadowMediaCodec.CodecConfig(1600, 1600, (in, out) -> out.put(in)));
        return file;
    }

    /** Plays the file and opens an entry of the player panel's menu. */
    private Fragment open(File file, int menuItem) {
        // Playback starts before the menu opens, so the chapter and detail pages have a current
        // file to show.
        PlaybackHelper.startSingle(app, PlaybackHelper.resolveItem(file.getPath()));
        run(500);
        PlayerFragment player = (PlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
        // The close button on the panel opens the popup menu, and the menu entry is then triggered
        // on the latest popup.
        player.getView().findViewById(R.id.image_button_close).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(menuItem, 0);
        run(100);
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_frag);
    }

    // Reads only the rows the RecyclerView has laid out, each as "time comment", for example
    // "0:30.0 Ad".
    private static List<String> rows(Fragment list) {
        RecyclerView view = list.getView().findViewById(R.id.recycler_view_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            View row = view.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.text_cue_time)).getText() + " " + ((TextView) row.findViewById(R.id.text_cue_comment)).getText());
        }
        return rows;
    }

    private static long positionMs() {
        // The engine keeps its position in microseconds; dividing by 1000 gives milliseconds.
        return PlaybackEngine2.positionUs / 1000;
    }

    /** The engine moves on its own threads: waits up to 3 s for the position to reach [from, from + 5 s). */
    private void assertPositionFrom(long from) {
        long at = positionMs();
        // Tries up to 30 rounds of run(100); with from = 40000, positions from 40000 to 44999
        // pass.
        for (int i = 0; i < 30 && !(at >= from && at < from + 5000); i++) {
            run(100);
            at = positionMs();
        }
        assertTrue("position " + at, at >= from && at < from + 5000);
    }

    @Test
    public void mp3ChaptersAreListedAndATapSeeksThereKeepingThem() throws Exception {
        start();
        // Auto-skip off: the settings live once per process, and an earlier test may have set it.
        AppHelper.getSaveData().setBooleanChanged("chapter_autoskip", false);
        Fragment list = open(mp3(), R.id.menu_chapter_list);
        assertEquals(Arrays.asList("0:00.0 Intro", "0:30.0 Ad", "0:40.0 Talk"), rows(list));
        RecyclerView view = list.getView().findViewById(R.id.recycler_view_list);
        // Row 2 is "Talk", so the tap should seek to 40 s.
        view.getChildAt(2).performClick();
        run(300);
        assertPositionFrom(40000);
        // The list and the file's chapters stay: from the start, "next chapter" lands at the second.
        assertEquals(Arrays.asList("0:00.0 Intro", "0:30.0 Ad", "0:40.0 Talk"), rows(list));
        // Back to the start, so "next chapter" from inside "Intro" should stop at "Ad" at 30 s.
        command("seek", "position", 0);
        run(700);
        command("chapter_next", "x", 0);
        assertPositionFrom(30000);
    }

    @Test
    public void aUtf16TitleAndADamagedFrameAfterTheChaptersKeepTheList() throws Exception {
        start();
        // "Intro" in little-endian UTF-16 with its byte-order mark and terminator; then a frame whose size
        // runs past the tag.
        byte[] intro = {1, (byte) 0xFF, (byte) 0xFE, 'I', 0, 'n', 0, 't', 0, 'r', 0, 'o', 0, 0, 0};
        // This frame's size runs past the end of the tag; the list must still hold the two
        // chapters read before it.
        byte[] damaged = {'P', 'R', 'I', 'V', 0x7F, (byte) 0xFF, (byte) 0xFF, (byte) 0xF8, 0, 0};
        File file = mp3(chap("c1", 0, 30000, intro), chap("c2", 30000, 180000, "Talk"), damaged);
        assertEquals(Arrays.asList("0:00.0 Intro", "0:30.0 Talk"), rows(open(file, R.id.menu_chapter_list)));
    }

    @Test
    public void m4aChaptersAreListed() throws Exception {
        start();
        assertEquals(Arrays.asList("0:00.0 Opening", "0:30.0 Main"), rows(open(m4a(), R.id.menu_chapter_list)));
        // The chapter-track file must give the same start times that the stts durations produce: 0
        // and 30 s.
        assertEquals(Arrays.asList("0:00.0 Intro", "0:30.0 Talk"), rows(open(m4aWithChapterTrack(), R.id.menu_chapter_list)));
    }

    // The cue list that the history database stores for the path, as a JSON string.
    private static String saved(File file) {
        return HistoryDatabase.instance.find(file.getPath()).cueList;
    }

    @Test
    public void addedCommentedAndDeletedChaptersAreKeptInTheHistory() throws Exception {
        start();
        File file = mp3();
        ChapterListFragment list = (ChapterListFragment) open(file, R.id.menu_chapter_list);
        // Adds a chapter at the current position, a little after 0, so it sorts second and the
        // count goes from 3 to 4.
        list.getView().findViewById(R.id.fab_add).performClick();
        run(100);
        assertEquals(4, list.adapter.getItemCount());
        // The stored list must hold the new entry, with a positive msec and an empty comment,
        // between the entries at 0 and 30000.
        assertTrue(saved(file).matches("\\[\\{\"msec\":0,.*\\{\"msec\":[1-9][0-9]*,\"comment\":\"\"},\\{\"msec\":30000,.*"));
        // Long-press the new chapter, write its comment.
        RecyclerView view = list.getView().findViewById(R.id.recycler_view_list);
        // Row 1 is the added chapter; a long press opens the dialog tagged "edit comment".
        view.getChildAt(1).performLongClick();
        run(100);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("edit comment");
        ((EditText) dialog.getDialog().findViewById(R.id.comment)).setText("Ads");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(100);
        assertEquals("Ads", rows(list).get(1).split(" ", 2)[1]);
        assertTrue(saved(file).contains("\"comment\":\"Ads\""));
        // Select the first chapter and delete it.
        ((CheckBox) view.getChildAt(0).findViewById(R.id.check_row)).setChecked(true);
        // Deleting the checked row removes "Intro", leaving the added chapter first.
        list.getView().findViewById(R.id.button_delete_selected).performClick();
        run(100);
        assertEquals(3, list.adapter.getItemCount());
        // The added chapter now leads the list, and its time is still under a second.
        assertEquals("0:00.", rows(list).get(0).substring(0, 5));
        assertFalse(saved(file).contains("Intro"));
    }

    /** Sends a command as the notification's and the panel's buttons do. */
    private void command(String command, String key, int value) {
        app.startService(new Intent("jp.gr.java_conf.dbit.radioplayer.ACTION_COMMAND").setPackage(app.getPackageName())
                .putExtra("command", command).putExtra(key, value));
        run(300);
    }

    // Opens a panel menu entry without starting playback, using the same close-button popup as
    // open().
    private void menu(int item) {
        PlayerFragment player = (PlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
        player.getView().findViewById(R.id.image_button_close).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        run(100);
    }

    @Test
    public void nextChapterSkipsShortChaptersWhenAutoSkipIsOn() throws Exception {
        start();
        open(mp3(), R.id.menu_chapter_list);
        command("chapter_next", "x", 0);
        assertPositionFrom(30000);
        // With auto-skip on, chapters up to 15 s long (the 10 s "Ad") are passed over.
        AppHelper.getSaveData().setInt(15, "cue_auto_skip_sec");
        // Turns auto-skip on from the panel menu; the 15 s limit was stored just before.
        menu(R.id.autoskip);
        command("seek", "position", 0);
        run(700);
        command("chapter_next", "x", 0);
        assertPositionFrom(40000);
    }

    @Test
    public void chapterRepeatPlaysTheChapterAgain() throws Exception {
        start();
        open(mp3(), R.id.menu_chapter_list);
        menu(R.id.repeat);
        // The position extra is in seconds here: 39 s falls in the 30–40 s "Ad" chapter. After 1.5
        // s of playback, repeat must send it back to 30 s.
        command("seek", "position", 39);
        run(1500);
        assertPositionFrom(30000);
    }

    @Test
    public void aFileWithoutChaptersShowsAnEmptyList() throws Exception {
        start();
        // 64 zero bytes carry no ID3 tag, so there are no chapters to list.
        assertEquals(0, rows(open(playable("plain.mp3", new byte[64], "audio/mpeg"), R.id.menu_chapter_list)).size());
    }

    @Test
    public void theDetailPageShowsTagsAndPathAndPlays() throws Exception {
        start();
        File file = mp3();
        Fragment detail = open(file, R.id.menu_detail);
        WebView web = detail.getView().findViewById(R.id.web_view_detail);
        // The detail page is HTML loaded into the WebView; the tag values and the path appear in
        // span elements.
        String page = Shadows.shadowOf(web).getLastLoadData().data;
        assertTrue(page.contains("<span>Artist A</span>"));
        assertTrue(page.contains("<span>" + file.getPath() + "</span>"));
        detail.getView().findViewById(R.id.button_play_item).performClick();
        // Peeked, not taken, so the run(300) below still delivers this intent to the service.
        Intent play = Shadows.shadowOf(app).peekNextStartedService();
        assertEquals("jp.gr.java_conf.dbit.radioplayer.ACTION_EXECUTE", play.getAction());
        assertEquals(file.getPath(), play.getStringExtra("path"));
        run(300);
        // Delivering ACTION_EXECUTE to the service must leave its stream player in the Playing
        // state.
        assertEquals(PlaybackState2.Playing, ((TaskMediaPlayer) ((AppService) service).getStreamPlayer()).currentState);
    }
}
