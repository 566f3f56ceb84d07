package app.explorer

import app.history.HistoryDatabase
import app.player.PlaybackHelper
import jp.gr.java_conf.dbit.browser.FragmentExplorer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun resetPlayPositions(explorer: FragmentExplorer) {
    val list = FragmentExplorer.expandSelectedItems(explorer)

    for (mediaItem in list) {
        val path = mediaItem.filePath
        // Saving zero makes each selected file start from the beginning.
        val duration = 0L

        // HISTORY_LOCK is the same lock the history deletion holds.
        synchronized(PlaybackHelper.HISTORY_LOCK) {
            HistoryDatabase.instance?.savePosition(path, duration)
        }
    }

    withContext(Dispatchers.Main) {
        explorer.playlistFragment()
    }
}
