package app.player

import kotlinx.coroutines.CoroutineScope

/**
 * Suspend function object; running it refreshes media info for owner.
 */
class ReloadTaskC(val owner: TaskMediaPlayer) : suspend (CoroutineScope) -> Unit {

  /** The form the callers use: the second argument (a continuation) is not needed. */
  constructor(owner: TaskMediaPlayer, @Suppress("UNUSED_PARAMETER") completion: Any?) : this(owner)

  override suspend fun invoke(scope: CoroutineScope) {
    TaskMediaPlayer.refreshMediaInfo(owner)
  }

}
