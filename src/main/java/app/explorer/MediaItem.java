/*
 * Describes one entry of the explorer's listings: its display fields (title, artist, album, size,
 * dates, duration, icon), its info line, its sort order against other entries and the tags
 * embedded in its content. Subclasses override the storage hooks such as getFilePath, openStream,
 * getChildren, refresh and delete, most of which return empty defaults here. Several values are
 * filled lazily and cached on the instance: the MIME type from the path, the duration from the
 * history database and the tag map, which loadTags fills so that later calls return at once.
 * loadInfo calls refresh only while dirty is false and then rebuilds info through formatInfo. The
 * four comparators order folders before files and fall back from duration to size and, where
 * allowed, from equal names to dates.
 */
package app.explorer;

import jp.gr.java_conf.dbit.radioplayer.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaDataSource;
import android.net.Uri;

import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import androidx.core.content.ContextCompat;
import history.HistoryDatabase;
import app.player.HistoryEntry;
import app.player.PlaybackHelper;
import app.player.ReplayGainTags;
import text.StringExtensions;
import java.nio.charset.StandardCharsets;
import com.google.android.gms.internal.auth.m_2;
import jp.gr.java_conf.dbit.radioplayer.R;

public class MediaItem {
    public static Thread workerThread;
    /**
     * Read by loadInfo; when it is null or its context has been collected, loadInfo skips refresh
     * and only rebuilds the info line.
     */
    public static WeakReference<Context> contextRef;
    public static WeakReference<android.app.Activity> activityRef;
    /**
     * The entries line up by index with mimeTypes, so .mpg and .mpeg both map to video/mpeg, which
     * is why that type appears twice there.
     */
    public static final List extensions = CollectionsKt.listOf(new String[]{".mp3", ".m4a", ".wav", ".aac", ".ogg",
            ".flac", ".mp4", ".mpg", ".mpeg"});
    public static final List mimeTypes = CollectionsKt.listOf(new String[]{"audio/mpeg", "audio/mp4", "audio/wav",
            "audio/mp4a-latm", "audio/vorbis", "audio/flac", "video/mp4", "video/mpeg", "video/mpeg"});
    /** The mime type of each entry of extensions (the same list as mimeTypes). */
    public static final List extensionTypes = mimeTypes;
    public static final ArrayList pendingItems = new ArrayList<>();
    public static final ArrayList loadedItems = new ArrayList<>();
    public static final Object itemsLock = new Object();
    public static final Object tagsLock = new Object();
    /** Items the tag loader (m_2.A) has finished, by file path; cleared when a new loader starts. */
    public static final java.util.HashMap completedMap = new java.util.HashMap();
    /**
     * Null until fetchIcon or a decoded cover sets it; getIcon falls back to defaultIcon each time
     * it is null without storing the result.
     */
    public Drawable icon;
    public boolean checked;
    public boolean iconRequested;
    /**
     * Set by refresh and by updateFrom when it copies a title; while it is true, loadInfo does not
     * call refresh again.
     */
    public boolean dirty;
    public String title;
    public String artist;
    public String info;
    public String album;
    public Long size;
    /**
     * Cached by getDuration; 0 is stored when no history entry exists, so the lookup is not
     * repeated.
     */
    public Long duration;
    public Long dateModified;
    public Long dateAdded;
    /**
     * Null until loadTags runs; afterwards it holds only the replay gain values found, and a
     * non-null value makes loadTags return at once.
     */
    public LinkedHashMap<String, Object> tags;
    public String comment;
    public transient Runnable task;
    public String path = "";
    /**
     * An empty string means the type is not determined yet; getMimeType fills and caches it from
     * the path field.
     */
    public String mimeType = "";
    public transient int position = -1;
    public final transient ArrayList children = new ArrayList<>();

