/*
 * Dispatches the player fragment's button clicks by kind. Kind 0 handles the speed check boxes,
 * kinds 1 and 2 send fixed commands, and kind 3 opens the options popup. Any other kind maps the
 * clicked button's position in buttonIdList to a command. Every command goes to
 * PlayerFragment.dispatchCommand, and only the speed change passes a value along with it.
 */
package app.chapter

import jp.gr.java_conf.dbit.radioplayer.R

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.PopupMenu
import android.widget.TextView
import app.overlay.AppHelper

internal class PlayerClickListener2(val owner: PlayerFragment, val kind: Int) : View.OnClickListener {

  override fun onClick(view: View?) {
    when (kind) {
      0 -> if (view != null) {
        // Only views tagged with a String starting with "speed:" count as speed buttons. A tag
        // that is not a String makes the cast fail.
        if ((view.tag as String).startsWith("speed:")) {
          val layoutSpeed: ViewGroup = owner.binding.layoutSpeed
          val size = layoutSpeed.childCount
          var i = 0
          // The loop makes the boxes behave as a radio group: the clicked box is checked and the
          // others are unchecked.
          while (i < size) {
            val checkBox = layoutSpeed.getChildAt(i) as CheckBox
            if (checkBox == view) {
              checkBox.isChecked = true
              val speed = (view as TextView).text.toString().toFloatOrNull() ?: return
              val saveData = AppHelper.getSaveData()
              // A speed equal to the saved one is neither saved again nor dispatched.
              if (saveData.getFloat("speed") == speed) return
              saveData.setFloat("speed", speed)
              saveData.save()
              owner.dispatchCommand(speed, 5008, null)
            } else {
              checkBox.isChecked = false
            }
            i++
          }
        }
      }
      1 -> owner.dispatchCommand(null, 5000, null)
      2 -> owner.dispatchCommand(null, 5010, null)
      3 -> {
        val saveData = AppHelper.getSaveData()
        val popup = PopupMenu(owner.requireContext(), view)
        val inflater = popup.menuInflater
        if (inflater != null) {
          // The menu resource depends on videoMode, so some items may be absent. That is why each
          // findItem result is null-checked.
          inflater.inflate(if (owner.videoMode) R.menu.player_menu_vid else R.menu.player_menu, popup.menu)
        }
        popup.setOnMenuItemClickListener(owner)
        val menu = popup.menu
        if (menu != null) {
          val repeat = menu.findItem(R.id.repeat)
          repeat?.isChecked = saveData.getBoolean("chapter_repeat")
          val autoskip = menu.findItem(R.id.autoskip)
          autoskip?.isChecked = saveData.getBoolean("chapter_autoskip")
          val useChapterTime = menu.findItem(R.id.use_chapter_time)
          useChapterTime?.isChecked = saveData.getBoolean("use_onair_time")
          val videoSurface = menu.findItem(R.id.video_surface)
          if (videoSurface != null) {
            videoSurface.isChecked = AppHelper.getPrefBoolean("video_surface", false)
          }
        }
        popup.setOnDismissListener(PopupDismissListener(owner))
        popup.show()
      }
      else -> {
        val index = owner.buttonIdList.indexOf(view)
        // Positions 0 to 3 map to 5003, 5004, 5001 and 5002. A view missing from the list (index
        // -1) or past position 3 sends nothing.
        val command = if (index != 0) {
          if (index == 1) {
            5004
          } else if (index == 2) {
            5001
          } else if (index != 3) return
          else 5002
        } else {
          5003
        }
        owner.dispatchCommand(null, command, null)
      }
    }
  }

}
