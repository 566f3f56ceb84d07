package ui

import android.view.View
import jp.gr.java_conf.dbit.browser.FragmentExplorer
import jp.gr.java_conf.dbit.radioplayer.MainActivity
import jp.gr.java_conf.dbit.radioplayer.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * The browser-menu drawer item: once the drawer has closed, the browser's own menu button is
 * pressed, so its menu opens as if tapped there.
 */
class BrowserMenuTask(val activity: MainActivity, completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(300)
        val explorer = activity.supportFragmentManager.fragments
            .firstOrNull { it.isResumed && it is FragmentExplorer } as? FragmentExplorer ?: return
        explorer.view?.findViewById<View>(R.id.image_button_menu)?.performClick()
    }
}