    /**
     * Builds the info line: date, size and, if known, duration as (m:ss).
     */
    public static final String formatInfo(long date, long size, Long duration) {
        StringBuilder builder;
        String unit;
        // Sizes use 1024-based units with integer division, so they round down: 512 gives 512B,
        // 1536 gives 1KB and 5,000,000 gives 4MB, with no space between number and unit.
        if (size < 1024L) {
            builder = new StringBuilder();
            builder.append(size);
            unit = "B";
        } else if (size < 1048576L) {
            long kilobytes = size / 1024;
            builder = new StringBuilder();
            builder.append(kilobytes);
            unit = "KB";
        } else {
            long divisor = 1024;
            long megabytes = size / divisor / divisor;
            if (size < 1073741824L) {
                builder = new StringBuilder();
                builder.append(megabytes);
                unit = "MB";
            } else {
                // Gigabytes come from the already truncated megabytes: 3,000,000,000 bytes give
                // 2861 MB, then 2GB.
                long gigabytes = megabytes / divisor;
                builder = new StringBuilder();
                builder.append(gigabytes);
                unit = "GB";
            }
        }
        String sizeText = builder.append(unit).toString();
        String durationText;
        // A null or 0 duration leaves the text out. Milliseconds round up to whole seconds: 61,001
        // ms becomes 62 s, shown as (1:02).
        if (duration != null && duration.longValue() != 0L) {
            long seconds = (duration + 999) / 1000L;
            long secondsPerMinute = 60;
            long minutes = seconds / secondsPerMinute;
            // Locale.US keeps the digits in ASCII whatever the device locale, while the date below
            // follows the default locale.
            durationText = String.format(Locale.US, " (%d:%02d)", minutes, seconds - secondsPerMinute * minutes);
        } else {
            durationText = "";
        }
        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM,
                Locale.getDefault());
        return dateFormat.format(new Date(date)) + " " + sizeText + durationText;
    }

    public void reset() {
    }

    public boolean isRemovable() {
        return true;
    }

    public String rename(String newName) {
        return null;
    }

    public final void setPath(String str) {
        this.path = str;
    }

    // The names the explorer screen (FragmentExplorer) uses for getFilePath, isFolder, getChildren
    // and getMimeType: path() is the full path it stores (history, favourites, rename, delete).
    public final String path() {
        // In the base class getFilePath returns an empty string, so this equals the path field
        // only where a subclass overrides getFilePath to give it.
        return getFilePath();
    }

    public final boolean isDirectory() {
        return isFolder();
    }

    public final List<MediaItem> listFiles() {
        return getChildren();
    }

    public final String mimeType() {
        return getMimeType();
    }

    /** The date shown for the item; a subclass sets it from its own date fields (DriveFile). */
    public Long date;

    /** The item for a stored path (a file, a MediaStore entry, a cloud or network item). */
    public static MediaItem createFileForPath(String path) {
        return m_2.v(path);
    }

    /** The date in the item's name (a recording's timestamp), which the listings prefer. */
    public final Long getCachedDate() {
        // Both this and getStartTime just return getDateAdded, so they are null exactly when
        // getDateAdded is.
        return getDateAdded();
    }

    /** Readies the item for playback; only items that download first (DriveFile) need it. */
    public void prepare() {
    }

    public boolean isPrepared() {
        return true;
    }

    /**
     * Deletes the item from its storage and returns whether it is gone. Items that cannot be
     * deleted return false.
     */
    public boolean delete() {
        return false;
    }

    /** Sets the title shown for the item, where it differs from the name (DriveFile). */
    public void updateTitle() {
    }

    /** Called after rename gave the item the name newName: the name shown follows it. */
    public void onRenamed(String newName) {
        this.path = newName;
    }

    /**
     * Whether the listing can be sorted and filtered. The roots, the recent list and the favorites
     * keep their own order.
     */
    public boolean isSortable() {
        return !(this instanceof RootFolder || this instanceof RecentFolder || this instanceof FavoritesRoot);
    }

    /** A folder of a storage (not one of the app's own lists), which can be reloaded or favored. */
    public boolean isRealDir() {
        // With the base isFolder and isSortable this is always false, since FavoritesRoot is the
        // only base folder and isSortable excludes it; a subclass must override isFolder for it to
        // hold.
        return isFolder() && isSortable();
    }

    /** Reads the item's details once if they are not read yet, then builds its info line. */
    public final void loadInfo() {
        // The context comes from the static weak reference; without it the details are not read,
        // but the info line is still rebuilt from the fields already set.
        Context context = contextRef != null ? (Context) contextRef.get() : null;
        // The base refresh only sets dirty, so with it the details are read at most once; a title
        // copied by updateFrom also sets dirty and skips this read.
        if (!this.dirty && context != null) {
            refresh(context);
        }
        updateInfo();
    }

    /** The start of the recording, taken from the date in its name; null when it has none. */
    public final Long getStartTime() {
        return getDateAdded();
    }

    /** Whether the item may be put in the music playlist (MediaStore files). */
    public boolean getMusicPlaylistEnable() {
        return false;
    }

    /** The data source the player reads a network file through (SmbEntry). */
    public MediaDataSource openMediaDataSource() {
        return getDataSource();
    }

    public void onDetach() {
    }

    public boolean refresh(Context context) {
        // The base version reads nothing: it marks the item as read and reports false.
        this.dirty = true;
        return false;
    }

    public Pair<Boolean, Boolean> fetchIcon(Context context) {
        // Set on every call, whether or not an icon was already present.
        this.iconRequested = true;
        if (this.icon != null) {
            // The first value tells whether this call stored a new icon, so it is false when one
            // was already there.
            return new Pair(Boolean.FALSE, Boolean.FALSE);
        }
        Drawable drawable = defaultIcon();
        if (drawable == null) {
            // When defaultIcon has no context of its own it returns null, and the context passed
            // in is used for the generic icon instead.
            drawable = ContextCompat.getDrawable(context, R.drawable.fi_other);
        }
        this.icon = drawable;
        return new Pair(Boolean.TRUE, Boolean.FALSE);
    }

    public final void updateInfo() {
        Long dateModified = this.dateModified;
        // The line is left empty only when both date and size are missing or 0. If just one is
        // known, the other is formatted as 0: a size of 2048 with no date gives the date for time
        // 0 followed by 2KB.
        if (dateModified == null || dateModified.longValue() == 0L) {
            Long size = this.size;
            if (size == null || size.longValue() == 0L) {
                this.info = "";
                return;
            }
        }
        Long date = this.dateModified;
        long dateValue = date != null ? date.longValue() : 0L;
        Long size = this.size;
        // getDuration may look up and cache the duration here, so building the line can read the
        // history database.
        this.info = formatInfo(dateValue, size != null ? size.longValue() : 0L, getDuration());
    }

    public void updateFrom(MediaItem obj) {
        m_2.r("cacheUpdate:" + path + " > " + obj.path);
        // The path is always taken from obj, while every other field is copied only when obj has a
        // value, so known details are not cleared by a sparser copy.
        this.path = obj.path;
        if (obj.title != null) {
            this.title = obj.title;
            // Marking dirty makes a later loadInfo keep these details instead of calling refresh.
            this.dirty = true;
        }
        if (obj.artist != null) {
            this.artist = obj.artist;
        }
        if (obj.album != null) {
            this.album = obj.album;
        }
        if (obj.info != null) {
            this.info = obj.info;
        }
        if (obj.dateModified != null) {
            this.dateModified = obj.dateModified;
        }
        if (obj.dateAdded != null) {
            this.dateAdded = obj.dateAdded;
        }
        if (obj.size != null) {
            this.size = obj.size;
        }
        if (obj.icon != null) {
            this.icon = obj.icon;
        }
    }

    public boolean isTrack() {
        return this instanceof DriveFile;
    }

    public boolean isPlayable() {
        return false;
    }

    public final int compareByDate(MediaItem mediaItem) {
        // Folders sort before files: when the kinds differ or the argument is null, this returns
        // -1 for a folder and 1 for a file. Two folders are ordered by name.
        if (mediaItem == null || isFolder() != mediaItem.isFolder()) {
            return isFolder() ? -1 : 1;
        }
        if (isFolder()) {
            return compareByName(mediaItem);
        }
        Long dateModified = getDateModified();
        // Missing dates count as 0, so undated files sort before dated ones.
        long j = dateModified != null ? dateModified.longValue() : 0L;
        Long dateModified2 = mediaItem.getDateModified();
        long j2 = dateModified2 != null ? dateModified2.longValue() : 0L;
        if (j == j2) {
            return 0;
        }
        return j < j2 ? -1 : 1;
    }

    public final int compareByDuration(MediaItem mediaItem) {
        if (mediaItem == null || isFolder() != mediaItem.isFolder()) {
            return isFolder() ? -1 : 1;
        }
        if (isFolder()) {
            return compareByName(mediaItem);
        }
        Long duration = getDuration();
        long j = duration != null ? duration.longValue() : 0L;
        Long duration2 = mediaItem.getDuration();
        long j2 = duration2 != null ? duration2.longValue() : 0L;
        // When neither duration is known, size decides. If only one is 0, that one sorts first as
        // the shorter.
        if (j == 0 && j2 == 0) {
            return compareBySize(mediaItem);
        }
        if (j == j2) {
            return 0;
        }
        return j < j2 ? -1 : 1;
    }

    public final int compareByName(MediaItem mediaItem) {
        String path = this.path;
        // A null path on the argument becomes an empty string; the kind check below still runs
        // first, so a null argument never reaches the string comparison.
        String path2 = mediaItem != null ? mediaItem.path : null;
        if (path2 == null) {
            path2 = "";
        }
        if (mediaItem == null || isFolder() != mediaItem.isFolder()) {
            return isFolder() ? -1 : 1;
        }
        // Paths compare case-insensitively, so a.mp3 and A.mp3 tie and, only for tiebreakable
        // items, fall back to compareByDate; the base isTiebreakable is false.
        int compareToIgnoreCase = path.compareToIgnoreCase(path2);
        if (compareToIgnoreCase == 0 && isTiebreakable()) {
            return compareByDate(mediaItem);
        }
        return compareToIgnoreCase;
    }

    public final int compareBySize(MediaItem mediaItem) {
        if (mediaItem == null || isFolder() != mediaItem.isFolder()) {
            return isFolder() ? -1 : 1;
        }
        if (isFolder()) {
            return compareByName(mediaItem);
        }
        Long size = this.size;
        // Missing sizes count as 0, so files of unknown size sort first.
        long j = size != null ? size.longValue() : 0L;
        Long size2 = mediaItem.size;
        long j2 = size2 != null ? size2.longValue() : 0L;
        if (j == j2) {
            return 0;
        }
        return j < j2 ? -1 : 1;
    }

    public boolean isReadOnly() {
        return false;
    }

    public List getChildren() {
        return null;
    }

    public Drawable defaultIcon() {
        Context context = m_2.n();
        // Without a context no drawable can be loaded, so null is returned; getIcon then returns
        // null too.
        if (context == null) {
            return null;
        }

        if (isFolder()) {
            return ContextCompat.getDrawable(context, R.drawable.fi_folder);
        } else {
            // Only the top-level type matters: the audio/ and video/ prefixes get their own icons,
            // and anything else, including the directory type getMimeType falls back to, gets the
            // generic one.
            String mimeType = getMimeType();
            if (StringExtensions.startsWith(mimeType, "audio/")) {
                return ContextCompat.getDrawable(context, R.drawable.fi_audio);
            } else if (StringExtensions.startsWith(mimeType, "video/")) {
                return ContextCompat.getDrawable(context, R.drawable.fi_video);
            } else {
                return ContextCompat.getDrawable(context, R.drawable.fi_other);
            }
        }
    }

    public final String getDisplayName() {
        // Falls back to the path field, not getFilePath, when no title is set.
        return this.title != null ? this.title : this.path;
    }

    /**
     * Duration as stored in the history database, cached after the first lookup (0 if unknown).
     */
    public final Long getDuration() {
        // Only the first call does the lookup; since 0 is cached when nothing is found, an unknown
        // duration is never looked up again for this instance.
        if (this.duration == null) {
            String str = getFilePath();
            long valueOf;
            // The history database is read under the PlaybackHelper.INSTANCE lock, with
            // getFilePath, not the path field, as the key.
            synchronized (PlaybackHelper.INSTANCE) {
                HistoryDatabase database = HistoryDatabase.instance;
                valueOf = 0L;
                if (database != null) {
                    HistoryEntry findByPath = database.find(str);
                    if (findByPath != null) {
                        valueOf = findByPath.duration;
                    }
                }
            }
            this.duration = valueOf;
        }
        return this.duration;
    }

    public final Long getDateAdded() {
        long parseTimestampFromName = m_2.m(this.path);
        // A result of -1 means the path yields no date and is reported as null.
        if (parseTimestampFromName == -1L) {
            return null;
        }
        return parseTimestampFromName;
    }

    public final String getMimeType() {
        // Computed once from the path field; a null result is replaced by the directory document
        // type, so the lookup is not repeated.
        if ("".equals(this.mimeType)) {
            String mimeType = m_2.d(this.path);
            if (mimeType == null) {
                mimeType = "vnd.android.document/directory";
            }
            this.mimeType = mimeType;
        }
        return this.mimeType;
    }

    public String getFilePath() {
        return "";
    }

    public final Drawable getIcon() {
        Drawable icon = this.icon;
        // The default icon is built on each call and not stored, unlike in fetchIcon, which keeps
        // it.
        return icon == null ? defaultIcon() : icon;
    }

    public Uri getUri() {
        return null;
    }

    public boolean isFolder() {
        // In the base class only FavoritesRoot counts as a folder, and isFile is exactly its
        // opposite.
        return this instanceof FavoritesRoot;
    }

    public boolean isTiebreakable() {
        return false;
    }

    public boolean isRemote() {
        return false;
    }

    public boolean isFile() {
        return !(this instanceof FavoritesRoot);
    }

    public Long getDateModified() {
        return this.dateModified;
    }

    /**
     * Reads title, artist, album, comment, cover and replay gain tags from the stream:
     * MP4 atoms for mp4/m4a, ID3v2.3/2.4 frames otherwise.
     */
    public final void loadTags() {
        try {
            // Any earlier run, even one that found nothing, leaves tags non-null, so later calls
            // return at once.
            if (this.tags != null) {
                return;
            }
            PlaybackHelper reader = PlaybackHelper.INSTANCE;
            String mimeType = getMimeType();
            Map<String, Object> tags_buffer;
            // The MP4 atom reader is chosen when either the MIME type or the path ends in mp4 or
            // m4a; everything else is parsed as ID3v2.
            if (!StringExtensions.endsWith(mimeType, "/mp4") && !mimeType.endsWith("/m4a")
                    && !StringExtensions.endsWith(this.path, ".mp4")
                    && !StringExtensions.endsWith(this.path, ".m4a")) {
                tags_buffer = new LinkedHashMap<>();
                DataInputStream stream = null;
                try {
                    stream = new DataInputStream(openStream());
                } catch (Exception e) {
                }
                // Only an exception from openStream makes the buffer null, which later leaves
                // title, album, artist and icon untouched and the comment empty.
                if (stream == null) {
                    tags_buffer = null;
                } else {
                    try {
                        // "ID3" header
                        if (stream.readByte() != 73) {
                            throw new Exception();
                        }
                        if (stream.readByte() != 68) {
                            throw new Exception();
                        }
                        if (stream.readByte() != 51) {
                            throw new Exception();
                        }
                        // Only ID3v2.3 and v2.4 are read; the revision byte read next is ignored.
                        int majorVersion = stream.readUnsignedByte();
                        stream.readUnsignedByte();
                        if (majorVersion != 3 && majorVersion != 4) {
                            throw new Exception();
                        }
                        // This static flag is shared by all items and decides how each frame size
                        // below is read.
                        ReplayGainTags.id3v24 = majorVersion == 4;
                        byte flags = stream.readByte();
                        // The top bit of the flags byte marks unsynchronisation; such tags are
                        // rejected before any frame is read.
                        boolean unsynchronized = (byte) (flags & ~0x7f) != 0;
                        // tag size is a syncsafe integer (7 bits per byte)
                        int remaining = stream.readUnsignedByte() << 7;
                        remaining = (stream.readUnsignedByte() + remaining) << 7;
                        remaining = (stream.readUnsignedByte() + remaining) << 7;
                        remaining = stream.readUnsignedByte() + remaining;
                        if (unsynchronized) {
                            throw new Exception();
                        }
                        // The loop stops when the declared tag size is used up, at a zero-size
                        // frame or at the first exception such as the end of the stream; values
                        // read before that are kept.
                        while (remaining > 0) {
                            byte[] frameIdBytes = new byte[4];
                            String frameId;
                            // A short read leaves an empty ID, which matches no case, so that
                            // frame is skipped.
                            if (stream.read(frameIdBytes) != 4) {
                                frameId = "";
                            } else {
                                frameId = new String(frameIdBytes, StandardCharsets.ISO_8859_1);
                            }
                            // frame sizes are syncsafe in ID3v2.4, plain big-endian in ID3v2.3
                            int frameSize;
                            if (ReplayGainTags.id3v24) {
                                frameSize = stream.readUnsignedByte() << 7;
                                frameSize = (stream.readUnsignedByte() + frameSize) << 7;
                                frameSize = (stream.readUnsignedByte() + frameSize) << 7;
                                frameSize = stream.readUnsignedByte() + frameSize;
                            } else {
                                // For v2.3 the bytes 0, 0, 2, 1 give 2 × 256 + 1 = 513, where v2.4
                                // would give 257.
                                frameSize = stream.readUnsignedByte() << 8;
                                frameSize = (stream.readUnsignedByte() + frameSize) << 8;
                                frameSize = (stream.readUnsignedByte() + frameSize) << 8;
                                frameSize = stream.readUnsignedByte() + frameSize;
                            }
                            // frame flags
                            stream.readUnsignedByte();
                            stream.readUnsignedByte();
                            if (frameSize == 0) {
                                break;
                            }
                            // Each case is handed the payload size; a repeated frame ID replaces
                            // the earlier value in the buffer.
                            switch (frameId) {
                                case "APIC":
                                    tags_buffer.put("cover", reader.readId3Picture(stream, frameSize));
                                    break;
                                case "COMM":
                                    tags_buffer.put("comment", reader.readId3TextFrame(stream, frameSize));
                                    break;
                                case "TALB":
                                    tags_buffer.put("album", PlaybackHelper.readId3Text(stream, frameSize));
                                    break;
                                case "TIT2":
                                    tags_buffer.put("title", PlaybackHelper.readId3Text(stream, frameSize));
                                    break;
                                case "TPE1":
                                    tags_buffer.put("artist", PlaybackHelper.readId3Text(stream, frameSize));
                                    break;
                                case "TXXX": {
                                    Pair pair = reader.readId3KeyValue(stream, frameSize);
                                    Object value = pair.getSecond();
                                    String description = (String) pair.getFirst();
                                    String[] keys = ReplayGainTags.replayGainKeys;
                                    String key = null;
                                    // Only user text frames whose description matches one of the
                                    // first two replay gain keys are kept, stored under the key's
                                    // own spelling.
                                    for (int k = 0; k < 2; k++) {
                                        if (StringExtensions.textEquals(keys[k], description)) {
                                            key = keys[k];
                                            break;
                                        }
                                    }
                                    if (key != null) {
                                        tags_buffer.put(key, value);
                                    }
                                    break;
                                }
                                default:
                                    stream.skip(frameSize);
                                    break;
                            }
                            // frame header is 10 bytes
                            remaining -= frameSize + 10;
                        }
                    } catch (Exception e) {
                    } finally {
                        try {
                            // Errors on close are ignored, so the values found are still applied.
                            stream.close();
                        } catch (Exception e) {
                        }
                    }
                }
            } else {
                tags_buffer = new LinkedHashMap<>();
                DataInputStream stream;
                try {
                    InputStream input = openStream();
                    // A null stream is treated like a failure to open.
                    stream = input != null ? new DataInputStream(input) : null;
                } catch (Exception e) {
                    stream = null;
                }
                if (stream == null) {
                    tags_buffer = null;
                } else {
                    try {
                        // moov/udta/meta/ilst holds the metadata atoms
                        if (PlaybackHelper.findAtom(stream, "moov") > 0
                                && (PlaybackHelper.findAtom(stream, "udta") > 0
                                        && PlaybackHelper.findAtom(stream, "meta") > 0)) {
                            // meta is a full atom: its 4-byte version and flags field comes before
                            // its children and is skipped here.
                            stream.readInt();
                            // The ilst result is the byte count the loop works through; each child
                            // atom reduces it by its full size.
                            int remaining = PlaybackHelper.findAtom(stream, "ilst");
                            if (remaining > 0) {
                                int atomSize;
                                for (; remaining > 0; remaining -= atomSize) {
                                    // Each child starts with a 4-byte size and a 4-byte type, so
                                    // its payload is atomSize - 8 bytes; a size of 0 ends the
                                    // loop.
                                    atomSize = (int) PlaybackHelper.readUInt32(stream);
                                    if (atomSize == 0) {
                                        break;
                                    }
                                    String atomType = PlaybackHelper.readFourCC(stream);
                                    if (atomType.equals("----")) {
                                        // Freeform atoms carry a name and data; only names
                                        // matching the first two replay gain keys are kept.
                                        LinkedHashMap fields = PlaybackHelper.readMp4Tags(stream, atomSize - 8);
                                        String name = (String) fields.get("name");
                                        if (name != null) {
                                            String data = (String) fields.get("data");
                                            if (data != null) {
                                                String[] keys = ReplayGainTags.replayGainKeys;
                                                String key = null;
                                                for (int k = 0; k < 2; k++) {
                                                    if (StringExtensions.textEquals(keys[k], name)) {
                                                        key = keys[k];
                                                        break;
                                                    }
                                                }
                                                if (key != null) {
                                                    tags_buffer.put(key, data);
                                                }
                                            }
                                        }
                                    } else {
                                        // The text atoms for comment, title, album and artist are
                                        // named by this prefix followed by cmt, nam, alb or ART.
                                        String prefix = ReplayGainTags.gainTagKey;
                                        if (atomType.equals(prefix + "cmt")) {
                                            String value = PlaybackHelper.readMp4Text(stream, atomSize - 8);
                                            if (value != null) {
                                                tags_buffer.put("comment", value);
                                            }
                                        } else if (atomType.equals(prefix + "nam")) {
                                            String value = PlaybackHelper.readMp4Text(stream, atomSize - 8);
                                            if (value != null) {
                                                tags_buffer.put("title", value);
                                            }
                                        } else if (atomType.equals(prefix + "alb")) {
                                            String value = PlaybackHelper.readMp4Text(stream, atomSize - 8);
                                            if (value != null) {
                                                tags_buffer.put("album", value);
                                            }
                                        } else if (atomType.equals(prefix + "ART")) {
                                            String value = PlaybackHelper.readMp4Text(stream, atomSize - 8);
                                            if (value != null) {
                                                tags_buffer.put("artist", value);
                                            }
                                        } else if (atomType.equals("covr")) {
                                            byte[] value = PlaybackHelper.readMp4DataAtom(stream, atomSize - 8);
                                            if (value != null) {
                                                tags_buffer.put("cover", value);
                                            }
                                        } else {
                                            // Other atoms are skipped over their payload, so the
                                            // next read lands on the next atom's header.
                                            stream.skip(atomSize - 8L);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    } finally {
                        // An exception from close is not caught here; the outer handler rethrows
                        // it, and tags then stays null.
                        stream.close();
                    }
                }
            }

            // Set even when nothing was found, so a failed read is not retried.
            this.tags = new LinkedHashMap<>();
            String[] replayGainKeys = ReplayGainTags.replayGainKeys;
            // Only the first two replay gain keys are copied, and only when present, so tags may
            // stay empty.
            for (int i = 0; i < 2; i++) {
                String replayGainTagKey = replayGainKeys[i];
                if (tags_buffer != null) {
                    Object object = tags_buffer.get(replayGainTagKey);
                    if (object != null) {
                        this.tags.put(replayGainTagKey, (String) object);
                    }
                }
            }

            String comment;
            if (tags_buffer != null) {
                Object object = tags_buffer.get("comment");
                if (object instanceof String) {
                    comment = (String) object;
                } else {
                    comment = null;
                }
            } else {
                comment = null;
            }
            // The comment is always reset, either to the tag value or to an empty string.
            this.comment = comment != null ? comment : "";

            if (tags_buffer != null) {
                Object object = tags_buffer.get("title");
                String title;
                if (object instanceof String) {
                    title = (String) object;
                } else {
                    title = null;
                }
                // A tag title replaces any existing one, whereas album and artist below fill only
                // fields still null, and they become empty strings when the tag lacks them.
                if (title != null) {
                    this.title = title;
                }

                if (this.album == null) {
                    object = tags_buffer.get("album");
                    String album;
                    if (object instanceof String) {
                        album = (String) object;
                    } else {
                        album = null;
                    }
                    this.album = album != null ? album : "";
                }

                if (this.artist == null) {
                    object = tags_buffer.get("artist");
                    String artist;
                    if (object instanceof String) {
                        artist = (String) object;
                    } else {
                        artist = null;
                    }
                    this.artist = artist != null ? artist : "";
                }

                object = tags_buffer.get("cover");
                byte[] cover;
                if (object instanceof byte[]) {
                    cover = (byte[]) object;
                } else {
                    cover = null;
                }
                // The cover becomes the item's icon; decoding errors are ignored and the old icon
                // is kept. Without a context the drawable is built with null resources.
                if (cover != null) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(cover, 0, cover.length);
                        Context context = m_2.n();
                        Resources resources = context != null ? context.getResources() : null;
                        this.icon = new BitmapDrawable(resources, bitmap);
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void close() {
    }

    public InputStream openStream() {
        // Returning null makes loadTags end with no tag values for the item.
        return null;
    }

    public MediaDataSource getDataSource() {
        throw null;
    }

    // Rethrows any throwable (including checked ones) without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** The name shown for this item (the widget title): same as getDisplayName. */
    public String getLabel() {
        return getDisplayName();
    }
}
