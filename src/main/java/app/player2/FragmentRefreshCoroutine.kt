package app.player2

import jp.gr.java_conf.dbit.radioplayer.MainActivity
import jp.gr.java_conf.dbit.radioplayer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Keeps running while the fragment shown in the drawer changes between checks.
suspend fun refreshFragmentCoroutine(activity: MainActivity) {
    val fragmentManager = activity.supportFragmentManager
    var fragment = fragmentManager.findFragmentById(R.id.drawer) as? BaseFragment ?: return
    withContext(Dispatchers.Main) {
        playerStartCoroutine(fragment)
    }
    while (true) {
        delay(500)
        val afterFragment = fragmentManager.findFragmentById(R.id.drawer) as? BaseFragment ?: return
        // Stops once the same fragment is seen across a 500 ms interval. Each newly shown fragment
        // is started exactly once on the main thread.
        if (afterFragment == fragment) break
        fragment = afterFragment
        withContext(Dispatchers.Main) {
            playerStartCoroutine(fragment)
        }
    }
}

// Starts the fragment unless it has already started: runs the body of PlayerStartCoroutine.
private fun playerStartCoroutine(fragment: BaseFragment) {
    PlayerStartCoroutine(fragment, null).invokeSuspend(Unit)
}
