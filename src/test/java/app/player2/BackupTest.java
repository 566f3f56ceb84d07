/*
 * Exercises the settings screen's backup, restore and storage-move buttons end to end. tapAndPick
 * fakes the document picker: it taps a button, checks the picker action, registers input and
 * output streams for a content URI backed by a cache file, and delivers that URI as the picker's
 * result. Each backup test seeds data through the app's singletons, exports it, overwrites it,
 * imports it from the same file, and checks the restored values. The history database test also
 * covers a destination that fails on write and a truncated backup. The migration test writes an
 * older database and settings, then constructs SettingsManager. The storage test registers an
 * internal and an SD volume.
 */
package app.player2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import app.dialog.SettingsManager;
import app.explorer.FavoritesRoot;
import app.overlay.AppHelper;
import app.player.PlaybackDbHelper;
import app.player.PlaybackHelper;
import history.HistoryDatabase;
import jp.gr.java_conf.dbit.radioplayer.MainActivity;
import jp.gr.java_conf.dbit.radioplayer.R;
import jp.gr.java_conf.dbit.radioplayer.StartApp;
import jp.gr.java_conf.dbit.struct.PlaylistHistory;
import jp.gr.java_conf.dbit.struct.PlaylistHistoryUtil;
import jp.gr.java_conf.dbit.struct.PlaylistInfo;

