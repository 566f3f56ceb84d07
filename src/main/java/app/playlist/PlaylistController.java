/*
 * Two untyped public fields, delegate and state, change meaning with the constructor used. They
 * can hold a playlist file path with its lazily loaded PlaylistInfo, an ActionMode.Callback with
 * an ActivityDelegate, a BoundsCallback with a reused t2_2, or a BaseFragment with a ViewGroup;
 * getInstance stores a LicensesClient with the application context. Playlist methods synchronize
 * on PlaybackHelper.LOCK and call initialize(), which reads the JSON file only once. In
 * PlaylistInfo, getList() holds paths and getObjects() holds, at the same index, the MediaItem for
 * each path, or null until it is resolved. Edits stay in memory until saveState() or
 * savePlaylist() writes the JSON back to the path in delegate. Methods cast the fields to the type
 * their role expects, so calling one on an instance built for another role throws
 * ClassCastException.
 */
package app.playlist;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.SeekBar;

import androidx.appcompat.view.ActionMode;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.client.ClientSettings;
import app.collections.CollectionUtils;
import app.dialog.SettingsManager;
import app.dialog.TouchMode;
import app.dialog.TouchModeResolver;
import app.explorer.MediaItem;
import app.explorer.SelectableFileAdapter;
import checks.Check;
import app.licenses.LicensesClient;
import app.media.NetworkType;
import app.player.PlaybackHelper;
import app.player2.BaseFragment;
import app.recycler.BoundsCallback;
import app.service.ServiceApi;
import text.StringExtensions;
import app.widget.util.AppHelper;

import com.google.android.gms.internal.ads.nk;
import com.google.android.gms.internal.ads.t2_2;
import com.google.android.gms.internal.auth.m_2;

import java.io.File;
import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.WeakHashMap;

import jp.gr.java_conf.dbit.struct.PlaylistInfo;

public final class PlaylistController implements ActionMode.Callback, TouchModeResolver {
    /**
     * Set by getInstance on its first call and then returned to every later caller.
     */
    public static PlaylistController instance;
    public Object delegate;
    public Object state;

    public PlaylistController() {
    }

    /**
     * Playlist role: path is the JSON file that initialize reads and that saveState and
     * savePlaylist write, and state stays null until the first load.
     */
    public PlaylistController(String path) {
        this.delegate = path;
    }

    /**
     * Looks up another installed package's Resources. On NameNotFoundException it logs a warning
     * and passes this app's own resources and package name to nk instead, so the caller gets an nk
     * rather than that exception.
     */
    public static nk getResourcesForPackage(Context context, String packageName) {
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(packageName);
            return new nk(res, packageName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("OssLicenses", "Unable to get resources for " + packageName + ", using local resources.");
            return new nk(context.getResources(), context.getPackageName());
        }
    }

    /**
     * Only the first call builds the instance, and later calls ignore their argument and return
     * the same object. The application context is stored rather than the argument, so the
     * singleton does not hold an Activity.
     */
    public static PlaylistController getInstance(Context applicationContext) {
        if (instance == null) {
            PlaylistController playlistController = new PlaylistController();
            playlistController.state = applicationContext.getApplicationContext();
            instance = playlistController;
            ClientSettings settings = ClientSettings.DEFAULT;
            ServiceApi api = LicensesClient.API;
            Context appContext = (Context) playlistController.state;
            playlistController.delegate = new LicensesClient(appContext, api, null, settings);
        }
        return (PlaylistController) instance;
    }

