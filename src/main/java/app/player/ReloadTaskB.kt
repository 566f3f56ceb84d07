package app.player

import kotlinx.coroutines.CoroutineScope

/**
 * Suspend function object; invoking it reloads media info for owner.
 */
class ReloadTaskB(val owner: TaskMediaPlayer) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    TaskMediaPlayer.refreshMediaInfo(owner)
  }

}
