/*
 * A keypad dialog for typing a playback speed. Key listeners call appendDigit, appendDecimalPoint
 * and deleteDigit, and each of these edits displayText and then redraws it through updateDisplay.
 * The text holds one integer digit and at most two decimals. formatSpeed turns it into a clamped
 * two-decimal string, both for the first display and for the result. Cancel, OK and, when the
 * "create" argument is true, Remove all go through PairedDialogButtonListener.
 */
package app.chapter

import jp.gr.java_conf.dbit.radioplayer.R

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.dialog.ResultDialogFragment
import java.util.Locale

class PlaybackSpeedDialog : ResultDialogFragment() {

  private lateinit var contentView: View
  @JvmField var startNewInput = false
  @JvmField var displayText: String? = "0"

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // Set so that the first key press replaces the shown value instead of extending it.
    startNewInput = true
    arguments?.let {
      displayText = it.getString("num")
      // The incoming "num" is normalized at once (for example "5" becomes "4.00"), so the display
      // matches what sendResult would return.
      displayText = formatSpeed()
    }
    val create = arguments?.getBoolean("create") ?: false
    val builder = AlertDialog.Builder(requireContext())
    contentView = View.inflate(requireContext(), R.layout.dialog_speedpad, null)
    updateDisplay()
    // The int is a listener code, not the digit: button_N enters N, button_10 the point,
    // button_ac clears and show_control deletes the last character.
    contentView.findViewById<View>(R.id.show_control).setOnClickListener(PlayerClickListener(this, 10))
    contentView.findViewById<View>(R.id.button_10).setOnClickListener(PlayerClickListener(this, 9))
    contentView.findViewById<View>(R.id.button_ac).setOnClickListener(PlayerClickListener(this, 7))
    contentView.findViewById<View>(R.id.button_1).setOnClickListener(PlayerClickListener(this, 12))
    contentView.findViewById<View>(R.id.button_2).setOnClickListener(PlayerClickListener(this, 0))
    contentView.findViewById<View>(R.id.button_3).setOnClickListener(PlayerClickListener(this, 1))
    contentView.findViewById<View>(R.id.button_4).setOnClickListener(PlayerClickListener(this, 2))
    contentView.findViewById<View>(R.id.button_5).setOnClickListener(PlayerClickListener(this, 3))
    contentView.findViewById<View>(R.id.button_6).setOnClickListener(PlayerClickListener(this, 4))
    contentView.findViewById<View>(R.id.button_7).setOnClickListener(PlayerClickListener(this, 5))
    contentView.findViewById<View>(R.id.button_8).setOnClickListener(PlayerClickListener(this, 6))
    contentView.findViewById<View>(R.id.button_9).setOnClickListener(PlayerClickListener(this, 8))
    contentView.findViewById<View>(R.id.button_0).setOnClickListener(PlayerClickListener(this, 11))
    contentView.isFocusableInTouchMode = true
    contentView.setOnKeyListener(KeyListener(this, 2))
    builder.setView(contentView)
    builder.setNegativeButton(getString(R.string.dialog_cancel), PairedDialogButtonListener(this, 0))
      .setPositiveButton(getString(R.string.dialog_ok), PairedDialogButtonListener(this, 1))
    if (create) builder.setNeutralButton(getString(R.string.remove), PairedDialogButtonListener(this, 2))
    return builder.create()
  }

  fun sendResult(result: Boolean) {
    val resultBundle = Bundle()
    // The result carries every original argument, with "num" overwritten by the clamped, formatted
    // speed.
    arguments?.let { resultBundle.putAll(it) }
    resultBundle.putString("num", formatSpeed())
    sendFlagResult(result, resultBundle)
  }

  fun appendDigit(digit: Int) {
    if (startNewInput || displayText == "0") {
      displayText = ""
      startNewInput = false
    }
    var position = displayText!!.indexOf(".")
    // With the point at index 1, two decimals fill the text. "1.25" has length 4, which is above 1
    // + 2, so a third decimal is ignored, while "1.2" still accepts one more.
    if (position > 0) {
      if (displayText!!.length > position + 2) return
    } else {
      // 整数部は1桁だけなので入力済みの数字は置き換える
      if (displayText!!.isNotEmpty()) displayText = ""
    }
    displayText += digit
    updateDisplay()
  }

  fun appendDecimalPoint() {
    // Starting fresh with the point gives "0." rather than a bare ".".
    if (startNewInput) {
      displayText = "0"
      startNewInput = false
    }
    if (displayText!!.contains(".")) return
    displayText += "."
    updateDisplay()
  }

  fun deleteDigit() {
    startNewInput = false
    // Deleting never empties the text: "1.2" becomes "1.", and any single character becomes "0".
    displayText = if (displayText!!.length < 2) "0" else displayText!!.substring(0, displayText!!.length - 1)
    updateDisplay()
  }

  private fun formatSpeed(): String {
    var result = "0"
    // Empty text, "0", and text that fails to parse all map to "0". Any other value is clamped to
    // the range 0.25 to 4.0, so "0.1" gives "0.25".
    if (!displayText.isNullOrEmpty() && displayText != "0") {
      try {
        var speed = displayText!!.toFloat()
        if (speed < 0.25f) speed = 0.25f
        if (speed > 4.0f) speed = 4.0f
        // Locale.US keeps the decimal separator a point whatever the device locale is.
        result = String.format(Locale.US, "%.02f", speed)
      } catch (ignored: Exception) {
      }
    }
    return result
  }

  fun updateDisplay() {
    contentView.findViewById<TextView>(R.id.content).text = displayText
  }

}
