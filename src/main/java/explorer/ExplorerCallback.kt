package explorer

import jp.gr.java_conf.dbit.browser.FragmentExplorer

/**
 * Results the browser drawer waits for, by kind: 6 the accounts permission (granted: the account
 * chooser opens), 7 a document tree picked (it is kept readable and browsed), 8 the network share
 * screen saved (the saved server's root is browsed); any other kind reads the list again.
 */
class ExplorerCallback(val explorer: FragmentExplorer, val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when (kind) {
            6 -> {
                val granted = when (result) {
                    is Boolean -> result
                    is Map<*, *> -> result.isNotEmpty() && result.values.all { it == true }
                    else -> false
                }
                if (granted) explorer.chooseGoogleAccount()
            }
            // The launcher hands on the picked tree as an Intent (null when cancelled).
            7 -> app.explorer.ExplorerResultHandler(explorer, 7).invoke(result)
            8 -> app.explorer.ExplorerResultHandler(explorer, 8).invoke(result)
            else -> explorer.browseDirectory(explorer.dirStack.last())
        }
    }
}
