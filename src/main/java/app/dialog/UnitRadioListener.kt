package app.dialog

import android.widget.RadioGroup
import app.chapter.TimeDialog
import app.chapter.TimerDialog

/**
 * Unit switch of the duration keypads (kind 1 TimerDialog, kind 2 TimeDialog): the checked
 * button's index in ids becomes the unit, keeping the same duration in seconds.
 */
class UnitRadioListener(val owner: Any, val kind: Int, val ids: IntArray) : RadioGroup.OnCheckedChangeListener {

    internal constructor(ids: IntArray, kind: Int, owner: TimeDialog) : this(owner as Any, kind, ids)

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val index = ids.indexOf(checkedId)
        if (index < 0) return
        if (kind == 1) {
            val dialog = owner as TimerDialog
            dialog.replaceValue = true
            val seconds = dialog.totalSeconds
            dialog.type = index
            dialog.setValueFromSeconds(seconds)
            dialog.updateDisplay()
        } else {
            val dialog = owner as TimeDialog
            dialog.resetPending = true
            val seconds = dialog.getTotalSeconds()
            dialog.mode = index
            dialog.setFromSeconds(seconds)
            dialog.updateDisplay()
        }
    }
}
