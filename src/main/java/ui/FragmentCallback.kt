package ui

import app.player2.ConsentResultHandler
import jp.gr.java_conf.dbit.radioplayer.MainActivity

/**
 * The result of the settings screen (kind 1): the option drawer is refilled, then
 * ConsentResultHandler restarts the activity when the result asks for it (NEED_RESTART) or else
 * refreshes the browser drawer.
 */
class FragmentCallback(val activity: MainActivity, val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        activity.fillOptionDrawer()
        ConsentResultHandler(activity, kind).invoke(result)
    }
}
