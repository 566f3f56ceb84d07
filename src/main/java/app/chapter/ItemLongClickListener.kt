/*
 * Long-click handler for a sleep-timer preset row that opens the numpad for that row, using the
 * row's position in the owner's preset container.
 */
package app.chapter

import android.view.View

internal class ItemLongClickListener(
    private val owner: SleepTimerFragment,
    private val minutes: Int
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        val container = owner.presetContainer
        // With no container, or when minutes is not positive, the click is left unconsumed.
        if (container == null) return false
        val parentView = view.parent as View
        val childIndex = container.indexOfChild(parentView)
        // If minutes are greater than 0, open numpad dialog
        if (minutes > 0) {
            owner.showNumpad(childIndex, minutes)
            return true
        }
        return false
    }
}
