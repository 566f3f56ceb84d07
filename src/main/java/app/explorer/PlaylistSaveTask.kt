package app.explorer

import app.player.PlaybackHelper
import jp.gr.java_conf.dbit.browser.FragmentExplorer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PlaylistSaveTask(private val explorer: FragmentExplorer) {
    /**
     * Replaces the playlist with the expanded selection. A throw skips hiding the progress.
     */
    suspend fun run(){
        val items = FragmentExplorer.expandSelectedItems(explorer)
        PlaybackHelper.replacePlaylist(items)
        withContext(Dispatchers.Main) {
            FragmentExplorer.hideProgress(explorer)
        }
    }
}
