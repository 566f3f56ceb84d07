/*
 * Represents a media file or folder seen through MediaStore's external audio and video tables,
 * with path2 holding the file path and path the display name. The content URI is resolved lazily
 * from the path, while bindCursor fills every field at once from a query row. rename and delete
 * act on both the file (direct File calls before API 29 on internal storage, DocumentFile
 * otherwise) and its MediaStore row, with the API level choosing which steps run and in what
 * order. refresh and fetchIcon each load their data once, guarded by the dirty and iconRequested
 * flags. The static contentResolver must be set before rename, or before openStream on API 29.
 */
package app.explorer;

import jp.gr.java_conf.dbit.radioplayer.R;

import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Size;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.gr.java_conf.dbit.struct.StorageLocation;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import androidx.documentfile.provider.DocumentFile;
import androidx.core.content.ContextCompat;
import text.StringExtensions;

public final class MediaStoreItem extends MediaItem {
  public static Map itemMap;
  /**
   * Shared by every instance; rename and openStream call it without a null check.
   */
  public static ContentResolver contentResolver;
  /**
   * Starts as an empty map rather than null, so getChildren only builds a fresh map after
   * something sets this to null.
   */
  public static Map<Integer, String> sharedMap = kotlin.collections.MapsKt.emptyMap();
  /**
   * MediaStore _id of the row, set by bindCursor; the pre-29 thumbnail lookup uses it directly.
   */
  public long mediaId;
  /**
   * Full file path; an empty string marks the device view, which lists every MediaStore file.
   */
  public String path2 = "";
  /**
   * Stays -1 until bindCursor runs, after which a missing album_id column gives 0.
   */
  public int albumId = -1;
  /**
   * Cached content URI; a non-null value also makes isFolder answer false without touching the
   * file system.
   */
  public Uri contentUri;
  /** The file's own modification time from MediaStore, in milliseconds. */
  public Long fileDateModified;
  /** MediaStore volume name to storage path, built once by MediaStoreHelper on API 29 and later. */
  public static Map<String, String> cacheMap;

  /** The display name, which this class keeps in path (MediaStoreHelper's name for it). */
  public final String getName() {
    return this.path;
  }

  public final void setName(String name) {
    this.path = name;
  }

  public MediaStoreItem() {}

  /**
   * Builds an item known only by path and name; contentUri stays null, so getUri will look the row
   * up by path2 on first use.
   */
  public MediaStoreItem(String parentPath, String name) {
    super();
    Intrinsics.checkNotNullParameter(parentPath, "internalPath");
    Intrinsics.checkNotNullParameter(name, "name");
    this.path = name;
    this.contentUri = null;
    this.path2 = parentPath;
    this.size = 0L;
    this.dateModified = getDateAdded();
  }

  /**
   * Returns null both for a missing column and for an empty value; a SQL NULL value fails the
   * non-null check and throws, which refresh catches and turns into a false result.
   */
  public static String getStringColumn(Cursor cursor, String column) {
      int idx = cursor.getColumnIndex(column);
      if (idx < 0) {
    	  return null;
      }
      String s = cursor.getString(idx);
      Intrinsics.checkNotNull(s);
      return s.length() == 0 ? null : s;
  }
  
  /**
   * The runtime type of default_value picks the cursor getter: Integer reads getInt, Long reads
   * getLong, String reads getString (which can give null), and any other type returns the default
   * without reading. For example getColumnValue(c, "_id", 0L) calls getLong; a missing column
   * returns 0L.
   */
  public static <T> Object getColumnValue(Cursor cursor, String column, T default_value)  {
    int idx = cursor.getColumnIndex(column);
    if (idx == -1) {
        return default_value;
    } else {
    	T value;
    	if (default_value instanceof Integer) {
    		value = (T)Integer.valueOf(cursor.getInt(idx));
    	} else if (default_value instanceof Long) {
    		value = (T)Long.valueOf(cursor.getLong(idx));
    	} else if (default_value instanceof String) {
    		value = (T)cursor.getString(idx);
    		if (value == null) {
    			value = null;
    		}
    	} else {
    		value = default_value;
    	}
    	return value;
    }
  }

