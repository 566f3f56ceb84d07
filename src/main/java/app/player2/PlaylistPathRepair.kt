/*
 * Repairs stored media paths after files have moved to targetPath. It scans the history table for
 * absolute paths whose files are missing, rewrites each one to an existing file under targetPath,
 * and updates those rows. From the rows it changed, it derives old path prefixes and uses them to
 * convert the saved playlist and the playlist history, each under its own lock, saving only what
 * changed. It then broadcasts a playlist update and, on the main thread, stores the outcome in
 * playlistDirty and runs ViewUpdateCoroutine with it.
 */
package app.player2

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import jp.gr.java_conf.dbit.struct.StorageLocation
import history.HistoryDatabase
import app.dialog.SettingsManager
import app.player.PlaybackHelper
import app.util.AppUtils
import jp.gr.java_conf.dbit.struct.HistoryLock
import jp.gr.java_conf.dbit.struct.PlaylistHistory
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun SubscriptionFragment.PlaylistPathRepair(
    targetPath: String,
    base: String?,
    activePath: String
) {
    // Stays false unless at least one history row was rewritten; this is what the UI step at the
    // end receives.
    var updated = false
    val appContext = context
    if (appContext != null) {
        val hist = HistoryDatabase.instance
        if (hist != null) {
            var localPath: String? = null
            // The first internal storage location gives the prefix that gets swapped out, and the
            // search stops at the first match.
            for (location in StorageLocation.getStorageLocations(appContext)) {
                if (location.isInternal()) {
                    localPath = location.getPath()
                    break
                }
            }
            if (localPath != null) {
                var externalPath: String? = null
                for (location2 in StorageLocation.getStorageLocations(appContext)) {
                    if (!location2.isInternal()) {
                        externalPath = location2.getPath()
                        break
                    }
                }
                // The repair goes ahead only when both an internal and a non-internal location
                // exist.
                if (externalPath != null) {
                    val map = LinkedHashMap<String, String>()
                    val db = hist.database as SQLiteDatabase?
                    if (db != null) {
                        val query = db.rawQuery("select * from rplayer_history", null)
                        val count = query.getCount()
                        val pathIdx = query.getColumnIndex("path")
                        query.moveToFirst()
                        repeat(count) {
                            // Each row is read and the cursor advanced before any test, so
                            // return@repeat skips only that row; with no rows, the body never
                            // runs.
                            val path = query.getString(pathIdx)
                            query.moveToNext()
                            // Only absolute paths that lie outside targetPath, and outside base
                            // when it is given, are candidates, so entries already moved are left
                            // alone.
                            if (path.startsWith("/") && !path.startsWith(targetPath)
                                && (base == null || !path.startsWith(base))
                            ) {
                                if (!File(path).exists()) {
                                    val newPath: String
                                    // With localPath /a/int and targetPath /b/new, the path
                                    // /a/int/Music/x.mp3 becomes /b/new/Music/x.mp3, keeping the
                                    // slash after the prefix.
                                    if (path.startsWith(localPath)) {
                                        val sub = path.substring(localPath.length)
                                        newPath = targetPath + sub
                                    } else {
                                        // Other paths lose their first 18 characters instead, and
                                        // paths shorter than 18 are skipped.
                                        if (path.length < 18) return@repeat
                                        val sub2 = path.substring(18)
                                        newPath = targetPath + sub2
                                    }
                                    // A candidate is kept only if the rewritten path names an
                                    // existing file.
                                    if (File(newPath).exists()) {
                                        map.put(path, newPath)
                                    }
                                }
                            }
                        }
                        query.close()
                        val toRemove = ArrayList<String>()
                        for (entry in map.entries) {
                            val values = ContentValues()
                            values.put("path", entry.value)
                            // A row whose update changes nothing is dropped, so only rewritten
                            // paths count toward updated and the prefixes below. When the database
                            // is null, the map stays empty.
                            if (db.update(
                                    "rplayer_history",
                                    values,
                                    "path=?",
                                    arrayOf<String?>(entry.key)
                                ) == 0
                            ) {
                                toRemove.add(entry.key)
                            }
                        }
                        // Removal waits until the loop has finished, because removing from the map
                        // while iterating its entries would throw ConcurrentModificationException.
                        for (removed in toRemove) {
                            map.remove(removed)
                        }
                    }
                    val savedSize = map.size
                    updated = savedSize > 0
                    val replacements = LinkedHashMap<String, String>()
                    for (entry2 in map.entries) {
                        val oldPath = entry2.key
                        // Each rewritten path gives one old prefix: activePath when the path
                        // starts with it, otherwise its first 18 characters. The LinkedHashMap
                        // keeps each prefix once, in first-seen order, and maps every one to
                        // targetPath.
                        val replaceKey =
                            if (oldPath.startsWith(activePath)) activePath else entry2.key.substring(0, 18)
                        if (!replacements.containsKey(replaceKey)) {
                            replacements.put(replaceKey, targetPath)
                        }
                    }
                    for (replacement in replacements.entries) {
                        val key = replacement.key
                        val playlistController = PlaybackHelper.getPlaylistStore()
                        // The playlist is converted and saved under PlaybackHelper.LOCK, and it is
                        // saved only when convert reports a change.
                        synchronized(PlaybackHelper.LOCK) {
                            if (playlistController.getPlaylist()
                                    .convert(key, replacement.value)
                            ) {
                                playlistController.savePlaylist()
                            }
                        }
                        // History entries are converted under HistoryLock.lock, and the file is
                        // rewritten once per prefix, only if some entry changed.
                        synchronized(HistoryLock.lock) {
                            val playlistHistory = PlaylistHistory.instance
                            if (playlistHistory != null) {
                                val history = playlistHistory.getList()
                                if (history != null) {
                                    var anyConverted = false
                                    for (info in history) {
                                        if (info.convert(key, replacement.value)) {
                                            anyConverted = true
                                        }
                                    }
                                    if (anyConverted) {
                                        val historyName = PlaylistHistory.filename
                                        SettingsManager.writeJsonFile(
                                            historyName,
                                            PlaylistHistory.instance,
                                            PlaylistHistory.type
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Sent whenever a context was present, whether or not anything changed.
        AppUtils.broadcastAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAYLIST_UPDATE")
    }

    // The UI step runs on the main thread, whatever dispatcher ran the repair above.
    withContext(Dispatchers.Main) {
        playlistDirty = updated
        // Hides the progress, shows the outcome and, after a success, closes the screen.
        ViewUpdateCoroutine(this@PlaylistPathRepair, Ref.BooleanRef().also { it.element = updated }, null).invokeSuspend(Unit)
    }
}

/**
 * The launch block of the storage move (SubscriptionFragment.sendRequest): runs PlaylistPathRepair
 * on the fragment.
 */
class PlaylistPathRepair(
    private val fragment: SubscriptionFragment,
    private val targetPath: String,
    private val base: String?,
    private val activePath: String,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is unused; the repair runs in the launching coroutine's context.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.PlaylistPathRepair(targetPath, base, activePath)
    }
}
