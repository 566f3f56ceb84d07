package app.player

import kotlinx.coroutines.CoroutineScope

/**
 * Suspend function object; running it refreshes media info for owner.
 */
class ReloadTaskC(val owner: TaskMediaPlayer) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    TaskMediaPlayer.refreshMediaInfo(owner)
  }

}