  @Override
public final String rename(String newName) {
  try {
    String displayName = newName;
    Intrinsics.checkNotNullParameter(newName, "newName");
    int sdkVersion = Build.VERSION.SDK_INT;
    // Before API 29 the caller needs the write-storage permission even to reach the MediaStore
    // update below.
    if (sdkVersion < 29) {
        Reference ref = MediaItem.contextRef;
        Context context = ref != null ? (Context) ref.get() : null;
        if (context == null) {
            throw new ReasonException(ErrorReason.Terminate);
        }
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
            throw new ReasonException(ErrorReason.WritePermission);
        }
    }
    // On API 29 and later the file itself is not touched here; only the MediaStore row is updated,
    // and the system renames the file.
    if (sdkVersion < 29) {
        List storageList = StorageLocation.locations;
        StorageLocation mountPoint = StorageLocation.findLocation(path2);
        if (mountPoint == null) {
            throw new ReasonException(ErrorReason.Terminate);
        }
        if (sdkVersion < 29 && mountPoint.isInternal()) {
            Reference ref = MediaItem.contextRef;
            Context context = ref != null ? (Context) ref.get() : null;
            if (context == null) {
                throw new ReasonException(ErrorReason.Terminate);
            }
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
                throw new ReasonException(ErrorReason.WritePermission);
            }
            // The destination keeps the source's directory: path2 "/x/Music/a.mp3" with newName
            // "b.mp3" gives "/x/Music/b.mp3".
            File source = new File(path2);
            File dest = new File(source.getParent() + "/" + newName);
            if (dest.exists()) {
                throw new ReasonException(ErrorReason.AlreadyExist);
            }
            // A missing source skips the disk rename but still counts as success, so the
            // MediaStore row is renamed anyway.
            if (!source.exists() || source.renameTo(dest)) {
                dest.getName();
                displayName = dest.getName();
                Intrinsics.checkNotNullExpressionValue(displayName, "getName(...)");
            } else {
                Intrinsics.checkNotNullParameter("renameFile:リネーム失敗:" + path2, "text");
                throw new ReasonException(ErrorReason.Terminate);
            }
        } else {
            // If the document is not found or its rename fails, displayName keeps newName and the
            // MediaStore update below still runs.
            DocumentFile doc = MediaStoreHelper.findDocumentFile(mountPoint, path2);
            if (doc != null) {
                Intrinsics.checkNotNullParameter("rename:" + doc.getName() + " > " + newName, "text");
                if (doc.renameTo(newName)) {
                    new File(path2).getParent();
                    doc.getName();
                    String docName = doc.getName();
                    // The name is taken from the document after renaming, so the MediaStore row
                    // gets the name actually stored.
                    displayName = docName != null ? docName : "";
                } else {
                    Intrinsics.checkNotNullParameter("renameFile:リネーム失敗:" + path2, "text");
                }
            }
        }
    }
    Intrinsics.checkNotNullParameter("メディアリネーム:newName=" + displayName, "text");
    Uri uri = this.getUri();
    String filePath = null;
    if (uri == null) {
        Intrinsics.checkNotNullParameter("mediaRename:URI取得エラー:" + path2, "text");
    } else {
        // The labelled block lets a failed first query skip the update and fall through to return
        // null.
        update: {
            String volumeName;
            String relativePath;
            ContentValues values2 = new ContentValues();
            // volume_name and relative_path are read from the current row so they can be written
            // back unchanged with the new name.
            if (Build.VERSION.SDK_INT >= 29) {
                Cursor cursor = contentResolver.query(uri, null, null, null, null);
                try {
                    if (cursor == null || !cursor.moveToFirst()) {
                        Intrinsics.checkNotNullParameter("mediaRename:query失敗1:" + uri, "text");
                        break update;
                    }
                    volumeName = cursor.getString(cursor.getColumnIndex("volume_name"));
                    Intrinsics.checkNotNullExpressionValue(volumeName, "getString(...)");
                    relativePath = cursor.getString(cursor.getColumnIndex("relative_path"));
                    Intrinsics.checkNotNullExpressionValue(relativePath, "getString(...)");
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else {
                // These blanks are never written, since the puts below run only on API 29 and
                // later.
                volumeName = "";
                relativePath = "";
            }
            // The row is first marked pending in a separate update, then the name change clears
            // the flag in the same update that applies it.
            if (Build.VERSION.SDK_INT >= 29) {
                values2.put("is_pending", Integer.valueOf(1));
                contentResolver.update(uri, values2, null, null);
                values2.clear();
            }
            values2.put("_display_name", displayName);
            if (Build.VERSION.SDK_INT >= 29) {
                values2.put("volume_name", volumeName);
                values2.put("relative_path", relativePath);
                values2.put("is_pending", Integer.valueOf(0));
            }
            // No updated rows means filePath stays null and the caller gets null.
            int cnt = contentResolver.update(uri, values2, null, null);
            if (cnt <= 0) {
                Intrinsics.checkNotNullParameter("mediaRename:query:cnt=" + cnt + ":" + uri, "text");
            } else {
                // The row is read back so path holds the name MediaStore stored, which the new
                // path is built from.
                Cursor cursor = contentResolver.query(uri, null, null, null, null);
                if (cursor == null) {
                    Intrinsics.checkNotNullParameter("mediaRename:query失敗:" + uri, "text");
                } else {
                    boolean success;
                    try {
                        success = cursor.moveToFirst();
                        if (success) {
                            String queriedName = cursor.getString(cursor.getColumnIndex("_display_name"));
                            Intrinsics.checkNotNullExpressionValue(queriedName, "getString(...)");
                            this.path = queriedName;
                        }
                    } finally {
                        cursor.close();
                    }
                    if (success) {
                        // path2 becomes the old parent directory joined to the stored name; a path
                        // with no parent gives "/" plus the name.
                        File file = new File(path2);
                        String parentPath = file.getParent();
                        String parent = parentPath != null ? parentPath : "";
                        String fullPath = parent + "/" + this.path;
                        path2 = fullPath;
                        filePath = fullPath;
                    } else {
                        Intrinsics.checkNotNullParameter("mediaRename:query:moveToFirst失敗:" + uri, "text");
                    }
                }
            }
        }
    }
    Intrinsics.checkNotNullParameter("メディアリネーム:result=" + filePath, "text");
    // The result is the new full path, or null when the URI lookup, the query, the update or the
    // read-back failed; ReasonExceptions reach the caller instead.
    return filePath;
  } catch (Throwable thrown) {
    throw rethrow(thrown);
  }
}

