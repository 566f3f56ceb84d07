package app.player

import kotlinx.coroutines.CoroutineScope

/**
 * Suspend function object; launching it refreshes the owner's media info.
 */
class ReloadTaskA(val owner: TaskMediaPlayer) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    TaskMediaPlayer.refreshMediaInfo(owner)
  }

}
