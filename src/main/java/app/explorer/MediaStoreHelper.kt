/*
 * Queries the Android MediaStore through MediaStoreItem's shared content resolver to list media
 * under one directory or across the device, to find one file's row or content URI, and to reach a
 * file through a storage access tree. On API 29 and later a path is split into a storage volume
 * tag plus a relative path using StorageLocation entries, and rows are turned back into full paths
 * the same way; older releases match the _data column. Listed rows become MediaStoreItem objects
 * that are reused from, or registered in, PlaybackHelper's track cache keyed by path. bindCursor
 * then fills each item while the cursor is still on its row.
 */
package app.explorer

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import app.player.PlaybackHelper
import text.StringExtensions
import androidx.documentfile.provider.DocumentFile
import com.google.android.gms.internal.auth.m_2
import jp.gr.java_conf.dbit.struct.StorageLocation
import java.io.File

object MediaStoreHelper {

    /** This object under the name the favorites store locks on. */
    @JvmField
    val instance: Any = this

    /**
     * Fills items with the direct children of directory. A file whose parent equals the lowercased
     * directory path becomes a MediaStoreItem bound to its row. A deeper file adds one entry for
     * the subdirectory just below the directory instead. When albumNames is given, the first album
     * name met for each album_id is recorded.
     */
    @JvmStatic
    fun collectMediaInDirectory(directory: MediaStoreItem, uri: Uri, items: ArrayList<MediaItem>, albumNames: LinkedHashMap<Int, String>?) {
        var selection = "_data like ?"
        val cursor: Cursor?
        val path2 = directory.path2.lowercase()
        // Before API 29 this LIKE prefix on _data matches rows at any depth, and also siblings
        // sharing the prefix. For example, /sdcard/music% matches /sdcard/musicx/b.mp3, which the
        // walk-up below climbs to the root and then drops.
        var selectionArgs: Array<String> = arrayOf("$path2%")
        val dirTag: String?
        if (Build.VERSION.SDK_INT >= 29) {
            selection = "volume_name = ? and relative_path like ?"
            // A directory outside every known storage location, or one whose storage has no tag,
            // lists nothing.
            val dir = StorageLocation.findLocation(path2) ?: return
            val pathPrefixLength = dir.getPath().length
            // The relative path carries a trailing slash. For example, volume /storage/emulated/0
            // and directory /storage/emulated/0/music give music/, and the volume root itself
            // gives an empty string.
            val relativePath = if (pathPrefixLength == path2.length) "" else path2.substring(pathPrefixLength + 1) + "/"
            dirTag = dir.storageTag ?: return
            selectionArgs = arrayOf(dirTag, relativePath + "%")
        }
        val cr = MediaStoreItem.contentResolver
        cursor = cr.query(uri, null, selection, selectionArgs, null)
        // The finally block closes the cursor even when the loop ends with an exception.
        try {
        while (cursor?.moveToNext() == true) {
            // On API 29 and later the full path is rebuilt from the storage whose tag equals
            // volume_name, and rows on an unknown volume are skipped.
            val flPath = if (Build.VERSION.SDK_INT >= 29) {
                val volumeTag = cursor.getString(cursor.getColumnIndex("volume_name"))
                val relPath = cursor.getString(cursor.getColumnIndex("relative_path"))
                val disName = cursor.getString(cursor.getColumnIndex("_display_name"))
                val volumeName = volumeTag!!
                val storage = StorageLocation.locations.firstOrNull { it.storageTag == volumeName } ?: continue
                "${storage.dir?.path ?: ""}/$relPath$disName"
            } else {
                cursor.getString(cursor.getColumnIndex("_data"))
            }
            var currFile = File(flPath)
            val flParent = currFile.parent?.lowercase()
            if (flParent == path2) {
                // A file directly inside the listed directory
                m_2.d(flPath) ?: continue
                if (albumNames != null) {
                    val idIdx = cursor.getColumnIndex("album_id")
                    if (idIdx >= 0) {
                        val albumBucketId = cursor.getInt(idIdx)
                        val albumNameIdx = cursor.getColumnIndex("album")
                        // Only the first name seen for an album_id is kept, and tables without
                        // album_id or album columns leave the map untouched.
                        if (albumNameIdx >= 0 && albumBucketId !in albumNames) {
                            val albumName = cursor.getString(albumNameIdx)
                            if (albumName != null) {
                                albumNames[albumBucketId] = albumName
                            }
                        }
                    }
                }
                // A cached item is reused and only rebound to the current row, so the same object
                // appears across listings.
                val cachedItem = PlaybackHelper.findItem(flPath)
                if (cachedItem != null) {
                    val item = cachedItem as MediaStoreItem
                    item.bindCursor(cursor)
                    items.add(cachedItem)
                    if (item.path2 != flPath) {
                        m_2.r("ERROR:\u30ad\u30e3\u30c3\u30b7\u30e5:${item.path2}")
                    }
                    continue
                }
                val item = MediaStoreItem()
                // On API 29 and later the new item's path comes from MediaStoreItem.cacheMap
                // (storage tag to storage path), not from StorageLocation.locations as flPath
                // does. The check after caching reports when the two disagree.
                item.path2 = if (Build.VERSION.SDK_INT >= 29) {
                    // Lazily build the volume name -> storage path map
                    val storageCacheMap = MediaStoreItem.cacheMap ?: run {
                        // The map is assigned after the context lookup. A missing context leaves
                        // it null, so a later call builds it.
                        val context = MediaItem.contextRef?.get() ?: return@run null
                        MediaStoreItem.cacheMap = LinkedHashMap<String, String>()
                        StorageLocation.list(context).forEach { storage ->
                            MediaStoreItem.cacheMap?.put(storage.storageTag ?: "", storage.getPath())
                        }
                        MediaStoreItem.cacheMap
                    }
                    val relPath = cursor.getString(cursor.getColumnIndex("relative_path"))
                    val volumeTag = cursor.getString(cursor.getColumnIndex("volume_name"))!!
                    item.name = cursor.getString(cursor.getColumnIndex("_display_name"))
                    val storagePath = storageCacheMap?.get(volumeTag) ?: "null"
                    "$storagePath/$relPath${item.name}"
                } else {
                    cursor.getString(cursor.getColumnIndex("_data"))
                }
                // Binding needs path2 already set and the cursor still on this row. Caching under
                // flPath sends the next listing of this file through the reuse branch above.
                item.bindCursor(cursor)
                PlaybackHelper.cacheTrack(item, flPath)
                items.add(item)
                if (item.path2 != flPath) {
                    m_2.r("ERROR:new:${item.path2}")
                }
            } else {
                // A deeper entry: walk up to the sub-directory directly inside the listed directory
                while (true) {
                    // Climbs until currFile's parent equals the directory. For example, directory
                    // /sdcard/music and row /sdcard/music/rock/live/a.mp3 stop at
                    // /sdcard/music/rock. Reaching the root leaves no parentFile, so nothing is
                    // added.
                    if (currFile.parent?.lowercase() != path2) {
                        val parentFile = currFile.parentFile
                        if (parentFile != null) {
                            currFile = parentFile
                            continue
                        }
                    }
                    if (currFile.parentFile != null) {
                        val filePath = currFile.path
                        // A subfolder is added once per list, because an existing MediaStoreItem
                        // with isTiebreakable false whose file path passes pathMatches blocks the
                        // add. Many files under rock/ therefore give one rock entry.
                        if (items.none { !it.isTiebreakable && it is MediaStoreItem && StringExtensions.pathMatches(it.getFilePath(), filePath) }) {
                            // The folder entry is taken from the track cache or created with its
                            // path and name and then cached, as files are.
                            val item = PlaybackHelper.findItem(currFile.path) ?: run {
                                val itemPath = currFile.path
                                val title = currFile.name
                                MediaStoreItem(itemPath, title).also {
                                    PlaybackHelper.cacheTrack(it, currFile.path)
                                }
                            }
                            items.add(item)
                        }
                    }
                    break
                }
            }
        }
        } finally {
            cursor?.close()
        }
    }