  @Override
public final void reset() {
    List storageList = StorageLocation.locations;
    StorageLocation mountPoint = StorageLocation.findLocation(path2);
    if (mountPoint == null) {
        return;
    }
    // The title is the location's display name followed by the part of path2 below the mount
    // point: mount "/storage/emulated/0" named "Internal" with path2 "/storage/emulated/0/Music"
    // gives "Internal/Music". With no matching location the title is left as it was.
    String substring = path2.substring(mountPoint.getPath().length());
    Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
    String relPath = substring;
    this.title = mountPoint.displayName + relPath;
}

  @Override
public final boolean refresh(Context context) {
    // dirty is set before the query, so even a failed load is never retried; bindCursor also sets
    // it, so rows filled from a cursor are never queried again.
    if (dirty) {
        return false;
    } else {
        dirty = true;
    }
    boolean result = false;
    Cursor cursor = null;
    try {
        // The audio table is tried first, and the video table only when no audio row was found.
        cursor = MediaStoreHelper.queryFileCursor(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, path2);
        if (cursor == null) {
            cursor = MediaStoreHelper.queryFileCursor(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path2);
        }

        if (cursor == null) {
            throw new Exception();
        }

        title = getStringColumn(cursor, MediaStore.MediaColumns.TITLE);
        artist = getStringColumn(cursor, MediaStore.Audio.Media.ARTIST);
        if (Intrinsics.areEqual(artist, "<unknown>")) {
            artist = "";
        }
        album = getStringColumn(cursor, MediaStore.MediaColumns.ALBUM);
        int i = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
        size = i < 0 ? 0L : cursor.getLong(i);
        i = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED);
        // MediaStore stores seconds; multiplying by 1000 gives milliseconds, so 1700000000 becomes
        // 1700000000000.
        dateModified = 1000L * (i  >= 0 ? cursor.getLong(i) : 0L);
        updateInfo();
        result = true;
    } catch (Exception e) {
        ;
    } finally {
        if (cursor != null) {
            cursor.close();
        }
    }
    return result;
}

  @Override
