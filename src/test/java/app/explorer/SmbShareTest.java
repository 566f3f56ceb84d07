/*
 * Starts a private Samba server on a loopback port once for the class, with a read-only share
 * holding an audio file, a non-audio file and a dated subfolder. It then drives the app through
 * Robolectric as a user would: the browser drawer's share entry opens the server edit screen, the
 * typed address and login are saved, and the explorer fragment lists the share. Each test builds a
 * fresh service and main activity in open and stops the service in close. The server process and
 * its temp folder live across all tests and are torn down in stopServer. Listings arrive
 * asynchronously, so every step that needs rows waits on a condition first.
 */
package app.explorer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaFormat;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.media.PlaybackState2;
import app.player.TaskMediaPlayer;
import jp.gr.java_conf.dbit.browser.FragmentExplorer;
import jp.gr.java_conf.dbit.radioplayer.AppHarness;
import jp.gr.java_conf.dbit.radioplayer.MainActivity;
import jp.gr.java_conf.dbit.radioplayer.R;
import jp.gr.java_conf.dbit.service.AppService;
import jp.gr.java_conf.dbit.struct.SmbParam;

/** The network share: a real smbd on loopback, reached through the server the user types in. */
@RunWith(RobolectricTestRunner.class)
public class SmbShareTest {
    /** ADTS AAC frames: 8 kHz mono, 100 bytes each (about 60 s). */
    static final int FRAME = 100, FRAMES = 470;
    /**
     * Temp root for the config, state directories, logs and the shared folder; stopServer deletes
     * it depth-first.
     */
    static File dir;
    /**
     * The foreground smbd process; it is stopped only after the last test of the class.
     */
    static Process smbd;
    /**
     * Free loopback port found at startup; it is written into smb.conf and typed into the address
     * field as host:port.
     */
    static int port;

