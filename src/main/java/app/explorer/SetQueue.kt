package app.explorer

import app.player.PlaybackHelper
import jp.gr.java_conf.dbit.browser.FragmentExplorer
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
