/*
 * Browsing record for one directory: its path and display name, the MediaItem it came from, and
 * the saved list position pos and scroll offset y. albumMap, file and cache are transient, so Gson
 * skips them and only path, dirName, pos and y are serialized; typeList is the Gson type for a
 * list of these. Both MediaItem constructors take the path from file.getFilePath and start at
 * position 0. The copy constructor carries over the position but leaves the cached item list and
 * album map empty.
 */
package jp.gr.java_conf.dbit.struct;

import com.google.gson.reflect.TypeToken;

import app.explorer.MediaItem;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public final class DirInfo {
    private static final String saveFileName = "dirinfo.json";
    public static final DirInfoCompanion Companion = new DirInfoCompanion();
    public static final Type typeList = new TypeToken<List<DirInfo>>() {
    }.getType();
    private transient Map<Integer, String> albumMap;
    private String path;
    private String dirName;
    private transient MediaItem file;
    private int pos;
    private int y;
    private transient List<MediaItem> cache;
    public final MediaItem getFile() { return file; }
    public final void setFile(MediaItem file) { this.file = file; }
    public final List<MediaItem> getCache() { return cache; }
    public final void setCache(List<MediaItem> cache) { this.cache = cache; }

    public final String getDirName() { return dirName; }
    public final void setDirName(String dirName) { this.dirName = dirName; }

    public final String getPath() { return path; }

    public final void setPath(String path) { this.path = path; }

    public final int getPos() { return pos; }
    public final
    void setPos(int value0) { pos = value0; }

    public final int getY() { return y; }
    public final
    void setY(int value) { y = value; }

    public final void setAlbumMap(Map<Integer, String> albumMap) { this.albumMap = albumMap; }

    /**
     * Sets the list position and scroll offset together, so a restore never sees one without the
     * other.
     */
    public final void setPosition(int pos, int y) {
        this.pos = pos;
        this.y = y;
    }
    /**
     * The copy keeps file, path, pos, y and dirName. It sets cache to null and leaves albumMap
     * unset, so the copy must load those again.
     */
    public DirInfo(final DirInfo old) {
        path = "";
        dirName = "";
        file = old.file;
        path = old.path;
        pos = old.pos;
        y = old.y;
        dirName = old.dirName;
        cache = null;
    }

    /**
     * Differs from the two-argument constructor only in dirName, which is taken from file.path
     * here rather than from a given name.
     */
    public DirInfo(MediaItem file) {
        this.path = "";
        this.dirName = "";
        this.file = file;
        this.path = file.getFilePath();
        this.pos = 0;
        this.y = 0;
        this.dirName = file.path;
    }

    public final Map<Integer, String> getAlbumMap() { return albumMap; }

    public DirInfo(MediaItem file, String name){
        this.path = "";
        this.dirName = "";
        this.file = file;
        this.path = file.getFilePath();
        this.pos = 0;
        this.y = 0;
        this.dirName = name;
    }
}
