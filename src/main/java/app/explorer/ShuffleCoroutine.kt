/*
 * Replaces the playlist with the explorer's expanded selection, shuffles it, saves its state, then
 * clears the explorer's listing on the main thread.
 */
package app.explorer

import jp.gr.java_conf.dbit.browser.FragmentExplorer
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.player.PlaybackHelper

open class ShuffleCoroutine(private val explorer: FragmentExplorer, completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = shuffleCoroutine(explorer)


    suspend fun shuffleCoroutine(context:FragmentExplorer){
        val list = FragmentExplorer.expandSelectedItems(context)
        PlaybackHelper.replacePlaylist(list)
        val plistS = PlaybackHelper.getPlaylistStore()

        // Shuffling after the replacement means it acts on the new list, and saveState stores the
        // shuffled order.
        plistS.applyCommand("shuffle")
        plistS.saveState()

        withContext(Dispatchers.Main) {
            context.clearListing()
        }
    }
}