    /**
     * On the first call, reads the JSON at the path in delegate and uses an empty PlaylistInfo if
     * that read gives null. It then drops every absolute path whose file is gone and repairs the
     * index. Later calls return the cached state without reading again.
     */
    public PlaylistInfo initialize() {
        if (this.state == null) {
            PlaylistInfo.Companion.getClass();
            Type type = PlaylistInfo.type;
            PlaylistInfo playlistInfo = (PlaylistInfo) SettingsManager.readJsonWithBackup((String) this.delegate, type);
            if (playlistInfo == null) {
                playlistInfo = new PlaylistInfo();
            }
            // Each path gets a trailing null slot in getObjects(), which resolveObjects or the
            // resolving loops fill later.
            int length = playlistInfo.getList().size();
            for (int i = 0; i < length; i++) {
                playlistInfo.getObjects().add(null);
            }
            // Collect local paths whose files no longer exist
            ArrayList arrayList = new ArrayList();
            Iterator<String> it = playlistInfo.getList().iterator();
            while (it.hasNext()) {
                String path = it.next();
                Check.checkNotNull(path);
                // Only paths starting with "/" are checked against the file system, and all other
                // paths are kept unchanged.
                if (StringExtensions.startsWith(path, "/") && !new File(path).exists()) {
                    arrayList.add(path);
                }
            }
            Iterator it2 = arrayList.iterator();
            while (it2.hasNext()) {
                String prm = (String) it2.next();
                // Scans from the end, so removing an entry does not shift indices still to be
                // visited, and every copy of the missing path is removed. For each removed entry
                // before the current one, the index drops by one. Example: list [a, x, b, x],
                // index 2 (b), x missing: removing index 3 leaves 2, removing index 1 makes it 1,
                // still b. If the current entry itself is removed, the index stays and so lands on
                // the entry after it.
                int index = playlistInfo.getList().size() - 1;
                if (index >= 0) {
                    while (true) {
                        int next = index - 1;
                        if (Check.areEqual(playlistInfo.getList().get(index), prm)) {
                            if (playlistInfo.getIndex() > index) {
                                playlistInfo.setIndex(playlistInfo.getIndex() - 1);
                            }
                            playlistInfo.getList().remove(index);
                            playlistInfo.getObjects().remove(index);
                        }
                        if (next < 0) {
                            break;
                        }
                        index = next;
                    }
                }
            }
            // Handles an index left at or past the end, for example when the last entry was
            // current and was removed.
            if (playlistInfo.getIndex() >= playlistInfo.getList().size()) {
                playlistInfo.setIndex(0);
            }
            this.state = playlistInfo;
        }
        return (PlaylistInfo) this.state;
    }

    /**
     * Appends each non-folder item's path together with a resolved MediaItem. If resolveItem
     * returns an item equal to one already in the playlist or earlier in this batch, m_2.v(path)
     * is stored instead. Nothing is saved to disk here.
     */
    public final void addItems(Collection files) {
        synchronized (PlaybackHelper.LOCK) {
            PlaylistInfo info = initialize();
            ArrayList list = new ArrayList();
            ArrayList objects = new ArrayList();
            Iterator it = files.iterator();
            while (it.hasNext()) {
                MediaItem mediaItem = (MediaItem) it.next();
                if (!mediaItem.isFolder()) {
                    String filePath = mediaItem.getFilePath();
                    list.add(filePath);
                    MediaItem resolved = PlaybackHelper.resolveItem(filePath);
                    if (info.getObjects().contains(resolved) || objects.contains(resolved)) {
                        resolved = m_2.v(filePath);
                    }
                    objects.add(resolved);
                }
            }
            // Both lists are extended only after the loop, so they grow by the same count.
            info.getList().addAll(list);
            info.getObjects().addAll(objects);
        }
    }

    /**
     * First tries to fill every null slot from its path, because sortPlaylist keeps only non-null
     * objects and would drop unresolved entries. Then "name" sorts with mode 0 and "path" with
     * mode 1000, while "reverse" and "shuffle" reorder. Any other string leaves the order as it
     * was.
     */
    public final void applyCommand(String cmd) {
        synchronized (PlaybackHelper.LOCK) {
            PlaylistInfo info = initialize();
            int length = info.getList().size();
            for (int i = 0; i < length; i++) {
                if (info.getObjects().get(i) == null) {
                    String list = info.getList().get(i);
                    Check.checkNotNullValue(list, "get(...)");
                    MediaItem item = PlaybackHelper.resolveItem(list);
                    ArrayList objects = info.getObjects();
                    if (info.getObjects().contains(item)) {
                        String list2 = info.getList().get(i);
                        Check.checkNotNullValue(list2, "get(...)");
                        item = m_2.v(list2);
                    }
                    objects.set(i, item);
                }
            }
            switch (cmd) {
                case "name":
                    sortPlaylist(0);
                    break;
                case "path":
                    sortPlaylist(1000);
                    break;
                case "reverse":
                    reverse();
                    break;
                case "shuffle":
                    shuffle();
                    break;
                default:
                    Check.checkNotNullParameter("error:".concat(cmd), "text");
                    break;
            }
        }
    }

