/*
 * Applies a text command to the playlist store from PlaybackHelper and saves its state on the
 * calling dispatcher, then notifies the fragment on the main thread.
 */
package app.chapter

import app.player.PlaybackHelper
import app.player.TaskMediaPlayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun commandSendJob(command: String, store: PlaylistFragment) {
    val list = TaskMediaPlayer.playlists
    val controller = PlaybackHelper.getPlaylistStore()
    controller.applyCommand(command)
    controller.saveState()
    withContext(Dispatchers.Main) {
        store.afterPlaylistChange()
    }
}
