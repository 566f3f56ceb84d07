/*
 * Robolectric tests that drive the real main activity against the playing list. Setup writes
 * a.mp3, b.mp3 and c.mp3 into a music folder on the first storage location, serves them from a
 * fake media store, favourites the folder and opens it in the browser, so each test starts on that
 * folder's rows. Tests check rows and pick selection menu entries, or open the playlist screen and
 * its dialogs. They then compare the playing list, read from the playback store under its lock,
 * with what they expect and with the adapters. Every UI step idles the main looper, and waits poll
 * with real sleeps so work outside the main looper can finish.
 */
package app.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.PopupMenu;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.chapter.PlaylistFragment;
import app.chapter.PlaylistLockDialog;
import app.chapter.SortDialog;
import app.chapter.SortOption;
import app.dialog.SelectableAdapter;
import app.dialog.SwipeCallback;
import app.explorer.FavoritesRoot;
import app.dialog.SettingsManager;
import app.explorer.MediaItem;
import app.explorer.MediaStoreItem;
import app.player.TaskMediaPlayer;
import app.player.PlaybackHelper;
import jp.gr.java_conf.dbit.browser.FragmentExplorer;
import jp.gr.java_conf.dbit.radioplayer.MainActivity;
import jp.gr.java_conf.dbit.radioplayer.StartApp;
import jp.gr.java_conf.dbit.radioplayer.R;
import jp.gr.java_conf.dbit.struct.PlaylistHistory;
import jp.gr.java_conf.dbit.struct.PlaylistHistoryUtil;
import jp.gr.java_conf.dbit.struct.PlaylistInfo;
import jp.gr.java_conf.dbit.struct.StorageLocation;
import history.HistoryDatabase;