public final Pair fetchIcon(Context context) {
    Intrinsics.checkNotNullParameter("setThumbnail:" + icon + ":" + iconRequested, "text");
    // Returns (false, false) without work when an icon exists or a request was already made, so
    // each item tries at most once.
    if (icon != null) {
        return new Pair(false, false);
    }
    if (iconRequested) {
        return new Pair(false, false);
    }
    // The flag is raised before loading, so a failed load is not retried on later calls.
    iconRequested = true;
    boolean success = false;
    try {
        // The second value of the returned pair reports whether this refresh loaded metadata; the
        // first reports whether an icon is now set.
        success = refresh(context);
        // The MIME type comes from bindCursor; audio uses embedded cover art, and anything else
        // uses a system thumbnail.
        if (StringExtensions.startsWith(getMimeType(), "audio/")) {
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            try {
                metaRetriever.setDataSource(context, this.getUri());
                byte[] art = metaRetriever.getEmbeddedPicture();
                // A file with no embedded picture ends in the outer catch and leaves icon null.
                if (art == null) {
                    throw new Exception();
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(art, 0, art.length);
                icon = (Drawable) new BitmapDrawable(context.getResources(), bitmap);
                metaRetriever.release();
            } catch (Exception e) {
                throw new Exception();
            } finally {
                metaRetriever.release();
            }
        } else {
            ContentResolver resolver = context.getContentResolver();
            if (Build.VERSION.SDK_INT >= 29) {
                Uri uri = this.getUri();
                if (uri == null) {
                    throw new Exception();
                }
                // From API 29 the thumbnail is loaded through the content URI at 96 by 96 pixels.
                Bitmap bitmap = resolver.loadThumbnail(uri, new Size(96, 96), null);
                Intrinsics.checkNotNullExpressionValue(bitmap, "loadThumbnail(...)");
                BitmapDrawable thumb = new BitmapDrawable(context.getResources(), bitmap);
                icon = (Drawable) thumb;
            } else {
                // Before API 29 the thumbnail is looked up by the row id instead of the URI.
                Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver, mediaId, 1, null);
                BitmapDrawable thumb = new BitmapDrawable(context.getResources(), bitmap);
                icon = (Drawable) thumb;
            }
        }

        Intrinsics.checkNotNullParameter("setThumbnail:create=" + icon, "text");
    } catch (Exception e2) {
        ;
    }

    return new Pair(icon != null, success);
}

  /**
   * Deletes only the file on disk and returns whether it succeeded; a path outside every known
   * storage location returns false.
   */
  public final boolean deleteFile() throws ReasonException {
    List storageList = StorageLocation.locations;
    StorageLocation mountPoint = StorageLocation.findLocation(path2);
    boolean result = false;
    if (mountPoint == null) {
        return false;
    }
    if (Build.VERSION.SDK_INT < 29 && mountPoint.isInternal()) {
        Reference ref = MediaItem.contextRef;
        Context context = ref != null ? (Context) ref.get() : null;
        if (context == null) {
            throw new ReasonException(ErrorReason.Terminate);
        }
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
            throw new ReasonException(ErrorReason.WritePermission);
        }
        File f = new File(path2);
        // A file that does not exist counts as deleted, so the result is true.
        if (f.exists() && !f.delete()) {
            Intrinsics.checkNotNullParameter("deleteFile:削除失敗:" + path2, "text");
        } else {
            result = true;
        }
    } else {
        // From API 29 on, and on non-internal storage before it, deletion goes through the
        // DocumentFile found for the path; no document gives false.
        DocumentFile doc = MediaStoreHelper.findDocumentFile(mountPoint, path2);
        if (doc == null) {
            result = false;
        } else if (doc.delete()) {
            result = true;
        } else {
            Intrinsics.checkNotNullParameter("deleteFile:削除失敗:" + path2, "text");
        }
    }
    return result;
}

  public final boolean deleteMediaStore() {
  try {
    Reference ref = MediaItem.contextRef;
    Context context = ref != null ? (Context) ref.get() : null;
    // A missing context throws from the outer try and leaves through rethrow, unlike the failures
    // below, which return false.
    if (context == null) {
        throw new Exception();
    }
    try {
        Uri uri = this.getUri();
        if (uri == null) {
            throw new Exception();
        }
        ContentResolver resolver = context.getContentResolver();
        if (resolver != null) {
            Cursor cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null) {
                // The row is deleted only if the query finds it, but the method returns true
                // either way once a cursor came back.
                boolean result = cursor.moveToFirst();

                cursor.close();
                if (result) {
                    Integer deletedFiles;
                    ContentResolver resolver2 = context.getContentResolver();
                    if (resolver2 != null) {
                        deletedFiles = resolver2.delete(uri, null, null);
                    } else {
                        deletedFiles = null;
                    }

                    Intrinsics.checkNotNullParameter("削除:" + deletedFiles + "件:" + path2, "text");
                }
                return true;
            }
        }
        throw new Exception();
    } catch (Exception e) {
        // On API 29 a RecoverableSecurityException is passed to the caller through rethrow; every
        // other failure is printed and gives false.
        if (Build.VERSION.SDK_INT == 29 && (e instanceof RecoverableSecurityException)) {
            throw e;
        }
        e.printStackTrace();
    }
    return false;
  } catch (Throwable thrown) {
    throw rethrow(thrown);
  }
}

  @Override