    /**
     * Stores obj only into an empty slot at path's first occurrence. An unknown path, or a slot
     * that already holds obj or another item, leaves the playlist unchanged. If an equal item
     * already sits at another index, m_2.v(path) is stored instead.
     */
    public final void cacheObject(MediaItem obj, String path) {
        Check.checkNotNullParameter(path, "path");
        synchronized (PlaybackHelper.LOCK) {
            PlaylistInfo info = initialize();
            int indexOf = info.getList().indexOf(path);
            if (indexOf < 0 || Check.areEqual(info.getObjects().get(indexOf), obj)) {
                return;
            }
            if (info.getObjects().get(indexOf) == null) {
                if (info.getObjects().contains(obj)) {
                    obj = m_2.v(path);
                }
                info.getObjects().set(indexOf, obj);
            }
        }
    }

    /**
     * Returns the old PlaylistInfo with its getObjects() emptied but its paths and index intact,
     * and puts a fresh empty playlist in state. The file keeps the old content until the next
     * save.
     */
    public final PlaylistInfo clearPlaylist() {
        PlaylistInfo info;
        synchronized (PlaybackHelper.LOCK) {
            info = initialize();
            info.getObjects().clear();
            this.state = new PlaylistInfo();
        }
        return info;
    }

    /**
     * Action-mode role: delegate is the wrapped ActionMode.Callback and state the
     * ActivityDelegate, and clicks and creation are forwarded unchanged.
     */
    @Override
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        return ((ActionMode.Callback) this.delegate).onActionItemClicked(actionMode, menuItem);
    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        return ((ActionMode.Callback) this.delegate).onCreateActionMode(actionMode, menu);
    }

    /**
     * Runs after the wrapped callback has handled the destroy. It removes the pending popup
     * runnable, fades the action mode view to alpha 0 with a ControllerListener attached, clears
     * actionMode, requests insets again and calls updateState.
     */
    @Override
    public final void onDestroyActionMode(ActionMode actionMode) {
        ((ActionMode.Callback) this.delegate).onDestroyActionMode(actionMode);
        ActivityDelegate activityDelegate = (ActivityDelegate) this.state;
        if (activityDelegate.actionModePopup != null) {
            activityDelegate.window.getDecorView().removeCallbacks(activityDelegate.showPopupRunnable);
        }
        if (activityDelegate.actionModeView != null) {
            ViewPropertyAnimatorCompat fadeAnimation = activityDelegate.fadeAnimation;
            if (fadeAnimation != null) {
                // Cancelling the earlier fade first keeps two animators from driving the same
                // view's alpha at once.
                fadeAnimation.cancel();
            }
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(activityDelegate.actionModeView);
            animator.alpha(0.0f);
            // Kept so that a later destroy can cancel this fade.
            activityDelegate.fadeAnimation = animator;
            animator.setListener(new ControllerListener(this, 2));
        }
        activityDelegate.actionMode = null;
        ViewGroup viewGroup = activityDelegate.contentRoot;
        ViewCompat.requestApplyInsets(viewGroup);
        activityDelegate.updateState();
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Requests an insets pass on the content root, then returns whatever the wrapped callback
        // answers.
        ActivityDelegate activityDelegate = (ActivityDelegate) this.state;
        ViewCompat.requestApplyInsets(activityDelegate.contentRoot);
        return ((ActionMode.Callback) this.delegate).onPrepareActionMode(actionMode, menu);
    }

    /** The playlist's items, resolved from their paths (see resolveObjects). */
    public final ArrayList getItemList() {
        return resolveObjects();
    }

    /**
     * Returns one MediaItem per non-null path, so null paths make the result shorter than the
     * list. Any null slot is resolved and written back: resolveItem's result is used unless it is
     * null or equal to an item already held, in which case m_2.v(path) is used. Because each slot
     * is stored, later calls return the cached objects.
     */
    public final ArrayList resolveObjects() {
        ArrayList arrayList;
        synchronized (PlaybackHelper.LOCK) {
            arrayList = new ArrayList();
            PlaylistInfo info = initialize();
            int size = info.getList().size();
            for (int i = 0; i < size; i++) {
                String str = (String) CollectionUtils.getOrNull(info.getList(), i);
                if (str != null) {
                    MediaItem item = (MediaItem) CollectionUtils.getOrNull(info.getObjects(), i);
                    if (item == null) {
                        item = PlaybackHelper.resolveItem(str);
                        if (item == null || info.getObjects().contains(item)) {
                            item = m_2.v(str);
                        }
                    }
                    info.getObjects().set(i, item);
                    arrayList.add(item);
                }
            }
        }
        return arrayList;
    }

    /**
     * Returns the cached object for the first entry with this path without resolving it. The
     * result is null for an unknown path or a slot that is not resolved yet.
     */
    public final MediaItem getItemByPath(String path) {
        Check.checkNotNullParameter(path, "path");
        synchronized (PlaybackHelper.LOCK) {
            PlaylistInfo info = initialize();
            int indexOf = info.getList().indexOf(path);
            if (indexOf >= 0) {
                return (MediaItem) CollectionUtils.getOrNull(info.getObjects(), indexOf);
            }
        }
        return null;
    }

    /** Empties the current playlist (the old one is returned); same as clearPlaylist. */
    public final PlaylistInfo clearCache() {
        return clearPlaylist();
    }

    /** The current playlist, read on first use; callers hold PlaybackHelper.LOCK. */
    public final PlaylistInfo getPlaylist() {
        return initialize();
    }

    /** The current playlist for editing; callers hold PlaybackHelper.LOCK and save() after. */
    public final PlaylistInfo edit() {
        return initialize();
    }

    /** Same as getPlaylistInfo. */
    public final PlaylistInfo getInfo() {
        return getPlaylistInfo();
    }

    /** Same as getPlaylistInfo. */
    public final PlaylistInfo getCurrentItem() {
        return getPlaylistInfo();
    }

    /** Same as getPlaylistInfo. */
    public final PlaylistInfo getActiveInfo() {
        return getPlaylistInfo();
    }

    /** Same as saveState. */
    public final void save() {
        saveState();
    }

    /** Same as selectIndex. */
    public final void setCurrentIndex(int index) {
        selectIndex(index);
    }

    /** Same as setDirectoryFromItem. */
    public final void setFromDirectory(MediaItem currentFile, List files, MediaItem playItem) {
        setDirectoryFromItem(currentFile, files, playItem);
    }

    /**
     * Same as initialize, but taken under PlaybackHelper.LOCK so the first load cannot interleave
     * with playlist edits on other threads.
     */
    public final PlaylistInfo getPlaylistInfo() {
        PlaylistInfo playlistInfoInitialize;
        synchronized (PlaybackHelper.LOCK) {
            playlistInfoInitialize = initialize();
        }
        return playlistInfoInitialize;
    }

    // Returns the first child matching the preferred flags, else the last one matching the acceptable flags.
    public final View findChildView(int start, int end, int preferredFlags, int acceptableFlags) {
        int parentStart = ((BoundsCallback) this.delegate).getParentStart();
        int parentEnd = ((BoundsCallback) this.delegate).getParentEnd();
        // Visits indices from start toward end in either direction, never end itself: start 5, end
        // 0 visits 5, 4, 3, 2, 1, and start equal to end returns null at once.
        int step = end > start ? 1 : -1;
        View acceptable = null;
        while (start != end) {
            View child = ((BoundsCallback) this.delegate).getChildAt(start);
            BoundsCallback callback = (BoundsCallback) this.delegate;
            int childStart = callback.getChildStart(child);
            int childEnd = callback.getChildEnd(child);
            // The single t2_2 in state is overwritten with the parent and child bounds for each
            // child before a() is called.
            t2_2 flags = (t2_2) this.state;
            flags.b = parentStart;
            flags.c = parentEnd;
            flags.d = childStart;
            flags.e = childEnd;
            if (preferredFlags != 0) {
                flags.a = preferredFlags;
                if (flags.a()) {
                    return child;
                }
            }
            if (acceptableFlags != 0) {
                ((t2_2) this.state).a = acceptableFlags;
                if (flags.a()) {
                    acceptable = child;
                }
            }
            start += step;
        }
        return acceptable;
    }

    /**
     * Fills the shared t2_2 with the parent's bounds and this view's bounds, then returns a() for
     * the fixed flag value 24579.
     */
    public final boolean checkView(View view) {
        int parentStart = ((BoundsCallback) this.delegate).getParentStart();
        int parentEnd = ((BoundsCallback) this.delegate).getParentEnd();
        int childStart = ((BoundsCallback) this.delegate).getChildStart(view);
        int childEnd = ((BoundsCallback) this.delegate).getChildEnd(view);
        t2_2 flags = (t2_2) this.state;
        flags.b = parentStart;
        flags.c = parentEnd;
        flags.d = childStart;
        flags.e = childEnd;
        flags.a = 24579;
        return flags.a();
    }

    /**
     * Resets a negative or too-large index to 0, in memory only, before reading. Returns the
     * current path, or null when the list is empty.
     */
    public final String getCurrentPath() {
        synchronized (PlaybackHelper.LOCK) {
            PlaylistInfo info = initialize();
            if (info.getIndex() < 0 || info.getIndex() >= info.getList().size()) {
                info.setIndex(0);
            }
            if (!info.getList().isEmpty()) {
                return info.getList().get(info.getIndex());
            }
            return null;
        }
    }

    /**
     * If the current entry equals path, or either is null, returns the entry after it; otherwise
     * it returns the current entry itself. Past the end the result is null. Example: list [a, b,
     * c], index 0: getNextPath("a") gives b, getNextPath("z") gives a.
     */
    public final String getNextPath(String path) {
        synchronized (PlaybackHelper.LOCK) {
            PlaylistInfo info = initialize();
            Check.checkNotNullParameter("getNextPath current = " + info.getIndex(), "text");
            String str = (String) CollectionUtils.getOrNull(info.getList(), info.getIndex());
            if (str == null || path == null || str.equals(path)) {
                return (String) CollectionUtils.getOrNull(info.getList(), info.getIndex() + 1);
            }
            return (String) CollectionUtils.getOrNull(info.getList(), info.getIndex());
        }
    }

    /**
     * Advances and saves only when a later entry exists and the current entry equals previous, or
     * either is null. Example: list [a, b, c], index 1: moveNext("b") moves to 2, moveNext("a")
     * changes nothing, and at index 2 nothing moves.
     */
    public final void moveNext(String previous) {
        synchronized (PlaybackHelper.LOCK) {
            PlaylistInfo info = initialize();
            if (info.getIndex() >= 0 && info.getIndex() < info.getList().size() - 1) {
                String str = (String) CollectionUtils.getOrNull(info.getList(), info.getIndex());
                if (str == null || previous == null || str.equals(previous)) {
                    info.setIndex(info.getIndex() + 1);
                    Check.checkNotNullParameter("moveNext new index = " + info.getIndex(), "text");
                    savePlaylist();
                }
            }
        }
    }

    /**
     * Writes state as JSON to the delegate path without taking PlaybackHelper.LOCK, and every
     * caller in this file already holds it. Does nothing while no playlist is loaded.
     */
    public final void savePlaylist() {
        PlaylistInfo list = (PlaylistInfo) this.state;
        if (list == null) {
            return;
        }
        PlaylistInfo.Companion.getClass();
        Type type = PlaylistInfo.type;
        String path = (String) this.delegate;
        SettingsManager.writeJsonFile(path, list, type);
    }

    /**
     * Acts only when folder is the directory recorded by setDirectory and the current index is
     * valid. It remembers the current path, rebuilds both lists from the non-folder files and
     * points the index at that path again, or at -1 if the path is gone. Then it saves.
     */
    public final void updateFiles(MediaItem folder, List files) {
        Check.checkNotNullParameter(files, "files");
        if (folder == null) {
            return;
        }
        PlaylistInfo info = initialize();
        if (!Check.areEqual(info.getCurrentDir(), folder.getFilePath())) {
            return;
        }
        if (info.getIndex() >= 0 && info.getIndex() < info.getList().size()) {
            String list = info.getList().get(info.getIndex());
            Check.checkNotNullValue(list, "get(...)");
            String str = list;
            info.getList().clear();
            info.getObjects().clear();
            info.setIndex(0);
            Iterator it = files.iterator();
            while (it.hasNext()) {
                MediaItem item = (MediaItem) it.next();
                if (!item.isFolder()) {
                    info.getList().add(item.getFilePath());
                    info.getObjects().add(item);
                }
            }
            info.setIndex(info.getList().indexOf(str));
            saveState();
        }
    }

    /**
     * Gives every entry equal to path obj's path. A cached object is updated from obj in place
     * rather than replaced, so it keeps its identity. Nothing is saved to disk here.
     */
    public final void replaceItem(MediaItem obj, String path) {
        Check.checkNotNullParameter(path, "path");
        synchronized (PlaybackHelper.LOCK) {
            PlaylistInfo info = initialize();
            int length = info.getList().size();
            for (int i = 0; i < length; i++) {
                if (Check.areEqual(info.getList().get(i), path)) {
                    info.getList().set(i, obj.getFilePath());
                    MediaItem item = (MediaItem) info.getObjects().get(i);
                    if (item != null) {
                        item.updateFrom(obj);
                    }
                }
            }
        }
    }

    /**
     * Works only on an instance whose delegate is a HashMap, and replaces any earlier value for
     * key.
     */
    public final void putSelection(NetworkType key, boolean selected) {
        ((HashMap) this.delegate).put(key, Boolean.valueOf(selected));
    }

    /**
     * Uses the same backward removal as initialize, so every copy goes and the index shifts down
     * once for each removed entry before it. Example: list [a, b, a, c], index 3 (c), removing a:
     * dropping index 2 makes it 2, dropping index 0 makes it 1, still c. Nothing is saved to disk
     * here.
     */
    public final void removeFromList(String element) {
        Check.checkNotNullParameter(element, "element");
        synchronized (PlaybackHelper.LOCK) {
            PlaylistInfo info = initialize();
            int size = info.getList().size();
            while (true) {
                size--;
                if (size < 0) {
                    break;
                }
                if (Check.areEqual(info.getList().get(size), element)) {
                    if (info.getIndex() > size) {
                        info.setIndex(info.getIndex() - 1);
                    }
                    info.getList().remove(size);
                    info.getObjects().remove(size);
                }
            }
            if (info.getIndex() >= info.getList().size()) {
                info.setIndex(0);
            }
        }
    }

    /**
     * Moves the element at i to the front, for i counting up from 0, in both lists alike. Example:
     * [a, b, c] becomes [a, b, c], then [b, a, c], then [c, b, a]. The index then resets to 0, so
     * the current entry is not followed.
     */
    public final void reverse() {
        synchronized (PlaybackHelper.LOCK) {
            PlaylistInfo info = initialize();
            int size = info.getList().size();
            int i = 0;
            while (i < size) {
                List list = info.getList();
                list.add(0, info.getList().remove(i));
                List objects = info.getObjects();
                objects.add(0, info.getObjects().remove(i));
                i++;
            }
            info.setIndex(0);
        }
    }

    /**
     * Like savePlaylist, but takes PlaybackHelper.LOCK around the write, and skips writing when
     * nothing was ever loaded.
     */
    public final void saveState() {
        if (((PlaylistInfo) this.state) == null) {
            return;
        }
        synchronized (PlaybackHelper.LOCK) {
            String path = (String) this.delegate;
            PlaylistInfo playlist = (PlaylistInfo) this.state;
            PlaylistInfo.Companion.getClass();
            SettingsManager.writeJsonFile(path, playlist, PlaylistInfo.type);
        }
    }

    /**
     * Replaces the playlist with the non-folder files and records parent, which updateFiles later
     * compares against. The index starts at playItem's position, at 0 when playItem is null, or at
     * -1 when playItem is not among the items. Then it saves.
     */
    public final void setDirectory(String parent, List files, MediaItem playItem) {
        Check.checkNotNullParameter(parent, "parent");
        Check.checkNotNullParameter(files, "files");
        PlaylistInfo info = initialize();
        info.getList().clear();
        info.getObjects().clear();
        info.setIndex(0);
        info.setCurrentDir(parent);
        Iterator it = files.iterator();
        while (it.hasNext()) {
            MediaItem item = (MediaItem) it.next();
            if (!item.isFolder()) {
                info.getList().add(item.getFilePath());
                info.getObjects().add(item);
            }
        }
        if (playItem != null) {
            info.setIndex(info.getObjects().indexOf(playItem));
        }
        saveState();
    }

    public final void setDirectoryFromItem(MediaItem currentFile, List files, MediaItem playItem) {
        Check.checkNotNullParameter(files, "files");
        // A null currentFile leaves the playlist unchanged.
        if (currentFile == null) {
            return;
        }
        setDirectory(currentFile.getFilePath(), files, playItem);
    }

    /**
     * An out-of-range index is stored as -1 rather than rejected, and getCurrentPath later turns
     * that back into 0. In both cases the playlist is saved.
     */
    public final void selectIndex(int index) {
        synchronized (PlaybackHelper.LOCK) {
            PlaylistInfo info = initialize();
            if (index >= 0 && index < info.getList().size()) {
                info.setIndex(index);
                savePlaylist();
                String currentPath = info.getList().get(info.getIndex());
            } else {
                info.setIndex(-1);
                savePlaylist();
            }
        }
    }

    /**
     * Adopts obj itself as the current playlist and clears its getObjects() in place, then gives
     * each path a null slot so later calls resolve the items again. Then it saves.
     */
    public final void setPlaylist(PlaylistInfo obj) {
        Check.checkNotNullParameter(obj, "obj");
        synchronized (PlaybackHelper.LOCK) {
            this.state = obj;
            obj.getObjects().clear();
            int size = obj.getList().size();
            for (int i = 0; i < size; i++) {
                obj.getObjects().add(null);
            }
            savePlaylist();
        }
    }

    public final void shuffle() {
        synchronized (PlaybackHelper.LOCK) {
            Random random = new SecureRandom();
            PlaylistInfo info = initialize();
            int size = info.getList().size();
            for (int i = 0; i < size; i++) {
                // Resolves empty slots the same way applyCommand does before any swapping.
                if (info.getObjects().get(i) == null) {
                    String itemPath = info.getList().get(i);
                    Check.checkNotNullValue(itemPath, "get(...)");
                    MediaItem item = PlaybackHelper.resolveItem(itemPath);
                    ArrayList objects = info.getObjects();
                    if (info.getObjects().contains(item)) {
                        String samePath = info.getList().get(i);
                        Check.checkNotNullValue(samePath, "get(...)");
                        item = m_2.v(samePath);
                    }
                    objects.set(i, item);
                }
            }
            // Two passes of random swaps, keeping the current index on the same entry
            for (int pass = 0; pass < 2; pass++) {
                // With an empty list this loop never runs, so nextInt is never called with 0.
                for (int j = 0; j < size; j++) {
                    int randomIndex = random.nextInt(size);
                    String randomPath = (String) info.getList().get(randomIndex);
                    Check.checkNotNullValue(randomPath, "get(...)");
                    String swapPath = randomPath;
                    List list = info.getList();
                    Object current = info.getList().get(j);
                    list.set(randomIndex, current);
                    info.getList().set(j, swapPath);
                    List objects2 = info.getObjects();
                    MediaItem swapItem = (MediaItem) info.getObjects().get(randomIndex);
                    objects2.set(randomIndex, info.getObjects().get(j));
                    info.getObjects().set(j, swapItem);
                    // Follows the current entry through each swap: at j it moves to randomIndex,
                    // and at randomIndex it moves to j. Example: index 2, swapping j 0 with
                    // randomIndex 2 gives index 0. When j equals randomIndex, the index stays.
                    if (j == info.getIndex()) {
                        info.setIndex(randomIndex);
                    } else if (randomIndex == info.getIndex()) {
                        info.setIndex(j);
                    }
                }
            }
        }
    }

    /**
     * Sorts only the non-null objects with AppHelper.sortBySortMode and rebuilds the path list
     * from them, so entries never resolved are dropped. An object with a null path gets an
     * empty-string path. The index becomes -1 until selectIndex or getCurrentPath sets one.
     */
    public final void sortPlaylist(int sortModeRaw) {
        synchronized (PlaybackHelper.LOCK) {
            PlaylistInfo info = initialize();
            ArrayList arrayList = new ArrayList();
            Iterator it = info.getObjects().iterator();
            while (it.hasNext()) {
                MediaItem mediaItem = (MediaItem) it.next();
                if (mediaItem != null) {
                    arrayList.add(mediaItem);
                }
            }
            List sortValues = SelectableFileAdapter.LAYOUT_IDS;
            AppHelper.sortBySortMode(sortModeRaw, 0, arrayList);
            info.getObjects().clear();
            Iterator it2 = arrayList.iterator();
            while (it2.hasNext()) {
                info.getObjects().add((MediaItem) it2.next());
            }
            info.getList().clear();
            Iterator it3 = info.getObjects().iterator();
            while (it3.hasNext()) {
                MediaItem mediaItem2 = (MediaItem) it3.next();
                List list = info.getList();
                String filePath = mediaItem2 != null ? mediaItem2.getFilePath() : null;
                if (filePath == null) {
                    filePath = "";
                }
                list.add(filePath);
            }
            info.setIndex(-1);
        }
    }

    /**
     * Finds the view under the touch point, with coordinates truncated to int, inside the
     * ViewGroup held in state. RecyclerView, ScrollView and WebView give SCROLL, a SeekBar gives
     * DISABLE, and anything else, including a null result, gives ENABLE.
     */
    @Override
    public TouchMode resolveTouchMode(MotionEvent ev) {
        Check.checkNotNullParameter(ev, "ev");
        int x4 = (int) ev.getX();
        int y4 = (int) ev.getY();
        View v4 = BaseFragment.findViewAt((ViewGroup) this.state, x4, y4);
        return ((v4 instanceof RecyclerView) || (v4 instanceof ScrollView) || (v4 instanceof WebView)) ? TouchMode.SCROLL : v4 instanceof SeekBar ? TouchMode.DISABLE : TouchMode.ENABLE;
    }

    /**
     * Touch role: state holds the ViewGroup that resolveTouchMode searches.
     */
    public PlaylistController(BaseFragment baseFragment, ViewGroup viewGroup) {
        this.delegate = baseFragment;
        this.state = viewGroup;
    }

    /**
     * Bounds role: the t2_2 created here is reused by every findChildView and checkView call, and
     * each call overwrites its fields.
     */
    public PlaylistController(BoundsCallback callback) {
        this.delegate = callback;
        t2_2 flags = new t2_2();
        flags.a = 0;
        this.state = flags;
    }
}
