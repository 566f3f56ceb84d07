package callback

import app.dialog.GestureCallback
import app.dialog.GestureType
import app.dialog.PlayerAction
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import jp.gr.java_conf.dbit.radioplayer.MainActivity
import jp.gr.java_conf.dbit.struct.GestureSettingHelper

/**
 * MainActivity's callbacks, picked by kind: 21 the billing connection, 23 the gestures on the
 * video area (a finished gesture runs the command bound to it).
 */
class ActivityCallbacks(val activity: MainActivity, val kind: Int) : BillingClientStateListener, GestureCallback {

    override fun onBillingSetupFinished(result: BillingResult) {
        // Once connected, the owned subscriptions are queried; the answer updates the purchase.
        // Without a connection (no store) the app goes on unpaid.
        if (result.responseCode == 0) {
            activity.reconnectBillingClient()
        } else {
            activity.handlePurchase(null)
        }
    }

    override fun onBillingServiceDisconnected() {
    }

    override fun onGestureDetected(gestures: List<GestureType>) {
        val action = findAction(gestures)
        activity.invoke(null, 6000, gestures.joinToString(" "), action?.name)
    }

    override fun onLongPress(x: Float, y: Float) {
    }

    override fun onScrollMoved(delta: Float, distance: Float) {
    }

    override fun onGesturesCleared(gestures: List<GestureType>) {
        // The message bar is hidden, then the bound command (if any) runs.
        activity.invoke(null, 6000, null, null)
        activity.invoke(null, 6001, findAction(gestures), null)
    }

    /** The command whose gesture list equals gestures, looked up in the video set. */
    fun findAction(gestures: List<GestureType>): PlayerAction? {
        if (gestures.isEmpty()) return null
        val map = GestureSettingHelper.commandMapFor("video") ?: return null
        return map.entries.firstOrNull { it.value == gestures }?.key as? PlayerAction
    }
}
