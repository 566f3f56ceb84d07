/*
 * Checks playbackState every 200 ms until it is 1 or 2, then runs applyRename on the main thread.
 */
package app.explorer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun waitForReadyCoroutine(owner:RenameFragment){
    while (owner.playbackState != 1 && owner.playbackState != 2) {
        try {
            Thread.sleep(200L)
        }
        catch (e: Exception) {
        }
    }


    withContext(Dispatchers.Main){
        owner.applyRename()
    }
}
