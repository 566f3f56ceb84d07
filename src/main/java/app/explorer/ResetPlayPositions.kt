/*
 * Sets the stored play position of every expanded selected file to zero, each under
 * PlaybackHelper.HISTORY_LOCK, then calls playlistFragment on the main thread.
 */
package app.explorer

import history.HistoryDatabase
import app.player.PlaybackHelper
import jp.gr.java_conf.dbit.browser.FragmentExplorer
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun resetPlayPositions(explorer: FragmentExplorer) {
    val list = FragmentExplorer.expandSelectedItems(explorer)

    for (mediaItem in list) {
        val path = mediaItem.filePath
        val duration = 0L

        // The lock is taken for each item rather than around the whole loop. When
        // HistoryDatabase.instance is null, each write is skipped and the main-thread call still
        // follows.
        synchronized(PlaybackHelper.HISTORY_LOCK) {
            HistoryDatabase.instance?.setPosition(path, duration)
        }
    }

    withContext(Dispatchers.Main) {
        explorer.playlistFragment()
    }
}

/**
 * The launch block of the explorer's selection menu that marks the selected files unplayed.
 */
class ResetPlayPositions(private val explorer: FragmentExplorer, completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        resetPlayPositions(explorer)
    }
}
