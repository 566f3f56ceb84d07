/*
 * Wraps one suspending call that loads cached contents for a given DirInfo into a
 * FragmentExplorer, as a block that takes a CoroutineScope.
 */
package app.explorer

import jp.gr.java_conf.dbit.browser.FragmentExplorer
import jp.gr.java_conf.dbit.struct.DirInfo
import kotlinx.coroutines.CoroutineScope

class ExploreDirContinuation(
    private val part: FragmentExplorer,
    private val info: DirInfo
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        FragmentExplorer.loadCacheSuspend(part, info)
    }
}
