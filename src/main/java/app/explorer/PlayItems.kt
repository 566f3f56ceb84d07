/*
 * Plays the expanded selection in one of two modes, then hands the mode to the explorer on the
 * main thread. "playlist" inserts the selection after the current item. "single" replaces the
 * playlist with the item at path followed by the selection. Any other mode changes nothing before
 * modeSwitchCoroutine runs.
 */
package app.explorer

import app.overlay.AppHelper
import app.player.PlaybackHelper
import jp.gr.java_conf.dbit.browser.FragmentExplorer
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun playItems(explorer: FragmentExplorer, mode: String, path: String) {
    val list = FragmentExplorer.expandSelectedItems(explorer)

    if (mode == "playlist") {
        PlaybackHelper.insertAfterCurrent(list)
    } else if (mode == "single") {
        val list2: MutableList<MediaItem?> =
            mutableListOf<MediaItem?>(PlaybackHelper.resolveItem(path))
        list2.addAll(list)
        PlaybackHelper.replacePlaylist(list2 as MutableList<MediaItem>)
        // Index 0 is the item resolved from path, so playback resumes from it.
        PlaybackHelper.getPlaylistStore().activeInfo.index = 0
        AppHelper.setPrefString("last_mode", "playlist")
        PlaybackHelper.resumeLast(explorer.requireContext())
    }

    withContext(Dispatchers.Main) {
        explorer.modeSwitchCoroutine(mode)
    }
}

/**
 * The launch block of the explorer's replay-last button: plays the selection in the given mode.
 */
class PlayItems(private val explorer: FragmentExplorer, private val mode: String, private val path: String, completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        playItems(explorer, mode, path)
    }
}