    /**
     * The device view (a MediaStoreItem with no path): every row of the table that MediaStore holds,
     * as one flat list, each file under its storage path.
     */
    @JvmStatic
    fun collectAllMedia(uri: Uri, items: ArrayList<MediaItem>, albumNames: LinkedHashMap<Int, String>?) {
        val cursor = MediaStoreItem.contentResolver.query(uri, null, null, null, null) ?: return
        cursor.use {
            while (it.moveToNext()) {
                val volumeIdx = it.getColumnIndex("volume_name")
                // The storage is matched by volume_name. Without that column or a matching
                // storage, the row falls back to _data, and a row lacking _data is skipped.
                val storage = StorageLocation.locations.firstOrNull { s -> volumeIdx >= 0 && s.storageTag == it.getString(volumeIdx) }
                val flPath = if (storage != null) {
                    "${storage.getPath()}/${it.getString(it.getColumnIndex("relative_path"))}${it.getString(it.getColumnIndex("_display_name"))}"
                } else {
                    MediaStoreItem.getStringColumn(it, "_data") ?: continue
                }
                m_2.d(flPath) ?: continue
                val album = MediaStoreItem.getColumnValue(it, "album", "") as String?
                val albumId = MediaStoreItem.getColumnValue(it, "album_id", 0) as Int
                // The first non-empty album name per album_id wins, and later rows never overwrite
                // it.
                if (albumNames != null && !album.isNullOrEmpty() && albumId !in albumNames) albumNames[albumId] = album
                // A cached entry of another type is not cast here but replaced by a new
                // MediaStoreItem, which is cached under flPath.
                val item = PlaybackHelper.findItem(flPath) as? MediaStoreItem ?: MediaStoreItem().also { m ->
                    m.path2 = flPath
                    PlaybackHelper.cacheTrack(m, flPath)
                }
                item.bindCursor(it)
                items.add(item)
            }
        }
    }