    /** A private smbd: its config, databases, logs and share in a temp folder, the user root in its own passdb. */
    @BeforeClass
    public static void startServer() throws Exception {
        dir = Files.createTempDirectory("smb").toFile();
        // All names but the last become state directories named in the config below; the last
        // creates the share's Music folder and a subfolder whose name carries a date, used by the
        // first test.
        for (String d : new String[] {"private", "lock", "state", "cache", "pid", "log", "ncalrpc", "share/Music/rec 20240101 120000"}) {
            new File(dir, d).mkdirs();
        }
        // The only playable file at the Music level; its size comes from FRAME and FRAMES, long
        // enough for playback to still be running when the player reaches Playing.
        Files.write(new File(dir, "share/Music/a.aac").toPath(), AppHarness.adts(FRAME, FRAMES));
        // A one-byte non-audio file, so the listing has something it must leave out.
        Files.write(new File(dir, "share/Music/notes.txt").toPath(), new byte[] {1});
        // A single frame is enough here: this file is only listed and its dates compared, never
        // played.
        Files.write(new File(dir, "share/Music/rec 20240101 120000/b.aac").toPath(), AppHarness.adts(FRAME, 1));
        // Port 0 lets the system pick a free port; the socket closes at the end of the try so smbd
        // can bind that port.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = free.getLocalPort();
        }
        StringBuilder conf = new StringBuilder("[global]\n");
        // Samba names two of these settings "dir" and the rest "directory", hence the ternary:
        // "lock" becomes "lock dir = <dir>/lock", "cache" becomes "cache directory = <dir>/cache".
        for (String d : new String[] {"private", "lock", "state", "cache", "pid", "ncalrpc"}) {
            conf.append(d.equals("lock") || d.equals("ncalrpc") ? d + " dir" : d + " directory").append(" = ")
                    .append(new File(dir, d)).append('\n');
        }
        conf.append("smb ports = ").append(port).append("\ninterfaces = 127.0.0.1\nbind interfaces only = yes\n")
                .append("log file = ").append(new File(dir, "log/log.%m")).append('\n')
                .append("passdb backend = tdbsam:").append(new File(dir, "private/passdb.tdb")).append('\n')
                .append("disable netbios = yes\nload printers = no\nprinting = bsd\nprintcap name = /dev/null\n")
                .append("disable spoolss = yes\nserver role = standalone server\n")
                .append("[music]\npath = ").append(new File(dir, "share")).append("\nread only = yes\n");
        File config = new File(dir, "smb.conf");
        Files.write(config.toPath(), conf.toString().getBytes());
        // With -s smbpasswd reads the password from stdin instead of a terminal, and -a adds the
        // user to the tdbsam passdb that this config names.
        Process passwd = new ProcessBuilder("/usr/bin/smbpasswd", "-c", config.getPath(), "-s", "-a", "root")
                .redirectErrorStream(true).redirectOutput(new File(dir, "log/smbpasswd.out")).start();
        // The password goes in twice, as new and as confirmation; closing stdin ends the input so
        // the process can exit.
        passwd.getOutputStream().write("secret\nsecret\n".getBytes());
        passwd.getOutputStream().close();
        // A nonzero exit fails class setup before smbd is ever started.
        assertEquals(0, passwd.waitFor());
        // -F keeps smbd in the foreground, so this Process is the daemon itself and destroy in
        // stopServer reaches it.
        smbd = new ProcessBuilder("/usr/sbin/smbd", "-F", "--debug-stdout", "-s", config.getPath())
                .redirectErrorStream(true).redirectOutput(new File(dir, "log/smbd.out")).start();
        // Polls up to 150 times at 100 ms, about 15 seconds, until a TCP connect to the port
        // succeeds.
        for (int i = 0; i < 150; i++) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                // The first connect that succeeds proves smbd is listening; try-with-resources
                // closes the probe socket.
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        throw new AssertionError("smbd did not start");
    }

    /** smbd, then the helpers it started for this config (they outlive it), by their ids; then its folder. */
    @AfterClass
    public static void stopServer() throws Exception {
        // Waiting after destroy makes sure the daemon has exited before its helpers are searched
        // for.
        smbd.destroy();
        smbd.waitFor();
        // Helpers are matched by a command line that contains this run's config path, so other
        // Samba processes on the machine are left alone.
        ProcessHandle.allProcesses()
                .filter(p -> p.info().commandLine().map(c -> c.contains(dir.getPath() + "/smb.conf")).orElse(false))
                .forEach(ProcessHandle::destroy);
        // Files.walk yields each directory before its contents; the reverse order deletes children
        // first, so every directory is already empty when its own delete runs.
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(dir.toPath())) {
            files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
    }

    Application app;
    ServiceController<AppService> service;
    MainActivity activity;
    FragmentExplorer explorer;

    @Before
    public void open() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_VIDEO",
                "android.permission.POST_NOTIFICATIONS");
        // The device: a decoder, and an audio output that takes data at its real pace.
        AppHarness.pcmDecoders(MediaFormat.MIMETYPE_AUDIO_AAC);
        AppHarness.realPaceAudio();
        service = AppHarness.bindAppService(app);
        // setup() runs create, start and resume; idling the main looper then lets pending fragment
        // transactions commit, so frame1 holds the explorer.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        explorer = (FragmentExplorer) activity.getSupportFragmentManager().findFragmentById(R.id.frame1);
    }

    @After
    public void close() {
        // Only the service is stopped per test; the server and the saved share remain for the next
        // test.
        AppHarness.stop(service);
    }

    private void waitFor(BooleanSupplier shown) {
        AppHarness.waitFor(app, service, shown);
    }

    private List<String> names() {
        return AppHarness.names(explorer);
    }

    private View row(String name) {
        return AppHarness.row(explorer, name);
    }

    /** The browser drawer's network-share entry: the server screen opens. */
    private void openServerScreen() {
        AppHarness.tapBrowserDrawer(activity, 1201);
    }

    /** A view of the server screen shown now (a closed one may still be fading out). */
    private <T extends View> T view(int id) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Fragments are checked with isAdded so a removed server screen still in the list is
            // skipped; only the first screen still added is searched.
            if (f instanceof ServerEditFragment && f.isAdded()) return f.requireView().findViewById(id);
        }
        throw new AssertionError("no server screen");
    }

    private String field(int id) {
        return ((EditText) view(id)).getText().toString();
    }

    private void set(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /** Types the server in: name, address with the port, user and password. */
    private void type(String address, String password) {
        set(R.id.edit_host, "nas");
        set(R.id.edit_address, address);
        set(R.id.edit_username, "root");
        set(R.id.edit_password, password);
    }

    /**
     * Saves the server with the loopback address and its port, so the app connects to this test's
     * smbd.
     */
    private void addServer(String password) {
        openServerScreen();
        type("127.0.0.1:" + port, password);
        view(R.id.button_save_server).performClick();
        // Runs the save click's posted work, so the server entry exists before the caller waits on
        // the listing.
        ShadowLooper.idleMainLooper();
    }

    /** Adds the server, then opens its share and the folder in it. */
    private void openMusic() {
        addServer("secret");
        // The share root lists the share name from smb.conf; each click waits for its listing
        // because the rows only exist once it is loaded.
        waitFor(() -> names().equals(List.of("music")));
        row("music").performClick();
        waitFor(() -> names().equals(List.of("Music")));
        row("Music").performClick();
        // contains, not equals: the folder also lists the dated subfolder next to the file.
        waitFor(() -> names().contains("a.aac"));
    }

    @Test
    public void addingTheServerListsItsShareAndFoldersOpen() {
        openMusic();
        // Audio only: the other file is not listed.
        assertEquals(List.of("rec 20240101 120000", "a.aac"), names());
        // The path is built from the saved name and user, not from the loopback address and port
        // typed in.
        assertEquals("smb://root@nas/music/Music/a.aac", ((MediaItem) explorer.adapter.items.get(1)).getFilePath());
        // A file in a folder named with a date keeps its own date.
        row("rec 20240101 120000").performClick();
        waitFor(() -> names().equals(List.of("b.aac")));
        MediaItem file = (MediaItem) explorer.adapter.items.get(0);
        // dateAdded is compared with the modified date, so a date parsed from the folder name
        // would fail this check.
        assertEquals(file.dateAdded, file.getDateModified());
    }

    @Test
    public void aFileOnTheShareReadsToItsEnd() throws Exception {
        openMusic();
        // Index 1 is a.aac, after the folder at index 0; the data source reads the file over the
        // share.
        android.media.MediaDataSource source = ((SmbEntry) explorer.adapter.items.get(1)).openMediaDataSource();
        byte[] buffer = new byte[100];
        assertEquals(100, source.readAt(0, buffer, 0, 100));
        // Near the end only the bytes left; at the end, the end of stream.
        assertEquals(10, source.readAt(source.getSize() - 10, buffer, 0, 100));
        // At offset equal to the size the read returns -1, not 0.
        assertEquals(-1, source.readAt(source.getSize(), buffer, 0, 100));
        source.close();
    }

    private TaskMediaPlayer player() {
        return (TaskMediaPlayer) service.get().getStreamPlayer();
    }

    @Test
    public void aFileOnTheSharePlaysThroughTheService() {
        openMusic();
        row("a.aac").performClick();
        // The stream player may not exist until the service starts playing, hence the null check
        // before reading its state.
        waitFor(() -> player() != null && player().currentState == PlaybackState2.Playing);
        assertEquals("smb://root@nas/music/Music/a.aac", player().path);
    }

    @Test
    public void aWrongPasswordListsNothing() {
        addServer("wrong");
        // The progress bar going away marks the end of the failed attempt, since no rows appear to
        // wait on.
        waitFor(() -> explorer.binding.progressBar.getVisibility() == View.GONE);
        // The top of dirStack is still the server entry itself, whose path is user@host.
        assertEquals("root@nas", ((MediaItem) explorer.dirStack.get(explorer.dirStack.size() - 1).getFile()).path);
        assertEquals(List.of(), names());
    }

    @Test
    public void editsAndAClearedServerAreKept() {
        addServer("secret");
        openServerScreen();
        // The saved address comes back with its port.
        assertEquals("127.0.0.1:" + port, field(R.id.edit_address));
        // Edited and closed: the edit is kept.
        set(R.id.edit_password, "changed");
        // Closing with back saves the edit without the save button.
        view(R.id.image_button_back).performClick();
        ShadowLooper.idleMainLooper();
        // The stored entry is keyed by user@host and holds the edited password.
        assertEquals("changed", SmbParam.load("root@nas").getPassword());
        openServerScreen();
        assertEquals("changed", field(R.id.edit_password));
        // Cleared and closed: the screen opens empty.
        for (int id : new int[] {R.id.edit_host, R.id.edit_address, R.id.edit_username, R.id.edit_password}) set(id, "");
        view(R.id.image_button_back).performClick();
        ShadowLooper.idleMainLooper();
        openServerScreen();
        // Joining the four fields gives an empty string only if each field is empty.
        assertEquals("", field(R.id.edit_host) + field(R.id.edit_address) + field(R.id.edit_username) + field(R.id.edit_password));
    }
}
