/*
 * Removes each selected item's path from the history store, then refreshes the explorer list on
 * the main thread. The selection is expanded first. Each path is removed under a lock on
 * PlaybackHelper. ListUpdateCoroutine runs only after the loop ends, and it receives the expanded
 * list and the keepHistory flag.
 */
package app.explorer

import android.database.sqlite.SQLiteDatabase
import history.HistoryDatabase
import app.player.PlaybackHelper
import jp.gr.java_conf.dbit.browser.FragmentExplorer
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deleteHistory(explorer: FragmentExplorer, keepHistory: Boolean) {
    val list = FragmentExplorer.expandSelectedItems(explorer)

    for (mediaItem in list) {
        val path = mediaItem.filePath
        // Forget the stored entry and drop its row from the history table
        synchronized(PlaybackHelper) {
            val history = HistoryDatabase.instance
            // When no history instance exists, the loop still runs but changes nothing, and the
            // list update still follows.
            if (history != null) {
                history.removeEntry(path)
                val db = history.database as SQLiteDatabase?
                db?.delete("rplayer_history", "path=?", arrayOf(path))
            }
        }
    }

    withContext(Dispatchers.Main) {
        ListUpdateCoroutine(explorer, keepHistory, list, null).invokeSuspend(Unit)
    }
}

/**
 * The launch block of the explorer's delete-from-history result: runs deleteHistory.
 */
class DeleteHistory(private val explorer: FragmentExplorer, private val keepHistory: Boolean, completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        deleteHistory(explorer, keepHistory)
    }
}
