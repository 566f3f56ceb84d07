/*
 * Checked-change listener whose target type depends on kind. With 0, it toggles the sleep volume
 * override on a SleepTimerFragment; with 1, it passes the event to a Chip's own stored listener;
 * with any other kind, it sets gesture use on a GestureSettingsFragment. A target of the wrong
 * type for its kind throws ClassCastException.
 */
package app.chapter

import android.view.ViewGroup
import android.widget.CompoundButton
import app.player2.GestureSettingsFragment
import app.util.AppUtils
import com.google.android.material.chip.Chip
import app.view.ViewUtils

internal class SwitchCheckListener(
    private val target: Any,
    private val kind: Int
) : CompoundButton.OnCheckedChangeListener {

    public override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> {
                val fragment = target as SleepTimerFragment
                // Saves the setting, enables or disables the app-volume controls to match, and
                // broadcasts which volume action now applies.
                fragment.sd.setBooleanChanged("sleep_volume_enable", isChecked)
                ViewUtils.setChildrenEnabled(fragment.binding.layoutVolumeApp as ViewGroup, isChecked)
                AppUtils.broadcastAction(if (isChecked) "jp.gr.java_conf.dbit.radioplayer.BROADCAST_APP_VOLUME_OVERRIDE" else "jp.gr.java_conf.dbit.radioplayer.BROADCAST_APP_VOLUME")
            }
            1 -> {
                val chip = target as Chip
                // Forwarded only when the chip has a listener in onCheckedChangeListener.
                (Chip::class.java.getDeclaredField("onCheckedChangeListener").apply { isAccessible = true }.get(chip) as CompoundButton.OnCheckedChangeListener?)?.onCheckedChanged(buttonView, isChecked)
            }
            else -> {
                (target as GestureSettingsFragment).gestureSetting.setUseGesture(isChecked)
            }
        }
    }
}
