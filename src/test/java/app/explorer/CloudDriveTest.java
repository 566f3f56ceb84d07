package app.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.media.PlaybackState2;
import app.player.AacStream;
import app.player.AdtsMediaSource;
import app.player.PlaybackEngine2;
import app.player.TaskMediaPlayer;
import app.player2.AppState;
import clouddrive.DriveReplacementServer;
import jp.gr.java_conf.dbit.browser.FragmentExplorer;
import jp.gr.java_conf.dbit.radioplayer.AppHarness;
import jp.gr.java_conf.dbit.radioplayer.MainActivity;
import jp.gr.java_conf.dbit.radioplayer.R;
import jp.gr.java_conf.dbit.service.AppService;
import signin.StandInCredential;

/** The cloud drive, against its replacement on this machine: account, folders, playback, bin, sign-in again. */
@RunWith(RobolectricTestRunner.class)
public class CloudDriveTest {
    static final String TOKEN = "token-1";
    /** ADTS AAC frames: 8 kHz mono, 100 bytes each. */
    static final int FRAME = 100, FRAMES = 200;

    Application app;
    DriveReplacementServer drive;
    File folder;
    ServiceController<AppService> service;
    MainActivity activity;
    FragmentExplorer explorer;

    @Before
    public void open() throws Exception {
        app = RuntimeEnvironment.getApplication();
        folder = new File(app.getFilesDir(), "drive");
        new File(folder, "Albums").mkdirs();
        Files.write(new File(folder, "Albums/c.mp3").toPath(), new byte[] {1, 2, 3});
        Files.write(new File(folder, "a.mp3").toPath(), new byte[] {1, 2, 3});
        Files.write(new File(folder, "notes.txt").toPath(), new byte[] {1});
        Files.write(new File(folder, "b.aac").toPath(), AppHarness.adts(FRAME, FRAMES));
        drive = new DriveReplacementServer(folder, TOKEN);
        StandInCredential.token = TOKEN;
        // The setting that points the app's drive client at this machine.
        app.getSharedPreferences("miscellaneous", 0).edit().putString("drive_root_url", drive.rootUrl()).commit();
        // A process's tests share the app's statics: the storage list and the drive client are made afresh.
        AppState.INSTANCE.active = false;
        DriveFile.driveService = null;
        DriveFile.sharedLoader = null;
        DriveFile.lastAccount = null;
        shadowOf(app).grantPermissions("android.permission.GET_ACCOUNTS", "android.permission.READ_MEDIA_AUDIO",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.POST_NOTIFICATIONS");
        // The device: decoders, and an audio output that takes data at its real pace.
        AppHarness.pcmDecoders(MediaFormat.MIMETYPE_AUDIO_AAC, MediaFormat.MIMETYPE_AUDIO_MPEG);
        AppHarness.realPaceAudio();
        // The media browser service, bound as the system would; it also gets the intents the app starts.
        service = AppHarness.bindAppService(app);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        explorer = (FragmentExplorer) activity.getSupportFragmentManager().findFragmentById(R.id.frame1);
    }

    @After
    public void close() {
        AppHarness.stop(service);
        drive.stop();
    }

    private void waitFor(BooleanSupplier shown) {
        AppHarness.waitFor(app, service, shown);
    }

    private List<String> names() {
        return AppHarness.names(explorer);
    }

    private android.view.View row(String name) {
        return AppHarness.row(explorer, name);
    }

    /** The drawer's cloud-account entry; the account picker (Play services) answers with the user's account. */
    private void chooseAccount() {
        AppHarness.tapBrowserDrawer(activity, 1200);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.common.account.CHOOSE_ACCOUNT", picker.intent.getAction());
        activity.getActivityResultRegistry().dispatchResult(picker.requestCode, Activity.RESULT_OK,
                new Intent().putExtra("authAccount", "user@example.com"));
    }

    private void openDrive() {
        chooseAccount();
        waitFor(() -> names().contains("a.mp3"));
    }

    @Test
    public void accountEntryListsTheDriveAndItsFolders() {
        openDrive();
        // Folders and audio; the other file is not listed.
        assertEquals(List.of("Albums", "a.mp3", "b.aac"), names());
        row("Albums").performClick();
        waitFor(() -> names().equals(List.of("c.mp3")));
    }

    private TaskMediaPlayer player() {
        return (TaskMediaPlayer) service.get().getStreamPlayer();
    }

    @Test
    public void mp3AndAacPlayThroughTheService() {
        openDrive();
        // The MP3 is streamed by the device's extractor from the drive's media URL.
        String id = drive.idOf(new File(folder, "a.mp3"));
        MediaFormat mp3 = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_MPEG, 44100, 2);
        mp3.setLong(MediaFormat.KEY_DURATION, 60_000_000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(drive.rootUrl() + "download/drive/v3/files/" + id + "?alt=media&fields"),
                mp3, new byte[200_000]);
        row("a.mp3").performClick();
        waitFor(() -> player() != null && player().currentState == PlaybackState2.Playing);
        // It was asked for with the signed-in user's token.
        assertEquals("Bearer " + TOKEN, ((DriveFile) player().program).getHeaders().get("authorization"));
        // The ADTS AAC is downloaded into the download cache and read from it.
        row("b.aac").performClick();
        waitFor(() -> player().path.contains("b.aac") && player().currentState == PlaybackState2.Playing
                && AacStream.writtenBytes == FRAME * FRAMES);
        AdtsMediaSource track = player().engine.primaryTrack;
        assertTrue(track.useFrameCache && track.sampleCache == DriveFile.downloadSession);
        long position = PlaybackEngine2.positionUs;
        waitFor(() -> PlaybackEngine2.positionUs > position);
    }

