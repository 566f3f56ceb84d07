package app.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.overlay.AppHelper;
import app.player2.AppState;
import jp.gr.java_conf.dbit.browser.FragmentExplorer;
import jp.gr.java_conf.dbit.radioplayer.AppHarness;
import jp.gr.java_conf.dbit.radioplayer.MainActivity;
import jp.gr.java_conf.dbit.radioplayer.R;

/** The file browser: storage listing, folders, favourites, rename and delete. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    /** Stands in for the system's MediaStore: one table per media kind, files kept on disk in step. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * In-memory database made in onCreate; every query, insert, update and delete of this
         * provider goes through it.
         */
        SQLiteDatabase db;

        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Both tables share one column set, so addFile can pick either one by the MIME prefix
            // alone.
            for (String t : new String[] {"audio", "video"}) {
                db.execSQL("create table " + t + " (_id integer primary key, _data text, volume_name text, relative_path text,"
                        + " _display_name text, title text, mime_type text, _size integer, date_modified integer, duration integer,"
                        + " artist text, album text, album_id integer, is_pending integer)");
            }
            return true;
        }

        private String table(Uri uri) { return uri.getPathSegments().get(1); }

        /**
         * More than three segments means the URI ends in a row id: .../audio/media/3 becomes
         * "_id=3" and the caller's selection is dropped. A non-numeric last segment makes
         * parseLong throw.
         */
        private String where(Uri uri, String selection) {
            return uri.getPathSegments().size() > 3 ? "_id=" + Long.parseLong(uri.getLastPathSegment()) : selection;
        }

        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return db.query(table(uri), p, where(uri, s), a, null, null, o);
        }

        /**
         * SQLiteDatabase.insert returns the new row id, or -1 on failure, and that number is
         * appended to the table URI.
         */
        @Override public Uri insert(Uri uri, ContentValues v) {
            return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, v)));
        }

        /**
         * A new display name first renames the file in the same folder and rewrites _data to the
         * new path, so a later query or delete still finds the file.
         */
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) {
            String name = v.getAsString("_display_name");
            if (name != null) {
                // Uses query so the same id-or-selection rule picks the row whose file is renamed;
                // only the first match is used.
                try (Cursor c = query(uri, new String[] {"_data"}, s, a, null)) {
                    if (c.moveToFirst()) {
                        File from = new File(c.getString(0));
                        // Keeps the parent folder: Music/a.mp3 with the name song.mp3 becomes
                        // Music/song.mp3.
                        File to = new File(from.getParentFile(), name);
                        from.renameTo(to);
                        v.put("_data", to.getPath());
                    }
                }
            }
            return db.update(table(uri), v, where(uri, s), a);
        }

        @Override public int delete(Uri uri, String s, String[] a) {
            // Files are deleted before the rows, because the paths can no longer be read once the
            // rows are gone.
            try (Cursor c = query(uri, new String[] {"_data"}, s, a, null)) {
                while (c.moveToNext()) new File(c.getString(0)).delete();
            }
            return db.delete(table(uri), where(uri, s), a);
        }

        /** The delete request: the rows wait here until the user answers the system prompt. */
        List<Uri> toDelete = new ArrayList<>();

        /**
         * Takes the role of the system's delete request. It copies the URIs from the "clip_data"
         * ClipData into a new toDelete list, which replaces any earlier request, and deletes
         * nothing. The extras must carry that ClipData, or the loop throws. The test later deletes
         * these URIs itself to stand for the user's approval.
         */
        @Override public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.content.ClipData uris = extras.getParcelable("clip_data", android.content.ClipData.class);
            toDelete = new ArrayList<>();
            for (int i = 0; i < uris.getItemCount(); i++) toDelete.add(uris.getItemAt(i).getUri());
            android.os.Bundle result = new android.os.Bundle();
            // The app launches this PendingIntent as the confirmation prompt. Newer Android needs
            // a mutability flag on it, hence FLAG_IMMUTABLE.
            result.putParcelable("result", android.app.PendingIntent.getActivity(getContext(), 0,
                    new android.content.Intent(method), android.app.PendingIntent.FLAG_IMMUTABLE));
            return result;
        }

        @Override public String getType(Uri uri) { return null; }
    }

    /** Stands in for the system's document tree provider: documents "primary:<path>" of external storage. */
    public static class FakeDocuments extends ContentProvider {
        /**
         * Holds no state: every query reads the file system afresh.
         */
        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // In a tree document URI, segment 3 is the document id: in
            // tree/primary:Music/document/primary:Music/Live/children it is "primary:Music/Live".
            String id = uri.getPathSegments().get(3);
            // The part after the first colon is the path below external storage, so
            // "primary:Music/Live" maps to Music/Live. An id without a colon is used whole, since
            // indexOf gives -1.
            File dir = new File(Environment.getExternalStorageDirectory(), id.substring(id.indexOf(':') + 1));
            // A children query gives one row per directory entry. Any other query gives a single
            // row describing the document itself. listFiles is null for a plain file, so a
            // children query on one throws.
            boolean children = "children".equals(uri.getLastPathSegment());
            android.database.MatrixCursor rows = new android.database.MatrixCursor(p);
            for (File f : children ? dir.listFiles() : new File[] {dir}) {
                // Directories get the standard directory MIME type. Files get a type guessed from
                // the file name, with application/octet-stream when none is found, because Map.of
                // rejects null values.
                String mime = f.isDirectory() ? "vnd.android.document/directory"
                        : java.net.URLConnection.guessContentTypeFromName(f.getName());
                java.util.Map<String, Object> row = java.util.Map.of("_display_name", f.getName(), "_size", f.length(),
                        "last_modified", f.lastModified(), "mime_type", mime == null ? "application/octet-stream" : mime,
                        "document_id", children ? id + "/" + f.getName() : id);
                Object[] values = new Object[p.length];
                // Fills values in projection order; a requested column that is not in the map gets
                // null.
                for (int i = 0; i < p.length; i++) values[i] = row.get(p[i]);
                rows.addRow(values);
            }
            return rows;
        }

        /**
         * Writes are not supported here; each reports that nothing changed.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public String getType(Uri uri) { return null; }
    }

    private MainActivity activity;
    private FragmentExplorer explorer;
    /**
     * The provider registered under the "media" authority, kept so tests can seed rows, update
     * them and read the pending delete request.
     */
    private FakeMediaStore media;
    private File music;

    /**
     * Writes a three-byte file under external storage. With a null MIME type, as for notes.txt, it
     * stays on disk only and the media store never sees it.
     */
    private void addFile(String relative, String mime) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), relative);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3});
        }
        if (mime == null) return;
        ContentValues v = new ContentValues();
        v.put("_data", file.getPath());
        v.put("volume_name", "external_primary");
        // The relative path runs up to and including the last slash: "Music/Live/x.mp3" gives
        // "Music/Live/", and "r.mp3" gives "" because lastIndexOf returns -1.
        v.put("relative_path", relative.substring(0, relative.lastIndexOf('/') + 1));
        v.put("_display_name", file.getName());
        v.put("title", file.getName());
        v.put("mime_type", mime);
        v.put("_size", 3);
        v.put("date_modified", 1000);
        // A duration of 61000 ms is what the large layout test expects to see as (1:01).
        v.put("duration", 61000);
        // The first five characters choose the table: "audio/mpeg" gives audio and "video/mp4"
        // gives video. Rows are numbered per table, so x.mp3 is audio 1, a.mp3 is audio 2 and
        // r.mp3 is audio 3.
        media.insert(Uri.parse("content://media/external/" + mime.substring(0, 5) + "/media"), v);
    }

    @Before
    public void open() throws Exception {

        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions("android.permission.READ_MEDIA_AUDIO",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.POST_NOTIFICATIONS");
        // The tests of a class share a process but each has storage of its own, so what the app
        // reads once a process (its storage list) is read afresh.
        AppState.INSTANCE.active = false;
        // These static caches survive between tests in one process, so they are cleared before
        // AppHelper.initialize and before the activity reads them.
        MediaStoreItem.cacheMap = null;
        java.lang.reflect.Field layouts = jp.gr.java_conf.dbit.struct.ScaleTableManager.class.getDeclaredField("object");
        layouts.setAccessible(true);
        layouts.set(null, null);
        AppHelper.initialize(app);
        media = Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        music = new File(Environment.getExternalStorageDirectory(), "Music");
        addFile("Music/Live/x.mp3", "audio/mpeg");
        addFile("Music/a.mp3", "audio/mpeg");
        addFile("Music/b.mp4", "video/mp4");
        addFile("Music/notes.txt", null);
        jp.gr.java_conf.dbit.radioplayer.StartApp.bindMediaBrowserService(app);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks posted during setup so the explorer fragment is attached before it is
        // looked up.
        ShadowLooper.idleMainLooper();
        explorer = (FragmentExplorer) activity.getSupportFragmentManager().findFragmentById(R.id.frame1);
    }

    /**
     * Polls up to 300 times, each time running main-looper tasks due within 10 ms and then
     * sleeping 10 ms so background loaders can progress: about three seconds at most. A failure
     * reports the current row names.
     */
    private void waitFor(BooleanSupplier shown) throws Exception {
        for (int i = 0; i < 300 && !shown.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(names().toString(), shown.getAsBoolean());
    }

    private List<String> names() {
        return AppHarness.names(explorer);
    }

    private void tapDrawer(int type) {
        AppHarness.tapBrowserDrawer(activity, type);
    }

    private android.view.View row(String name) {
        return AppHarness.row(explorer, name);
    }


    /**
     * The rows load asynchronously. Waiting for "Music" before the click, and for a.mp3 after it,
     * ensures the folder's contents are shown.
     */
    private void openMusic() throws Exception {
        tapDrawer(1100);
        waitFor(() -> names().contains("Music"));
        row("Music").performClick();
        waitFor(() -> names().contains("a.mp3"));
    }

    @Test
    public void storageListsFoldersAndMediaAndOpensAFolder() throws Exception {
        openMusic();
        // The folder inside and the media files; the non-media file is not MediaStore's.
        assertEquals(List.of("Live", "a.mp3", "b.mp4"), names());
        // Back returns to the parent listing, which holds only Music because notes.txt is not a
        // media row.
        activity.onBackPressed();
        waitFor(() -> names().equals(List.of("Music")));
    }

    /**
     * The long click marks the row whose menu is open. onMenuItemClick is then called directly
     * with a RoboMenuItem carrying the item id, in place of a tap on the popup.
     */
    private void menu(String row, int item) {
        row(row).performLongClick();
        explorer.onMenuItemClick(new org.robolectric.fakes.RoboMenuItem(item));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void folderAddedToFavouritesIsListedThereUntilRemoved() throws Exception {
        tapDrawer(1100);
        waitFor(() -> names().contains("Music"));
        menu("Music", R.id.menu_add_favorite);
        tapDrawer(1000);
        waitFor(() -> names().equals(List.of("Music")));
        // From the favourites listing, this menu entry removes the favourite, so the next
        // favourites listing is empty.
        menu("Music", R.id.menu_delete);
        tapDrawer(1000);
        waitFor(() -> names().isEmpty());
    }

    @Test
    public void renameChangesTheFileOnDisk() throws Exception {
        openMusic();
        menu("a.mp3", R.id.menu_rename);
        android.widget.EditText name = activity.findViewById(2131231052);
        name.setText("song");
        activity.findViewById(2131230872).performClick();
        // The fake renames to exactly the display name it is given, so song.mp3 on disk shows the
        // app kept the extension when the user typed only "song".
        waitFor(() -> names().contains("song.mp3"));
        assertTrue(new File(music, "song.mp3").exists() && !new File(music, "a.mp3").exists());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheFile() throws Exception {
        // A file right in the storage root with an empty relative path, used after the Music file
        // is deleted.
        addFile("r.mp3", "audio/mpeg");
        openMusic();
        menu("b.mp4", R.id.menu_delete);
        // Choosing delete only opens the confirmation screen; nothing has been removed yet.
        assertTrue(new File(music, "b.mp4").exists());
        activity.findViewById(R.id.btn_ok).performClick();
        // Confirming sends the media store's delete request, whose PendingIntent Robolectric
        // records as an intent-sender request.
        waitFor(() -> Shadows.shadowOf(activity).getLastIntentSenderRequest() != null);
        // Approves the request as the user would: the fake's delete removes each requested row and
        // its file before RESULT_OK is dispatched.
        for (Uri uri : media.toDelete) media.delete(uri, null, null);
        activity.getActivityResultRegistry().dispatchResult(
                Shadows.shadowOf(activity).getLastIntentSenderRequest().requestCode, android.app.Activity.RESULT_OK, new android.content.Intent());
        waitFor(() -> !names().contains("b.mp4") && names().contains("a.mp3"));
        assertTrue(!new File(music, "b.mp4").exists());
        // A file right in the storage root (audio row 3, empty relative path) is asked for too.
        activity.onBackPressed();
        waitFor(() -> names().contains("r.mp3"));
        menu("r.mp3", R.id.menu_delete);
        activity.findViewById(R.id.btn_ok).performClick();
        // call replaces toDelete on each request, so the list must hold only r.mp3's URI, audio
        // row 3.
        waitFor(() -> media.toDelete.equals(List.of(Uri.parse("content://media/external/audio/media/3"))));
    }
    @Test
    public void deviceListsEveryFileMediaStoreHolds() throws Exception {
        // Lists every media row across folders, including x.mp3 from Music/Live, in name order;
        // notes.txt has no row and is absent.
        tapDrawer(1202);
        waitFor(() -> names().size() == 3);
        assertEquals(List.of("a.mp3", "b.mp4", "x.mp3"), names());
        assertEquals("Device", explorer.binding.textView.getText().toString());
    }

    /**
     * No _display_name is put, so the fake's update changes only columns and renames no file. The
     * table is chosen by extension.
     */
    private void setRow(String name, long size, long date, long duration) {
        ContentValues v = new ContentValues();
        v.put("_size", size);
        v.put("date_modified", date);
        v.put("duration", duration);
        String kind = name.endsWith(".mp3") ? "audio" : "video";
        media.update(Uri.parse("content://media/external/" + kind + "/media"), v, "_display_name=?", new String[] {name});
    }

    /**
     * The filter dialog is found by its "filter" tag. The test closes it with cancel, and the
     * assertions after each call show the choices still take effect.
     */
    private void sortAndFilter(int radio, boolean reverse, boolean audio) {
        explorer.binding.remove.performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog dialog = ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("filter")).getDialog();
        dialog.findViewById(radio).performClick();
        ((android.widget.CheckBox) dialog.findViewById(R.id.check_sort_reverse)).setChecked(reverse);
        ((android.widget.CheckBox) dialog.findViewById(R.id.check_filter_audio)).setChecked(audio);
        dialog.cancel();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void eachSortOrderAndTheFilterChangeTheList() throws Exception {
        // a.mp3 gets size 200, date 3 and duration 1000; b.mp4 gets size 100, date 2 and duration
        // 5000.
        setRow("a.mp3", 200, 3, 1000);
        setRow("b.mp4", 100, 2, 5000);
        openMusic();
        // The radios in the order the dialog stores them: name, date, duration, size.
        sortAndFilter(R.id.radio_sort_date, false, true);
        // By date b.mp4 (2) comes before a.mp3 (3), and the folder Live stays first in ascending
        // order.
        assertEquals(List.of("Live", "b.mp4", "a.mp3"), names());
        sortAndFilter(R.id.radio_sort_duration, false, true);
        assertEquals(List.of("Live", "a.mp3", "b.mp4"), names());
        sortAndFilter(R.id.radio_sort_size, false, true);
        assertEquals(List.of("Live", "b.mp4", "a.mp3"), names());
        sortAndFilter(R.id.radio_sort_name, true, true);
        // Reversing the name order reverses the whole list, folders included, so Live moves last.
        assertEquals(List.of("b.mp4", "a.mp3", "Live"), names());
        // Audio unchecked: only folders and video stay.
        sortAndFilter(R.id.radio_sort_name, false, false);
        assertEquals(List.of("Live", "b.mp4"), names());
    }

    @Test
    public void renameToAnEmptyNameIsRefused() throws Exception {
        openMusic();
        menu("a.mp3", R.id.menu_rename);
        ((android.widget.EditText) activity.findViewById(2131231052)).setText("  ");
        activity.findViewById(2131230872).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(new File(music, "a.mp3").exists());
        assertEquals(List.of("Live", "a.mp3", "b.mp4"), names());
    }

    @Test
    public void favouritesAreKeptAcrossARestart() throws Exception {
        tapDrawer(1100);
        waitFor(() -> names().contains("Music"));
        menu("Music", R.id.menu_add_favorite);
        // A new process: the store is read again from what was saved.
        FavoritesRoot.favoriteStore = new app.handlers.ComponentDelegate(9);
        activity.finish();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Fields still point at the finished activity, so the explorer is looked up again in the
        // new one.
        explorer = (FragmentExplorer) activity.getSupportFragmentManager().findFragmentById(R.id.frame1);
        tapDrawer(1000);
        waitFor(() -> names().equals(List.of("Music")));
    }

    @Test
    public void aPlayedFileIsListedUnderRecent() throws Exception {
        openMusic();
        menu("a.mp3", R.id.menu_play_from_start);
        tapDrawer(1000);
        waitFor(() -> explorer.binding.progressBar.getVisibility() == android.view.View.GONE);
        activity.onBackPressed();
        // The label is read from resources, so the check holds in any locale.
        String recent = activity.getString(R.string.recent);
        waitFor(() -> names().contains(recent));
        row(recent).performClick();
        waitFor(() -> names().equals(List.of("a.mp3")));
    }

    /**
     * Joins the text of every TextView in the tree, depth first, each followed by "|". Views that
     * are neither text nor groups add nothing.
     */
    private static String texts(android.view.View view) {
        if (view instanceof android.widget.TextView) return ((android.widget.TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    @Test
    public void theLargeLayoutShowsDurations() throws Exception {
        openMusic();
        // The layout list, the fourth (large) layout picked: its rows have an info line.
        explorer.onMenuItemClick(new org.robolectric.fakes.RoboMenuItem(2131231594));
        ShadowLooper.idleMainLooper();
        RecyclerView layouts = activity.findViewById(R.id.recycler_view_scale_list);
        // Scrolls first because findViewHolderForAdapterPosition returns null for a position that
        // has no bound holder.
        layouts.scrollToPosition(3);
        ShadowLooper.idleMainLooper();
        layouts.findViewHolderForAdapterPosition(3).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // The 61000 ms duration set by addFile must show as one minute and one second.
        waitFor(() -> texts(row("a.mp3")).contains("(1:01)"));
    }

    @Test
    public void aPickedDocumentTreeListsItsFoldersAndMedia() throws Exception {
        // The picked tree URI must use this same authority so the app's queries reach
        // FakeDocuments.
        Robolectric.setupContentProvider(FakeDocuments.class, "test.documents");
        tapDrawer(1203);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.intent.action.OPEN_DOCUMENT_TREE", pick.intent.getAction());
        activity.getActivityResultRegistry().dispatchResult(pick.requestCode, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.provider.DocumentsContract.buildTreeDocumentUri("test.documents", "primary:Music")));
        // FakeDocuments returns notes.txt too, so its absence shows the app itself drops non-media
        // documents.
        waitFor(() -> names().equals(List.of("Live", "a.mp3", "b.mp4")));
        row("Live").performClick();
        waitFor(() -> names().equals(List.of("x.mp3")));
    }
}
