/*
 * Coroutine body that expands the explorer's selected items and passes them to
 * PlaybackHelper.replacePlaylist. Afterward it hides the explorer's progress indicator on the main
 * thread; invoke delegates to run.
 */
package app.explorer

import app.player.PlaybackHelper
import jp.gr.java_conf.dbit.browser.FragmentExplorer
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PlaylistSaveTask(private val explorer: FragmentExplorer, completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run(){
        val items = FragmentExplorer.expandSelectedItems(explorer)
        PlaybackHelper.replacePlaylist(items)
        // Progress is hidden only after replacePlaylist has returned.
        withContext(Dispatchers.Main) {
            FragmentExplorer.hideProgress(explorer)
        }
    }
}