/** Settings backup and restore (all data as JSON, the old text format, the history database) and the storage move. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    private Application app;
    private MainActivity activity;
    private File music;

    @Before
    public void open() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The media browser service is bound before the activity is built.
        StartApp.bindMediaBrowserService(app);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Songs are built under this internal Music folder, so the storage move test has internal
        // paths to repoint.
        music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
    }

    /** Opens the settings screen from the option drawer, as the user does. */
    private PlayerSettingsFragment openSettings() {
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT);
        // Idling lets the drawer open and its list lay out, so view holders exist for the rows
        // clicked below.
        ShadowLooper.idleMainLooper();
        RecyclerView options = activity.findViewById(R.id.recycler_view_drawer_option);
        MenuAdapter adapter = (MenuAdapter) options.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Clicks each row whose type equals this constant; findViewHolderForAdapterPosition
            // gives null for a row not laid out, so the entry must be on screen.
            if (((ListItem) adapter.items.get(i)).type == 2131231039) {
                options.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        // After the click's transaction commits, main_frag holds the settings fragment.
        return (PlayerSettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_frag);
    }

    /** Taps the button of the shown screen that carries the label. */
    private void tap(int label) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views by their displayed text; get(0) throws if no shown view carries the label,
        // and only the first match is tapped.
        activity.getWindow().getDecorView().findViewsWithText(found, app.getString(label), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps a button, then answers the document picker it opens with a document backed by file. */
    private void tapAndPick(int label, File file, String action) {
        tap(label);
        // Takes the picker intent that the tap started, so its action can be checked and its
        // result delivered.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Export must start ACTION_CREATE_DOCUMENT and import ACTION_OPEN_DOCUMENT.
        assertEquals(action, picker.intent.getAction());
        // The document URI only needs to be unique per file; the resolver serves it through the
        // suppliers below.
        Uri document = Uri.parse("content://documents/" + file.getName());
        // The supplier runs on each open, so it reads the file as it is at that moment, after any
        // earlier export has written it.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(document, () -> {
            try {
                // As a provider's stream: available() counts only the part that has arrived, here the first half.
                byte[] data = Files.readAllBytes(file.toPath());
                // For a 1001-byte file the parts are 500 and 501 bytes;
                // SequenceInputStream.available reports only the current part, so reading just
                // what available() reports would stop at 500.
                int half = data.length / 2;
                return new SequenceInputStream(new ByteArrayInputStream(data, 0, half), new ByteArrayInputStream(data, half, data.length - half));
            } catch (Exception e) {
                // The supplier cannot throw a checked exception, so read errors are wrapped.
                throw new RuntimeException(e);
            }
        });
        shadowOf(app.getContentResolver()).registerOutputStreamSupplier(document, () -> {
            try {
                // FileOutputStream truncates the file, so each export replaces what the file held
                // before.
                return new FileOutputStream(file);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // Delivers the document URI as the picker's data, as when the user picks or creates a
        // document.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(document));
        ShadowLooper.idleMainLooper();
    }

    /**
     * A playlist holding one path, used for both the current playlist and the playlist history.
     */
    private static PlaylistInfo playlistOf(String path) {
        PlaylistInfo playlist = new PlaylistInfo();
        playlist.getList().add(path);
        return playlist;
    }

    @Test
    public void exportWritesAllDataAndImportRestoresIt() throws Exception {
        String song = new File(music, "a.mp3").getPath();
        // The song file exists on disk, not just as a path.
        new File(song).createNewFile();
        AppHelper.getSaveData().setString("speed_preset", "1.00,1.50");
        PlaybackHelper.getPlaylistStore().setPlaylist(playlistOf(song));
        FavoritesRoot.current().moveFavoriteToEnd(music.getPath());
        // Favourites and history are saved explicitly, so the export sees stored data.
        FavoritesRoot.current().saveFavorites();
        PlaylistHistoryUtil.getHistory().getList().add(playlistOf(song));
        PlaylistHistoryUtil.saveHistory();

        openSettings();
        File backup = new File(app.getCacheDir(), "backup.json");
        tapAndPick(R.string.settings_json_export, backup, Intent.ACTION_CREATE_DOCUMENT);
        assertEquals(app.getString(R.string.toast_backup_done), ShadowToast.getTextOfLatestToast());
        // The JSON is read as UTF-8 text and must contain the song path.
        assertTrue(new String(Files.readAllBytes(backup.toPath()), StandardCharsets.UTF_8).contains(song));

        // The data is lost, then restored from the file.
        AppHelper.getSaveData().setString("speed_preset", "2.00");
        // Each kind of data is cleared or changed, so every check below can only pass after the
        // import.
        PlaybackHelper.getPlaylistStore().setPlaylist(new PlaylistInfo());
        FavoritesRoot.current().clearFavorites();
        PlaylistHistoryUtil.getHistory().getList().clear();
        // The same file that export wrote is served back for import.
        tapAndPick(R.string.settings_json_import, backup, Intent.ACTION_OPEN_DOCUMENT);
        assertEquals(app.getString(R.string.toast_restore_done), ShadowToast.getTextOfLatestToast());
        assertEquals("1.00,1.50", AppHelper.getSaveData().getString("speed_preset"));
        assertEquals(song, PlaybackHelper.getPlaylistStore().getPlaylist().getList().get(0));
        assertTrue(FavoritesRoot.current().getFavoriteInfo().getList().contains(music.getPath()));
        // Reads the history through its shared instance, not the copy changed above.
        assertTrue(PlaylistHistory.instance.getList().stream().anyMatch(p -> p.getList().contains(song)));
    }

    @Test
    public void oldTextFormatExportsAndImportsHistoryFavouritesAndSettings() throws Exception {
        String song = new File(music, "b.mp3").getPath();
        // 61000 is the stored position of this song, checked after the import.
        HistoryDatabase.instance.setPosition(song, 61000);
        FavoritesRoot.current().moveFavoriteToEnd(music.getPath());
        AppHelper.getSaveData().setString("speed_preset", "1.20,1.70");

        openSettings();
        File backup = new File(app.getCacheDir(), "backup.txt");
        tapAndPick(R.string.settings_text_export, backup, Intent.ACTION_CREATE_DOCUMENT);
        assertEquals(app.getString(R.string.toast_backup_done), ShadowToast.getTextOfLatestToast());

        // Position 0, cleared favourites and a different preset must all be replaced by the
        // import.
        HistoryDatabase.instance.setPosition(song, 0);
        FavoritesRoot.current().clearFavorites();
        AppHelper.getSaveData().setString("speed_preset", "2.00");
        tapAndPick(R.string.settings_text_import, backup, Intent.ACTION_OPEN_DOCUMENT);
        assertEquals(app.getString(R.string.toast_restore_done), ShadowToast.getTextOfLatestToast());
        // The old text format carries the play position too: 61000 comes back.
        assertEquals(61000, HistoryDatabase.instance.getPosition(song));
        assertTrue(FavoritesRoot.current().getFavoriteInfo().getList().contains(music.getPath()));
        assertEquals("1.20,1.70", AppHelper.getSaveData().getString("speed_preset"));
    }

    @Test
    public void historyDatabaseBackupRestoresAndATruncatedFileIsRefused() throws Exception {
        String song = new File(music, "c.mp3").getPath();
        // 42000 is the position the intact backup must restore at the end.
        HistoryDatabase.instance.setPosition(song, 42000);
        openSettings();
        File backup = new File(app.getCacheDir(), "history.sqlite3");
        tapAndPick(R.string.settings_history_export, backup, Intent.ACTION_CREATE_DOCUMENT);
        assertEquals(app.getString(R.string.toast_backup_done), ShadowToast.getTextOfLatestToast());

        // A backup to a destination that fails on write leaves the history database open.
        tap(R.string.settings_history_export);
        // A separate URI whose only supplier is the failing stream below.
        Uri full = Uri.parse("content://documents/full");
        // write(int) is the only abstract method of OutputStream and its bulk writes call it by
        // default, so every write fails.
        shadowOf(app.getContentResolver()).registerOutputStreamSupplier(full, () -> new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("No space left on device");
            }
        });
        // The next started intent is the picker opened by the tap just above.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(full));
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.toast_backup_failed), ShadowToast.getTextOfLatestToast());
        // Writing and reading a row after the failed backup shows the database is still open.
        HistoryDatabase.instance.setPosition(song, 5000);
        assertNotNull("history row after a failed backup", HistoryDatabase.instance.find(song));
        assertEquals(5000, HistoryDatabase.instance.find(song).position);

        // A copy of the good backup, so the good file stays whole for the last import.
        File damaged = new File(app.getCacheDir(), "damaged.sqlite3");
        Files.copy(backup.toPath(), damaged.toPath());
        try (RandomAccessFile file = new RandomAccessFile(damaged, "rw")) {
            // Cutting the copy to half its length, e.g. 8192 bytes to 4096, leaves an incomplete
            // database file.
            file.setLength(file.length() / 2);
        }
        tapAndPick(R.string.settings_history_import, damaged, Intent.ACTION_OPEN_DOCUMENT);
        assertEquals(app.getString(R.string.toast_restore_failed), ShadowToast.getTextOfLatestToast());
        // The refused file leaves the 5000 written after the failed backup.
        assertEquals(5000, HistoryDatabase.instance.getPosition(song));

        tapAndPick(R.string.settings_history_import, backup, Intent.ACTION_OPEN_DOCUMENT);
        assertEquals(app.getString(R.string.toast_restore_done), ShadowToast.getTextOfLatestToast());
        // The intact backup replaces 5000 with the exported 42000.
        assertEquals(42000, HistoryDatabase.instance.getPosition(song));
    }

    @Test
    public void settingsOfVersion100AreMigratedWithTheirPlayHistory() {
        // An older install left version 100 settings and its history table in radioplayer.db.
        String song = new File(music, "e.mp3").getPath();
        // Creates radioplayer.db with a postable table through the app's own helper.
        SQLiteDatabase old = new PlaybackDbHelper(app, "radioplayer.db", null, 5, 1).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("path", song);
        // Position 95 and duration 300 come back as 95000 and 300000, each multiplied by 1000 by
        // the migration.
        row.put("position", 95);
        row.put("modified_date", 1L);
        row.put("duration", 300);
        row.put("cuelist", "60,120");
        old.insert("postable", null, row);
        old.close();
        // Version 100 keeps the presets as separate keys; commit writes them synchronously, before
        // SettingsManager reads them.
        app.getSharedPreferences("common_setting", 0).edit()
                .putString("json", "{\"version\":100,\"speed_preset_1\":\"1.3\",\"speed_preset_2\":\"1.6\"}").commit();

        // Constructing SettingsManager runs the migration: the two presets join into "1.3,1.6" and
        // the old table's row reaches the history database.
        SettingsManager settings = new SettingsManager(app);
        assertEquals("1.3,1.6", settings.getString("speed_preset"));
        assertEquals(95000, HistoryDatabase.instance.getPosition(song));
        assertEquals(300000, HistoryDatabase.instance.find(song).duration);
        // The migrated settings are kept: the next start does not migrate again over later plays.
        HistoryDatabase.instance.setPosition(song, 5000);
        // A second construction must leave the later position 5000 in place, not bring back 95000.
        new SettingsManager(app);
        assertEquals(5000, HistoryDatabase.instance.getPosition(song));
    }

    @Test
    public void storageMoveRepointsHistoryPlaylistAndPlaylistHistoryToTheSdCard() throws Exception {
        // The SD volume's root is a folder in the cache directory.
        File sd = new File(app.getCacheDir(), "sdcard");
        StorageManager storage = app.getSystemService(StorageManager.class);
        // The internal volume is primary and rooted at the external storage directory, where the
        // old paths lie.
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("primary", Environment.getExternalStorageDirectory(),
                "Internal", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        // The SD volume is not primary and has a filesystem UUID.
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("sd", sd, "SD card", Process.myUserHandle(),
                Environment.MEDIA_MOUNTED).setIsPrimary(false).setFsUuid("1234-5678").build());
        // The file was moved from the internal storage to the SD card.
        String old = new File(music, "d.mp3").getPath();
        // The song exists only at its SD location; the old internal path has no file.
        File moved = new File(sd, "Music/d.mp3");
        moved.getParentFile().mkdirs();
        moved.createNewFile();
        // 73000 must follow the song to its new path.
        HistoryDatabase.instance.setPosition(old, 73000);
        // A missing file outside the internal storage, with a path shorter than 18 characters.
        HistoryDatabase.instance.setPosition("/x.mp3", 1000);
        PlaybackHelper.getPlaylistStore().setPlaylist(playlistOf(old));
        PlaylistHistoryUtil.getHistory().getList().add(playlistOf(old));

        openSettings();
        // The first tap opens the move choice, the second picks the external volume.
        tap(R.string.settings_storage_move);
        tap(R.string.storage_move_external);

        assertEquals(app.getString(R.string.sub_successfully), ShadowToast.getTextOfLatestToast());
        // The position is found under the SD path.
        assertEquals(73000, HistoryDatabase.instance.getPosition(moved.getPath()));
        assertEquals(moved.getPath(), PlaybackHelper.getPlaylistStore().getPlaylist().getList().get(0));
        assertTrue(PlaylistHistory.instance.getList().stream().anyMatch(p -> p.getList().contains(moved.getPath())));
    }
}