/** Files chosen in the browser go into the playing list; the playlist screen and history work on it. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
    private MainActivity activity;
    private FragmentExplorer explorer;
    /**
     * The music folder holding the three files; path() resolves bare names against it.
     */
    private File dir;

    /**
     * Runs before each test and leaves the explorer showing the music folder's rows.
     */
    @Before
    public void open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Statics outlive a test in this JVM: each test starts as a fresh install.
        TaskMediaPlayer.singlePlaylistCache = null;
        PlaylistHistory.instance = null;
        MediaStoreItem.cacheMap = null;
        // Clears what earlier tests saved under the settings base directory; while baseDir is
        // still null there is nothing to delete.
        File[] saved = SettingsManager.baseDir == null ? new File[0] : new File(SettingsManager.baseDir).listFiles();
        for (File file : saved) {
            file.delete();
        }
        // The first storage location reported for the app; its storageTag becomes the volume name
        // in the fake store's rows, so those rows refer to this storage.
        StorageLocation storage = StorageLocation.list(app).get(0);
        dir = new File(storage.dir, "music");
        dir.mkdirs();
        for (String name : new String[] {"a.mp3", "b.mp3", "c.mp3"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                out.write(new byte[] {1, 2, 3});
            }
        }
        // The provider is registered under the authority "media" and given its volume before the
        // activity is built, so queries made while the activity starts already see the rows.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MediaStoreProvider.volume = storage.storageTag;
        // The folder was added to the favourites earlier.
        FavoritesRoot.favoriteStore.moveFavoriteToEnd(dir.getPath());
        FavoritesRoot.favoriteStore.saveFavorites();
        // The service is bound and the media permissions are granted before the activity exists,
        // so both are in place when it starts.
        StartApp.bindMediaBrowserService(app);
        Shadows.shadowOf(app).grantPermissions("android.permission.READ_MEDIA_AUDIO",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.POST_NOTIFICATIONS");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        explorer = (FragmentExplorer) activity.getSupportFragmentManager().findFragmentById(R.id.frame1);
        // Row 0 of the home list is tapped as the favourites entry, then the folder's row once it
        // appears; setup returns only after c.mp3 is listed.
        waitFor(() -> explorer.adapter.getItemCount() > 0);
        tapRow(explorer.binding.recyclerView, 0); // favourites
        waitFor(() -> rowOf(dir.getPath()) >= 0);
        tapRow(explorer.binding.recyclerView, rowOf(dir.getPath()));
        waitFor(() -> rowOf(path("c.mp3")) >= 0);
    }

    /** The device's media store: it has scanned the three audio files of the folder. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Volume name written into each row; open() sets it after registering the provider.
         */
        static String volume;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query gets these five columns, but only a URI whose path contains "audio" gets
            // rows. Row i has id i + 1 and name "abc".charAt(i) + ".mp3", so i = 1 gives id 2 and
            // b.mp3, all under relative path music/.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "_display_name", "mime_type", "volume_name", "relative_path"});
            if (uri.getPath().contains("audio")) {
                for (int i = 0; i < 3; i++) {
                    cursor.addRow(new Object[] {i + 1L, "abc".charAt(i) + ".mp3", "audio/mpeg", volume, "music/"});
                }
            }
            return cursor;
        }

        /**
         * The provider is read-only in effect: creation succeeds and insert, delete and update
         * change nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private String path(String name) {
        return new File(dir, name).getPath();
    }

    /**
     * Adapter position of the explorer item whose file path equals path, or -1 while it is not
     * listed; callers poll it through waitFor.
     */
    private int rowOf(String path) {
        List<?> items = explorer.adapter.items;
        for (int i = 0; i < items.size(); i++) {
            if (path.equals(((MediaItem) items.get(i)).getFilePath())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Tries done up to 300 times, idling the main looper and sleeping 10 ms of real time between
     * tries (about 3 s in all). It then idles once more and fails the test if done is still false.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }

    /**
     * Measures the list and lays it out at 480 by 2000 so view holders get bound; gives null for a
     * position that has no holder.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder != null ? holder.itemView : null;
    }

    /**
     * Needs the row to be laid out, since a null from row() cannot be clicked; idling afterwards
     * runs what the click posted.
     */
    private static void tapRow(RecyclerView list, int position) {
        row(list, position).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Clicks the row's check box, not the row, so the row is marked for the selection menu.
     */
    private static void check(RecyclerView list, int position) {
        ((CheckBox) row(list, position).findViewById(R.id.check_row)).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Checks the rows of the named files (or full paths), then picks the selection menu entry. */
    private void selectAndRun(int menuId, String... names) throws InterruptedException {
        // Drops any earlier selection, so the menu entry acts only on the names given here.
        explorer.clearSelection();
        RecyclerView list = explorer.binding.recyclerView;
        for (String name : names) {
            // A name starting with "/" is used as a full path, as for the storage folder in the
            // first test; other names are resolved in the music folder.
            check(list, rowOf(name.startsWith("/") ? name : path(name)));
        }
        explorer.binding.cancel.performClick();
        PopupMenu menu = explorer.secondaryTint;
        menu.getMenu().performIdentifierAction(menuId, 0);
        // The action counts as finished once the explorer's progress bar is hidden.
        waitFor(() -> explorer.binding.progressBar.getVisibility() == View.GONE);
    }

    /**
     * Copies the list while holding PlaybackHelper.LOCK, so assertions compare a snapshot and not
     * a list the player may change meanwhile.
     */
    private static List<String> playlist() {
        synchronized (PlaybackHelper.LOCK) {
            return new ArrayList<>(PlaybackHelper.getPlaylistStore().getPlaylistInfo().getList());
        }
    }

    /**
     * First fragment of the given type among the activity's fragments; fails the test with the
     * type's name when none is there.
     */
    private <T> T shown(Class<T> type) {
        for (Object fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /**
     * Idles the main looper after the click so its effect is visible to the next assertion.
     */
    private static void click(Object view) {
        ((View) view).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * File paths of the items in order, for comparing an adapter with playlist().
     */
    private static List<String> paths(List<?> items) {
        List<String> paths = new ArrayList<>();
        for (Object item : items) {
            paths.add(((MediaItem) item).getFilePath());
        }
        return paths;
    }

    /**
     * Each step builds on the list left by the one before, so the expected orders follow one from
     * another.
     */
    @Test
    public void selectionMenuAddsInsertsReplacesAndShuffles() throws Exception {
        assertEquals(View.GONE, explorer.binding.bottombar3.getVisibility()); // nothing selected: no selection menu
        selectAndRun(R.id.menu_selection_set_playlist, "a.mp3", "b.mp3");
        assertEquals(Arrays.asList(path("a.mp3"), path("b.mp3")), playlist());
        selectAndRun(R.id.menu_selection_add_to_playlist, "c.mp3"); // after the current entry (a)
        assertEquals(Arrays.asList(path("a.mp3"), path("c.mp3"), path("b.mp3")), playlist());
        selectAndRun(R.id.menu_selection_insert_to_playlist, "b.mp3"); // at the top, a stays current
        assertEquals(Arrays.asList(path("b.mp3"), path("a.mp3"), path("c.mp3"), path("b.mp3")), playlist());
        // After the insert at the top, a sits at index 1, yet the store still names it as current.
        assertEquals(path("a.mp3"), PlaybackHelper.getPlaylistStore().getCurrentPath());
        // Saving replaces the list with c alone, and the replaced four entries b, a, c, b become
        // the newest history entry at index 0.
        selectAndRun(R.id.menu_selection_save_playlist, "c.mp3");
        assertEquals(Arrays.asList(path("c.mp3")), playlist());
        assertEquals(4, PlaylistHistoryUtil.getHistory().getList().get(0).getList().size());
        // Shuffle keeps the same three entries in some order, so only a sorted copy is compared.
        selectAndRun(R.id.menu_selection_shuffle, "a.mp3", "b.mp3", "c.mp3");
        List<String> shuffled = playlist();
        Collections.sort(shuffled);
        assertEquals(Arrays.asList(path("a.mp3"), path("b.mp3"), path("c.mp3")), shuffled);
        // A folder goes in as what it holds, folders left out: the storage (holding the music
        // folder) and c, both favourites, leave the current entry as it was. (The list's own
        // current path is null past the end, where the store's would fall back to the first.)
        String current = PlaybackHelper.getPlaylistStore().getPlaylistInfo().getCurrentPath();
        // The storage folder and c are made favourites, and the favourites list is read again
        // through the drawer so both rows appear.
        FavoritesRoot.favoriteStore.moveFavoriteToEnd(dir.getParent());
        FavoritesRoot.favoriteStore.moveFavoriteToEnd(path("c.mp3"));
        jp.gr.java_conf.dbit.radioplayer.AppHarness.tapBrowserDrawer(activity, 1000); // favourites, read afresh
        RecyclerView list = explorer.binding.recyclerView;
        // Waits until c is listed and also laid out, since check() needs its view holder.
        waitFor(() -> rowOf(path("c.mp3")) >= 0 && row(list, rowOf(path("c.mp3"))) != null);
        // dir.getParent() starts with "/", so it is taken as a path. The shuffled list had 3
        // entries, and the expected 4 means the insert adds c alone, with nothing from the folder.
        selectAndRun(R.id.menu_selection_insert_to_playlist, dir.getParent(), "c.mp3");
        assertEquals(4, playlist().size());
        assertEquals(current, PlaybackHelper.getPlaylistStore().getPlaylistInfo().getCurrentPath());
    }

    @Test
    public void playlistScreenPlaysReordersRemovesSortsAndSelects() throws Exception {
        selectAndRun(R.id.menu_selection_set_playlist, "a.mp3", "b.mp3", "c.mp3");
        // The playlist screen is looked up among the shown fragments right after this click.
        activity.findViewById(R.id.btnRepNext).performClick();
        ShadowLooper.idleMainLooper();
        PlaylistFragment screen = shown(PlaylistFragment.class);
        RecyclerView list = (RecyclerView) screen.binding.recyclerView;
        assertEquals(3, screen.adapter.getItemCount());
        // Tap plays that entry from the playing list.
        tapRow(list, 1);
        // Drains every service intent started so far and keeps the last, the one from the tap on
        // row 1.
        Intent play = null;
        for (Intent started; (started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            play = started;
        }
        // Row 1 of a, b, c is b, so the intent names b.mp3 and asks to play from the playing list.
        assertEquals(path("b.mp3"), play.getStringExtra("path"));
        assertTrue(play.getBooleanExtra("use_playlist", false));
        // The callback is called directly, with onMove and clearView invoked in the order a touch
        // helper would use, since no real drag takes place.
        SwipeCallback drag = new SwipeCallback(screen.adapter);
        // A quick drag skips rows: a goes past b (current) to the end in one move, and back.
        drag.onMove(list, list.getChildViewHolder(row(list, 0)), list.getChildViewHolder(row(list, 2)));
        assertEquals(path("b.mp3"), PlaybackHelper.getPlaylistStore().getCurrentPath());
        // Moving back restores a, b, c, and clearView ends that drag.
        drag.onMove(list, list.getChildViewHolder(row(list, 2)), list.getChildViewHolder(row(list, 0)));
        drag.clearView(list, list.getChildViewHolder(row(list, 0)));
        // Drag the first row to the end: the touch helper moves it one row at a time.
        for (int i = 0; i < 2; i++) {
            // Step i moves the dragged row from i to i + 1: a, b, c becomes b, a, c and then b, c,
            // a.
            drag.onMove(list, list.getChildViewHolder(row(list, i)), list.getChildViewHolder(row(list, i + 1)));
        }
        // clearView at the final position 2 ends the drag, after which the store holds the new
        // order and b is still current.
        drag.clearView(list, list.getChildViewHolder(row(list, 2)));
        assertEquals(Arrays.asList(path("b.mp3"), path("c.mp3"), path("a.mp3")), playlist());
        assertEquals(path("b.mp3"), PlaybackHelper.getPlaylistStore().getCurrentPath());
        // Check c and remove it.
        check(list, 1);
        // After this click on the checked row c, both the store and the adapter hold b, a.
        click(screen.binding.filter);
        assertEquals(Arrays.asList(path("b.mp3"), path("a.mp3")), playlist());
        assertEquals(paths(screen.adapter.items), playlist());
        // Sort by name.
        click(screen.binding.deleteButton);
        // The sort entry is picked from the header panel's menu after the click on deleteButton.
        screen.headerPanel.getMenu().performIdentifierAction(R.id.menu_playlist_sort, 0);
        ShadowLooper.idleMainLooper();
        SortDialog sort = shown(SortDialog.class);
        RecyclerView options = (RecyclerView) sort.binding.recyclerView;
        // Ends at the position of the option whose key is "name"; the last match is kept if
        // several match, and -1 stays if none does.
        int name = -1;
        for (int i = 0; i < options.getAdapter().getItemCount(); i++) {
            name = "name".equals(((SortOption) ((SelectableAdapter) options.getAdapter()).items.get(i)).key) ? i : name;
        }
        tapRow(options, name);
        // Sorting by name puts a before b. The wait also requires the screen's binding.layout to
        // be hidden before the adapter is compared.
        waitFor(() -> playlist().equals(Arrays.asList(path("a.mp3"), path("b.mp3")))
                && ((View) screen.binding.layout).getVisibility() == View.GONE);
        assertEquals(playlist(), paths(screen.adapter.items));
        // b is played through: "select unplayed" picks a, "select unfinished" too.
        HistoryDatabase.instance.setPosition(path("b.mp3"), -1L);
        click(screen.binding.deleteButton);
        screen.headerPanel.getMenu().performIdentifierAction(R.id.item_invalidate_history, 0);
        assertEquals(Arrays.asList(path("a.mp3")), paths(screen.adapter.selectedItems));
        click(screen.binding.actions); // clear the selection
        click(screen.binding.deleteButton);
        screen.headerPanel.getMenu().performIdentifierAction(R.id.item_filter_incomplete, 0);
        assertEquals(Arrays.asList(path("a.mp3")), paths(screen.adapter.selectedItems));
        // Reset the play position of the checked rows: b becomes unplayed.
        check(list, 1);
        click(screen.binding.excludeButton);
        screen.footerPanel.getMenu().performIdentifierAction(R.id.menu_mark_selected_unplayed, 0);
        // The reset stores position 0 for b and empties the selection.
        assertEquals(0L, HistoryDatabase.instance.getPosition(path("b.mp3")));
        assertEquals(0, screen.adapter.getSelectedCount());
    }

    @Test
    public void replacedListsGoToTheHistoryWhereALockedOneStaysAndCanBeChosen() throws Exception {
        selectAndRun(R.id.menu_selection_save_playlist, "a.mp3");
        selectAndRun(R.id.menu_selection_save_playlist, "b.mp3"); // [a] goes to the history
        activity.findViewById(R.id.btnRepNext).performClick();
        ShadowLooper.idleMainLooper();
        // randomButton on the playlist screen opens the history dialog checked next.
        click(shown(PlaylistFragment.class).binding.randomButton);
        ShadowLooper.idleMainLooper();
        PlaylistLockDialog history = shown(PlaylistLockDialog.class);
        RecyclerView rows = (RecyclerView) history.binding.s;
        // Checking row 1 locks the newest history entry, index 0, which is the a list; cancelling
        // the dialog leaves that lock set.
        check(rows, 1);
        history.getDialog().cancel(); // keeps the lock
        ShadowLooper.idleMainLooper();
        assertTrue(PlaylistHistoryUtil.getHistory().getList().get(0).getLock());
        // Six saves alternate c, b, c, b, c, b, and each pushes the list it replaces into the
        // history.
        for (int i = 0; i < 6; i++) {
            selectAndRun(R.id.menu_selection_save_playlist, i % 2 == 0 ? "c.mp3" : "b.mp3");
        }
        List<PlaylistInfo> kept = PlaylistHistoryUtil.getHistory().getList();
        // The history holds 5 entries, and the locked a list is still there as the oldest, index
        // 4, although newer entries were added.
        assertEquals(5, kept.size());
        PlaylistInfo locked = kept.get(4);
        assertTrue(locked.getLock());
        assertEquals(Arrays.asList(path("a.mp3")), locked.getList());
        // Choosing the locked entry makes it the playing list.
        click(shown(PlaylistFragment.class).binding.randomButton);
        ShadowLooper.idleMainLooper();
        history = shown(PlaylistLockDialog.class);
        // Row 5 of the dialog is history index 4, one row past its index, just as row 1 matched
        // index 0 above.
        tapRow((RecyclerView) history.binding.s, 5);
        assertEquals(Arrays.asList(path("a.mp3")), playlist());
    }
}