public final boolean delete() {
  try {
    // From API 30 deletion is refused with the Android11 reason before anything is changed.
    if (Build.VERSION.SDK_INT >= 30) {
        throw new ReasonException(ErrorReason.Android11);
    }
    // Before API 29 the file goes first and the MediaStore row second; on API 29 the order is
    // reversed. In both cases the second step runs only if the first succeeded, and its result is
    // returned.
    if (Build.VERSION.SDK_INT != 29) {
        boolean result = this.deleteFile();
        return result ? this.deleteMediaStore() : result;
    }
    boolean result = this.deleteMediaStore();
    return result ? this.deleteFile() : result;
  } catch (Throwable thrown) {
    throw rethrow(thrown);
  }
}

  /**
   * Fills every field from one MediaStore row; columns missing from the cursor fall back to empty
   * strings or zeros.
   */
  public final void bindCursor(Cursor cursor) {
      String default_str = "";
      Intrinsics.checkNotNullParameter(cursor, "cursor");
      String string = (String) getColumnValue(cursor, "_display_name", default_str);
      this.path = string == null ? default_str : string;
      Long l = (Long) getColumnValue(cursor, "_id", 0L);
      this.mediaId = l != null ? l : 0L;
      string = (String) getColumnValue(cursor, "mime_type", default_str);
      this.mimeType = string == null ? default_str : string;
      Uri baseUri = StringExtensions.startsWith(this.getMimeType(), "audio") ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
      this.contentUri = ContentUris.withAppendedId(baseUri, this.mediaId);
      l = (Long) getColumnValue(cursor, "date_modified", 0L);
      this.fileDateModified = (l != null ? l : 0L) * 1000L;
      l = this.getDateAdded();
      // A value from getDateAdded wins over the row's modification time.
      this.dateModified = l == null ? this.fileDateModified : l;
      l = (Long) getColumnValue(cursor, "_size", 0L);
      this.size = l == null ? Long.valueOf(0L) : l;
      l = (Long) getColumnValue(cursor, "duration", 0L);
      this.duration = l == null ? Long.valueOf(0L) : l;
      Long modified = this.dateModified;
      Long fileSize = this.size;
      this.info = MediaItem.formatInfo(modified != null ? modified : 0L, fileSize != null ? fileSize : 0L, this.getDuration());
      string = (String) getColumnValue(cursor, "artist", default_str);
      if (string == null) {
          string = default_str;
      }
      this.artist = string;
      // The literal "<unknown>" artist is shown as an empty string, as in refresh.
      if (string.equals("<unknown>")) {
          this.artist = default_str;
      }
      string = (String) getColumnValue(cursor, "title", default_str);
      this.title = string != null ? string : default_str;
      Integer album = (Integer) getColumnValue(cursor, "album_id", 0);
      this.albumId = album != null ? album : 0;
      // Marks the item as loaded so refresh will not query MediaStore for it again.
      this.dirty = true;
  }

	@Override
