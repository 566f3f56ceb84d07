/*
 * A playlist of file paths with a current index, a lock flag and a current directory. It also
 * keeps a transient objects list of MediaItem values resolved lazily from the paths, slot for
 * slot. getObjectOrCreate pads objects with nulls and fills slots. convert clears a slot whose
 * path changed, remove deletes the matching slot, and rename updates items in place. Because name
 * and objects are transient, only list, index, lock and currentDir go through Gson.
 */
package jp.gr.java_conf.dbit.struct;

import com.google.gson.reflect.TypeToken;

import app.explorer.MediaItem;

import app.player.PlaybackHelper;
import app.player.TaskMediaPlayer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

public final class PlaylistInfo {

    public static final PlaylistInfoCompanion Companion = new PlaylistInfoCompanion();

    /**
     * An empty list gives null and a negative index falls back to the first path. For example,
     * with list [a, b], index -1 gives a, index 1 gives b, and index 5 gives null.
     */
    public final String getCurrentPath() {
        if (this.list.isEmpty()) {
            return null;
        } else {
            return this.index < 0 ? this.list.get(0) : CollectionsKt.getOrNull(list, index);
        }
    }

    public final String getCurrentDir() {
        return this.currentDir;
    }

    public final void setCurrentDir(String currentDir) {
        this.currentDir = currentDir;
    }

    private String currentDir;

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    private int index;

    public final ArrayList<String> getList() {
        return this.list;
    }

    public final boolean getLock() {
        return this.lock;
    }

    public final void setLock(boolean lock) {
        this.lock = lock;
    }

    private boolean lock;

    private final ArrayList<String> list = new ArrayList<>();

    /**
     * Returns null when index is outside list. Otherwise it returns the cached item, or resolves
     * one with PlaybackHelper.resolveItem and caches it at that slot.
     */
    public final MediaItem getObjectOrCreate(int index) {
        String path = CollectionsKt.getOrNull(this.list, index);
        if (path == null) {
            return null;
        } else {
            MediaItem item = CollectionsKt.getOrNull(this.objects, index);
            if (item == null) {
                // reading the field makes sure TaskMediaPlayer is initialized
                List<?> playerList = TaskMediaPlayer.playlists;
                item = PlaybackHelper.resolveItem(path);
                // If the resolved item is already in objects, the value m_2.v returns for the path
                // is used instead.
                if (this.objects.contains(item)) {
                    // reading the field makes sure MediaItem is initialized
                    WeakReference<?> reference = MediaItem.contextRef;
                    item = com.google.android.gms.internal.auth.m_2.v(path);
                }
                // Pads with nulls so set(index) works on a shorter list. For example, size 1 and
                // index 3 adds nulls at slots 1 to 3 and then sets slot 3.
                while (this.objects.size() <= index) {
                    this.objects.add(null);
                }
                this.objects.set(index, item);
            }

            return item;
        }
    }

    public final ArrayList<MediaItem> getObjects() {
        return this.objects;
    }

    private final transient ArrayList<MediaItem> objects = new ArrayList<>();
    private transient String name;

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * Every slot whose path equals path gets dst, and any cached item there is updated from the
     * value m_2.v returns for dst. That value is fetched once, before the loop, even when nothing
     * matches. Returns true if at least one slot matched.
     */
    public final boolean rename(String path, String dst) {
        boolean changed = false;
        // reading the field makes sure MediaItem is initialized
        WeakReference<?> reference = MediaItem.contextRef;
        MediaItem newItem = com.google.android.gms.internal.auth.m_2.v(dst);
        int size = this.list.size();

        for (int index = 0; index < size; ++index) {
            if (Objects.equals(CollectionsKt.getOrNull(this.list, index), path)) {
                this.list.set(index, dst);
                MediaItem item = CollectionsKt.getOrNull(this.objects, index);
                if (item != null) {
                    item.updateFrom(newItem);
                }

                changed = true;
            }
        }

        return changed;
    }
    
    /**
     * 存在しないファイルのパスのうち src で始まるものを dst 上に見つけて変換する
     * 戻り値は存在しないファイルからの変換があったかどうか
     */
    public final boolean convert(String src, String dst) {
        boolean changed = false;
        int size = this.list.size();

        // Example: with src "/a" and dst "/b", a missing "/a/x.mp3" becomes "/b/x.mp3" only if
        // that file exists; otherwise the entry stays as it was.
        for (int i = 0; i < size; ++i) {
            String playlistItem = CollectionsKt.getOrNull(this.list, i);
            if (playlistItem != null && playlistItem.startsWith(src) && !(new File(playlistItem)).exists()) {
                String substring = playlistItem.substring(src.length());
                String converted = dst.concat(substring);
                if ((new File(converted)).exists()) {
                    this.list.set(i, converted);
                    // Clearing the cached item makes getObjectOrCreate resolve the new path on the
                    // next call.
                    if (objects.size() > i)
                        objects.set(i, null);
                    changed = true;
                }
            }
        }

        return changed;
    }

    /**
     * Walks from the end, so a removal never shifts slots that are still to be visited. Each
     * removal at or before index lowers index by one. For example, list [p, x, p] with index 2
     * becomes [x] with index 0, and removing the current item at slot 0 leaves -1, which
     * getCurrentPath treats as the first path.
     */
    public final void remove(String path) {
        int i = this.list.size() - 1;
        if (i >= 0) {
            while (true) {
                int next = i - 1;
                if (Objects.equals(this.list.get(i), path)) {
                    if (this.index >= i) {
                        --this.index;
                    }

                    this.list.remove(i);
                    // objects can be shorter than list, so its slot is removed only if it exists.
                    if (this.objects.size() > i) {
                        this.objects.remove(i);
                    }
                }

                if (next < 0) {
                    break;
                }
                --i;
            }
        }
    }

    static {
        type = (new TypeToken<PlaylistInfo>() {
        }).getType();
    }

    /**
     * Gson Type for the whole playlist.
     */
    public static final Type type;
}
