package handler

import jp.gr.java_conf.dbit.radioplayer.MainActivity

/**
 * The result of a fragment MainActivity swapped in: handed to the caller's callback, then the
 * browser drawer is refilled for the new back stack (kind 6).
 */
class ResultHandler(val callback: ((Any?) -> Unit)?, val kind: Int, val activity: MainActivity) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        callback?.invoke(result)
        activity.refreshBackStackDrawer()
    }
}