    /**
     * Resolves path to a DocumentFile inside a storage access tree. The tree URI comes from
     * storage.accessUri, or else from the storage preferences, where a key STORAGE:<uuid>:<root
     * path> maps to a tree URI. The first key whose root prefixes path is used, and none throws
     * ReasonException with DrivePermission. The folders between root and file are walked with
     * findFile. For example, root /storage/ABCD and /storage/ABCD/Music/Rock/a.mp3 descend Music,
     * then Rock, then look up a.mp3.
     */
    @JvmStatic
    @Throws(ReasonException::class)
    fun findDocumentFile(storage: StorageLocation, path: String): DocumentFile? {
        val context = m_2.n() ?: throw Exception()
        val storageHead = storage.dir?.path ?: ""
        var uri: String? = storage.accessUri
        var documentId: String = storageHead
        if (uri == null) {
            // Volumes without a UUID are looked up under the key segment internal.
            val prefUuid = storage.volumeUuid ?: "internal"
            val pref = context.getSharedPreferences("storage", Context.MODE_PRIVATE)
            val key = "STORAGE:$prefUuid:"
            val (path1, rel1) = pref.all.entries.find {
                StringExtensions.hasPrefix(it.key, key) && StringExtensions.hasPrefix(path, it.key.substring(key.length))
            }?.let {
                val flKey = it.key.substring(key.length)
                val fileRel = it.value as String
                Pair(flKey, fileRel)
            } ?: throw ReasonException(ErrorReason.DrivePermission)
            uri = rel1
            documentId = path1
        }

        val fl = File(path)
        val relativeTail = fl.name
        val relativeBody = fl.parent?.let {
            // The root prefix is cut from the parent and slashes are trimmed, so the split yields
            // only the folder names between root and file.
            StringExtensions.splitBy(StringExtensions.trimChar(it.substring(documentId.length), '/'), "/")
        } ?: emptyList()
        val queue = mutableListOf(documentId)
        // A tree URI that cannot be opened yields null rather than an exception.
        var docFL = DocumentFile.fromTreeUri(context, Uri.parse(uri)) ?: return null
        for (segment in relativeBody) {
            m_2.r("renameFile:\u964d\u308a\u308b:$segment")
            // Descent stops at the first missing segment, and no document is returned.
            val child = docFL.findFile(segment) ?: return null
            queue.add(segment)
            docFL = child
        }
        // The file name is looked up in the last folder reached, giving null when absent.
        return docFL.findFile(relativeTail)
    }