public final void updateFrom(MediaItem mediaItem) {
    super.updateFrom(mediaItem);
    // The file path is copied as well, so later URI lookups and file operations use the other
    // item's path.
    this.path2 = mediaItem.getFilePath();
}

@Override
public final boolean getMusicPlaylistEnable() {
    return true;
}

@Override
public final boolean isPlayable() {
    // Every non-folder item counts as playable.
    return this.isTiebreakable();
}

@Override
public final List getChildren() {
    LinkedHashMap map;
    // The map passed to the collectors is new only when sharedMap was null; otherwise the
    // collectors get null.
    if (sharedMap == null) {
        map = new LinkedHashMap();
        sharedMap = map;
    } else {
        map = null;
    }
    ArrayList out = new ArrayList();
    // The device view lists every file MediaStore holds.
    if (path2.isEmpty()) {
        MediaStoreHelper.collectAllMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, out, map);
        MediaStoreHelper.collectAllMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, out, map);
        return out;
    }
    // A directory item gathers the audio rows first and then the video rows into the same list.
    MediaStoreHelper.collectMediaInDirectory(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, out, map);
    MediaStoreHelper.collectMediaInDirectory(this, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, out, map);
    return out;
}

@Override
public final Drawable defaultIcon() {
    Reference ref = MediaItem.contextRef;
    Context context = ref != null ? (Context) ref.get() : null;
    if (context == null) {
        return null;
    }
    List storageList = StorageLocation.locations;
    StorageLocation mountPoint = StorageLocation.findLocation(path2);
    // Only the root of a storage location gets the folder icon; every other path uses the parent's
    // default.
    if (mountPoint == null ? false : mountPoint.getPath().equals(path2)) {
        return ContextCompat.getDrawable(context, R.drawable.ic_target_folder);
    }
    return super.defaultIcon();
}

@Override
public final String getFilePath() {
    return path2;
}

@Override
public final Uri getUri() {
    // A failed lookup leaves contentUri null, so the audio and video tables are searched again on
    // the next call.
    if (contentUri == null) {
        Reference ref = MediaItem.contextRef;
        Context context = ref != null ? (Context) ref.get() : null;
        if (context == null) {
            return null;
        }
        Uri uri = MediaStoreHelper.findFileId(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, path2);
        if (uri == null) {
            uri = MediaStoreHelper.findFileId(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path2);
        }
        contentUri = uri;
    }
    return contentUri;
}

@Override
public final boolean isFolder() {
    // The device view (no path) is a folder of every MediaStore file.
    if (path2.isEmpty()) {
        return true;
    }
    // An item with a resolved MediaStore row is always treated as a file.
    if (contentUri != null) {
        return false;
    }
    File file = new File(path2);
    return file.isDirectory();
}

@Override
public final boolean isTiebreakable() {
    return !this.isFolder();
}

@Override
public final InputStream openStream() {
    // On API 29 the file is opened through the content resolver; on every other level the raw path
    // is opened directly. Any failure prints the error and returns null.
    if (Build.VERSION.SDK_INT != 29) {
        try {
            FileInputStream inputStream = new FileInputStream(path2);
            Intrinsics.checkNotNullParameter("openInputStream:FileInputStream:success:" + inputStream, "text");
            return inputStream;
        } catch (Exception object) {
            object.printStackTrace();
        }
    } else {
        Uri uri = getUri();
        if (uri == null) {
            return null;
        }
        try {
            InputStream inputStream = contentResolver.openInputStream(uri);
            Intrinsics.checkNotNullParameter("openInputStream:contentResolver:success:" + inputStream, "text");
            return inputStream;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
return null;
}

// Throws a checked exception without declaring it.
private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast lets checked exceptions such as ReasonException escape methods that do
    // not declare them.
    throw (T) thrown;
}
}
