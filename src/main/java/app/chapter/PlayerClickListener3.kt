/*
 * One click listener for several sleep-timer controls, chosen by kind: 0 and 1 step the app volume
 * down or up by one within 0..maxVolume and keep the seek bar in step, and any other kind acts on
 * a view tag.
 */
package app.chapter

import android.content.Intent
import android.view.View
import app.util.AppUtils

internal class PlayerClickListener3(
    private val owner: SleepTimerFragment,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                if (owner.appVolume != 0) {
                    val i = owner.appVolume - 1
                    owner.appVolume = i
                    owner.seekBarApp.setProgress(i)
                }
            }
            1 -> {
                if (owner.appVolume != owner.maxVolume) {
                    val i = owner.appVolume + 1
                    owner.appVolume = i
                    owner.seekBarApp.setProgress(i)
                }
            }
            else -> {
                val tag = view.getTag() as String
                if (tag.startsWith("sleep:")) {
                    // A tag of "sleep:1800" yields 1800; tags without the prefix are ignored, and
                    // a non-numeric tail throws NumberFormatException.
                    val seconds = tag.substring(6).toInt()
                    // The value -2 opens the numpad at 3600 with index -1 instead of starting a
                    // timer.
                    if (seconds == -2) {
                        owner.showNumpad(-1, 3600)
                    } else {
                        val intent = Intent("jp.gr.java_conf.dbit.radioplayer.ACTION_COMMAND")
                        intent.putExtra("command", "player_sleep")
                        intent.putExtra("sleep_time", seconds)
                        AppUtils.startPlayerService(owner.getContext(), intent)
                        // Closes the owner only after the command has been handed to the player
                        // service.
                        owner.dismissWithBroadcast()
                    }
                }
            }
        }
    }
}
