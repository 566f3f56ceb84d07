package ui

import jp.gr.java_conf.dbit.radioplayer.MainActivity

/**
 * The result of the settings screen (kind 1): the drawers are refilled, since the settings may
 * have changed what they list.
 */
class FragmentCallback(val activity: MainActivity, val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        activity.fillOptionDrawer()
        activity.refreshBackStackDrawer()
    }
}
