/*
 * Replaces the playlist with a folder's children in their unsorted order and shuffles it through
 * the store's "shuffle" command. It then saves the playlist and starts playlist playback, after
 * which hideBannerLambda runs on the main thread.
 */
package app.explorer

import app.player.PlaybackHelper
import jp.gr.java_conf.dbit.browser.FragmentExplorer
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun shufflePlaylist(item: MediaItem, explorer: FragmentExplorer) {
    try {
        val list = item.getChildren() as MutableList<MediaItem>?

        if (list == null) {
            throw Exception()
        }

        // Saving follows the shuffle, so the stored state holds the shuffled order before playback
        // starts. A null child list skips all of it through the catch.
        PlaybackHelper.replacePlaylist(list)

        val controller = PlaybackHelper.getPlaylistStore()
        controller.applyCommand("shuffle")
        controller.saveState()
        PlaybackHelper.startPlaylist(explorer.requireContext(), false)
    } catch (e: Exception) {
    }

    withContext(Dispatchers.Main) {
        explorer.hideBannerLambda()
    }
}

/**
 * The launch block of the explorer's shuffle-play-folder menu.
 */
class ShufflePlaylist(private val item: MediaItem, private val explorer: FragmentExplorer, completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        shufflePlaylist(item, explorer)
    }
}
