/*
 * Wraps FragmentExplorer.browseSilentUpdate for one fragment and DirInfo as a suspending block
 * that can be passed wherever a CoroutineScope lambda is expected.
 */
package app.explorer

import jp.gr.java_conf.dbit.browser.FragmentExplorer
import jp.gr.java_conf.dbit.struct.DirInfo
import kotlinx.coroutines.CoroutineScope

class ExploreDirRetryContinuation(
    private val part: FragmentExplorer,
    private val info: DirInfo
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        FragmentExplorer.browseSilentUpdate(part, info)
    }
}