    /**
     * Returns a cursor already moved onto the first row matching the file, or null after closing
     * it when nothing matches, so the caller owns and closes a returned cursor. On API 29 and
     * later the match uses volume tag, relative path and display name, and earlier it uses _data
     * and display name.
     */
    @JvmStatic
    fun queryFileCursor(uri: Uri, path: String): Cursor? {
        val file = File(path)
        val path3 = file.parent ?: return null
        val disName = file.name ?: return null

        val selection: String
        val selectionArgs: Array<String>
        if (Build.VERSION.SDK_INT >= 29) {
            selection = "volume_name = ? and relative_path = ? and _display_name = ?"
            val volumeInfo = StorageLocation.findLocation(path3) ?: return null
            val pathPrefixLength = volumeInfo.getPath().length
            // For example, volume /storage/emulated/0 with parent /storage/emulated/0/Music gives
            // Music/.
            val relativePath = if (pathPrefixLength == path3.length) "" else path3.substring(pathPrefixLength + 1) + "/"
            val volumeTag = volumeInfo.storageTag ?: return null
            selectionArgs = arrayOf(volumeTag, relativePath, disName)
        } else {
            selection = "_data = ? and _display_name = ?"
            selectionArgs = arrayOf(path, disName)
        }
        val cr = MediaStoreItem.contentResolver
        val cursor = cr.query(uri, null, selection, selectionArgs, null)
        if (cursor?.moveToNext() == true) return cursor
        cursor?.close()
        return null
    }

    /**
     * Looks up the _id of the file at path and returns uri with that id appended. It returns null
     * when there is no resolver, no parent directory or no matching row. Only the first matching
     * row is read.
     */
    @JvmStatic
    fun findFileId(context:Context, uri: Uri, path: String):Uri?{
        val cr = context.contentResolver ?: return null
        val file = File(path)
        val name = file.name
        val parent = file.parent ?: return null

        // First element is the selection, the rest are its arguments
        val builder = if (Build.VERSION.SDK_INT >= 29) {
            // The first listed storage whose path prefixes path is chosen. With no match, or no
            // tag or directory, the query falls back to _data even on API 29 and later.
            val storage = StorageLocation.list(context).firstOrNull {
                StringExtensions.hasPrefix(path, it.getPath())
            }
            val tag = storage?.storageTag
            val volume = storage?.dir
            if (tag != null && volume != null) {
                // A parent no longer than the volume path is the volume root, giving an empty
                // relative path, and otherwise the remainder gets a trailing slash.
                val subDir = if (parent.length <= volume.path.length) "" else parent.substring(volume.path.length + 1) + "/"
                arrayOf("volume_name=? and relative_path=? and _display_name=?", tag, subDir, name)
            } else {
                arrayOf("_data=?",path)
            }
        } else {
            arrayOf("_data=?",path)
        }
        val selection = builder[0]
        val selectionArgs = builder.copyOfRange(1,builder.size)
        val cursor = cr.query(uri,null,selection,selectionArgs, null) ?: return null
        val id:Long = if (cursor.moveToNext()){
            cursor.getLong(cursor.getColumnIndex("_id"))}else{
            cursor.close()
            return null
        }
        cursor.close()
        return ContentUris.withAppendedId(uri,id)
    }


}
