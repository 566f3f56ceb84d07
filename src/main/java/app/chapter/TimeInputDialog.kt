/*
 * A numeric keypad dialog that builds an integer from digit presses and reports it as a number of
 * seconds. The mode field sets how value is read: in mode 0 its digits are hours, minutes and
 * seconds as HHHMMSS, in mode 1 minutes, and in mode 2 seconds. The content field must be assigned
 * before any digit is entered, since updateDisplay reads from it.
 */
package app.chapter

import jp.gr.java_conf.dbit.radioplayer.R

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import app.dialog.ResultDialogFragment

@SuppressLint("SetTextI18n") open class ChapterEditDialog : ResultDialogFragment() {

  lateinit var content: ViewGroup
  @JvmField
  var value = 0
  @JvmField
  var startNewInput = false
  var listener: ((Bundle?) -> Unit)? = null
  // 0: 時:分:秒、1: 分、2: 秒
  var mode = 1

  fun appendDigit(digit: Int) {
    if (startNewInput) {
      value = 0
      startNewInput = false
    }
    // Shift left and drop the oldest digit. In mode 1, 12345 followed by 6 gives 123450 % 100000 +
    // 6 = 23456, which keeps five digits; modes 0 and 2 keep seven.
    value *= 10
    when (mode) {
      0 -> value %= 10000000
      1 -> value %= 100000
      2 -> value %= 10000000
    }
    value += digit
    updateDisplay()
  }

  fun updateDisplay() {
    val sb = StringBuilder()
    if (mode == 0) {
      var v = value
      if (v < 0) {
        sb.append("-")
        v *= -1
      }
      // The seven digit positions split 3:2:2, so 1234 displays as 000:12:34.
      var d = 1000000
      for (i in 0..2) {
        sb.append(v / d)
        v %= d
        d /= 10
      }
      sb.append(":")
      for (i in 0..1) {
        sb.append(v / d)
        v %= d
        d /= 10
      }
      sb.append(":")
      for (i in 0..1) {
        sb.append(v / d)
        v %= d
        d /= 10
      }
    } else {
      sb.append(value)
      sb.append(" ")
      sb.append(getString(if (mode == 1) R.string.minutes else R.string.seconds))
    }
    val note = content.findViewById<TextView>(R.id.content)
    note.text = sb.toString()
  }

  fun sendResult(result: Boolean) {
    if (!result) {
      listener?.invoke(null)
    } else {
      var pos = 0
      val resultBundle = Bundle()
      arguments?.let { resultBundle.putAll(it) }
      // Each part is capped before conversion. For example, 1234 gives 0 h 12 m 34 s = 754
      // seconds, and 99 gives 59 seconds because 99 exceeds 59.
      pos = if (mode == 0) {
        var ss = value
        var h = ss / 10000
        if (h > 999) h = 999
        ss %= 10000
        var m = ss / 100
        if (m > 59) m = 59
        ss %= 100
        if (ss > 59) ss = 59
        h * 3600 + m * 60 + ss
      } else if (mode == 1) {
        value * 60
      } else if (mode == 2) {
        value
      } else 0
      resultBundle.putInt("numpad_sec", pos)
      listener?.invoke(resultBundle)
    }
  }

}
