/*
 * Handles checks in two radio groups of PlayerSettingsFragment, and which group it handles depends
 * on the constructor that built the listener.
 */
package app.player2

import android.view.ViewGroup
import android.widget.RadioGroup
import app.dialog.SettingsManager
import app.util.AppUtils
import app.view.ViewUtils

class RadioCheckListener : RadioGroup.OnCheckedChangeListener {
    val mode: Int
    val settings: SettingsManager
    val fragment: PlayerSettingsFragment

    /**
     * Parameter order picks the mode: (settings, fragment) gives the time-stretch group and
     * (fragment, settings) the replay-gain group, so swapped arguments change the behavior.
     */
    constructor(settings: SettingsManager, fragment: PlayerSettingsFragment) : super() {
        this.mode = 0
        this.settings = settings
        this.fragment = fragment
    }

    constructor(fragment: PlayerSettingsFragment, settings: SettingsManager) : super() {
        this.mode = 1
        this.settings = settings
        this.fragment = fragment
    }

    override fun onCheckedChanged(radioGroup: RadioGroup?, checkedId: Int) {
        when (mode) {
            // The setting is true only when the second time-stretch button is checked.
            0 -> settings.setBooleanChanged(
                "use_timestretchapi",
                checkedId == fragment.timeStretchButtonIds[1]
            )

            else -> {
                val replayGainIds = fragment.replayGainButtonIds
                // The first replay-gain button disables the option group, and any other button
                // enables it.
                val enabled = checkedId != replayGainIds[0]
                val parent = fragment.binding.replayGainOptions.parent as ViewGroup
                ViewUtils.setGroupEnabled(parent, enabled)
                // The stored value is the button's position in replayGainButtonIds, such as 2 for
                // the third button, or -1 for an id not in the list.
                settings.setInt(listOf(*replayGainIds).indexOf(checkedId), "replay_gain")
                AppUtils.broadcastAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_REPLAY_GAIN")
            }
        }
    }
}
