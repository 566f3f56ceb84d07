package app.explorer

import app.player.PlaybackHelper
import jp.gr.java_conf.dbit.browser.FragmentExplorer
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun setQueue(explorer: FragmentExplorer) {
    val list = FragmentExplorer.expandSelectedItems(explorer)

    // The expanded selection goes after the current item, and progress is hidden only once that is
    // done.
    PlaybackHelper.insertAfterCurrent(list)

    withContext(Dispatchers.Main) {
        explorer.hideProgressJobA()
    }
}

/**
 * The launch block of the explorer's selection menu that queues the selection after the current
 * item.
 */
class SetQueue(private val explorer: FragmentExplorer, completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        setQueue(explorer)
    }
}