    @Test
    public void deleteMovesTheFileToTheBin() {
        openDrive();
        row("a.mp3").performLongClick();
        explorer.onMenuItemClick(new org.robolectric.fakes.RoboMenuItem(R.id.menu_delete));
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> !names().contains("a.mp3") && names().contains("b.aac"));
        assertTrue(new File(folder, ".bin/a.mp3").exists() && !new File(folder, "a.mp3").exists());
    }

    @Test
    public void aFileGoneFromTheDriveIsNeitherRenamedNorDeleted() {
        openDrive();
        // Removed on the drive after the listing: the drive answers "not found" for it.
        new File(folder, "a.mp3").delete();
        row("a.mp3").performLongClick();
        explorer.onMenuItemClick(new org.robolectric.fakes.RoboMenuItem(R.id.menu_rename));
        ShadowLooper.idleMainLooper();
        ((android.widget.EditText) activity.findViewById(2131231052)).setText("song");
        activity.findViewById(2131230872).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null);
        // Not renamed: the old name stays and the failure is told.
        assertEquals(List.of("Albums", "a.mp3", "b.aac"), names());
        assertEquals(app.getString(R.string.toast_rename_failed), ShadowToast.getTextOfLatestToast());
        row("a.mp3").performLongClick();
        explorer.onMenuItemClick(new org.robolectric.fakes.RoboMenuItem(R.id.menu_delete));
        ShadowLooper.idleMainLooper();
        DeleteFragment screen = (DeleteFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        activity.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        waitFor(() -> screen.binding.overlay.getVisibility() == android.view.View.GONE);
        // Not trashed: the delete screen keeps it, and once closed so does the list.
        assertEquals(List.of("a.mp3"), screen.adapter.items.stream().map(i -> ((MediaItem) i).path).toList());
        activity.findViewById(R.id.btn_zoom).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Albums", "a.mp3", "b.aac"), names());
    }

    /** The sign-in screen the app starts; the user signs in again there. */
    private void signInAgain() {
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(StandInCredential.ACTION_SIGN_IN, signIn.intent.getAction());
        StandInCredential.token = TOKEN;
        activity.getActivityResultRegistry().dispatchResult(signIn.requestCode, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void revokedTokenLeadsToSigningInAgain() {
        // Browsing: after signing in again the listing follows.
        StandInCredential.token = null;
        chooseAccount();
        signInAgain();
        waitFor(() -> names().contains("a.mp3"));
        // Deleting: after signing in again the file goes to the bin.
        row("a.mp3").performLongClick();
        explorer.onMenuItemClick(new org.robolectric.fakes.RoboMenuItem(R.id.menu_delete));
        ShadowLooper.idleMainLooper();
        StandInCredential.token = null;
        activity.findViewById(R.id.btn_ok).performClick();
        signInAgain();
        waitFor(() -> new File(folder, ".bin/a.mp3").exists() && !names().contains("a.mp3"));
    }
}
