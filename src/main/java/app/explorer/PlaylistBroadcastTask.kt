/*
 * Coroutine body that expands the explorer's selected items, appends them to the playlist store,
 * saves the store and broadcasts a playlist-update action. It then hides the explorer's progress
 * indicator on the main thread. invoke only delegates to run.
 */
package app.explorer

import app.player.PlaybackHelper
import app.util.AppUtils
import jp.gr.java_conf.dbit.browser.FragmentExplorer
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PlaylistBroadcastTask(private val explorer: FragmentExplorer, completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run(){
        val items = FragmentExplorer.expandSelectedItems(explorer)
        val playlistRepository = PlaybackHelper.getPlaylistStore()
        playlistRepository.addItems(items)
        playlistRepository.saveState()
        AppUtils.broadcastAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAYLIST_UPDATE")
        // Hiding progress touches the UI, so it switches to Dispatchers.Main; the steps before run
        // on the caller's dispatcher.
        withContext(Dispatchers.Main) {
            FragmentExplorer.hideProgress(explorer)
        }
    }
}
