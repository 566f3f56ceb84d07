/*
 * A keypad dialog for entering a duration, held as an integer value with a separate sign flag.
 * What value means depends on mode: in mode 0 it packs HHHMMSS digits, in mode 1 it counts minutes
 * and in mode 2 it counts seconds. loadFromArguments turns the "num" argument into sign, mode and
 * value. Key presses reach addDigit through ClickListener, updateDisplay redraws the text, and
 * buildResultBundle turns the state back into signed seconds through getTotalSeconds. contentView
 * must be inflated before bindButtons or updateDisplay runs, since both look up views in it.
 */
package app.chapter

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RadioGroup
import android.widget.TextView
import app.dialog.UnitRadioListener
import app.dialog.ResultDialogFragment

internal open class TimeDialog : ResultDialogFragment() {

    public lateinit var contentView: View// assigned in onCreateDialog
    /**
     * 1 means positive and 0 negative; both the display and the result bundle read it.
     */
    @JvmField
    var sign: Int = 1
    /**
     * Digits as typed, so in mode 0 the entry 1 h 2 min 3 s is 10203.
     */
    @JvmField
    var value: Int = 0
    var mode: Int = 0
    /**
     * When set, the next digit replaces value instead of being appended to it.
     */
    @JvmField
    var resetPending: Boolean = false
    // Ids of the number display and the keypad views
    val viewIds = intArrayOf(2131231553, 2131230863, 2131230831, 2131230830, 2131230832, 2131230833, 2131230834,
            2131230835, 2131230836, 2131230837, 2131230838, 2131230839, 2131230840, 2131230846, 2131231366, 2131231367)

    public override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        loadFromArguments()
        val isCreateMode = getArguments()?.getBoolean("create") ?: false
        val builder = AlertDialog.Builder(requireActivity())
        val inflater = View.inflate(requireActivity(), 2131427410, null)
        contentView = inflater
        bindButtons()
        builder.setView(contentView)
                .setNegativeButton(
                    getString(2131820708),
                    DialogButtonListener2(this, 0)
                )
                .setPositiveButton(
                    getString(2131820714),
                    DialogButtonListener2(this, 1)
                )
        // The neutral button is added only when the "create" argument is true.
        if (isCreateMode) {
            builder.setNeutralButton(
                getString(2131820707),
                DialogButtonListener2(this, 2)
            )
        }
        return builder.create()
    }

    /**
     * Subclasses override this to add fields to the bundle before it is sent.
     */
    public open fun sendResult(hasResult: Boolean) {
        sendFlagResult(hasResult, buildResultBundle())
    }

    fun addDigit(digit: Int) {
        if (resetPending) {
            value = 0
            resetPending = false
        }
        // Shifts left by one place and drops digits beyond the mode's width: seven in modes 0 and
        // 2, five in mode 1. In mode 1, value 12345 plus digit 6 becomes 123450 % 100000 = 23450,
        // then 23456.
        value *= 10
        when (mode) {
            0 -> { value %= 10000000 }
            1 -> { value %= 100000 }
            2 -> { value %= 10000000 }
        }
        value += digit
        updateDisplay()
    }

    fun updateDisplay() {
        val displayStr: StringBuilder
        var tempValue: Int
        var divisor: Int
        var dotIndex: Int
        var digitIndex: Int
        // Prints seven zero-padded digits split 3:2:2, so 10203 becomes 001:02:03; a negative
        // value gets a leading "-".
        if (mode == 0) { // HHH:MM:SS
            tempValue = value
            if (tempValue >= 0) {
                displayStr = StringBuilder()
            } else {
                displayStr = StringBuilder("-")
                tempValue *= -1
            }
            divisor = 1000000
            digitIndex = 0
            while (digitIndex < 3) {
                displayStr.append(tempValue / divisor)
                tempValue %= divisor
                divisor /= 10
                digitIndex++
            }
            displayStr.append(":")
            dotIndex = 0
            while (dotIndex < 2) {
                displayStr.append(tempValue / divisor)
                tempValue %= divisor
                divisor /= 10
                dotIndex++
            }
            displayStr.append(":")
            var count = 0
            while (count < 2) {
                displayStr.append(tempValue / divisor)
                tempValue %= divisor
                divisor /= 10
                count++
            }
        } else { // signed minutes or seconds
            // In the other modes, the text is the sign, the raw value and a unit label chosen by
            // mode.
            displayStr = StringBuilder(if (sign == 1) "+" else "-")
            displayStr.append(value)
            displayStr.append(" ")
            displayStr.append(getString(if (mode == 1) 2131820933 else 2131820934))
        }
        val numberDisplay = contentView.findViewById<TextView>(2131231553)
        numberDisplay.setText(displayStr.toString())
    }

    internal fun getTotalSeconds(): Int {
        if (mode == 0) {
            // Each field is capped, so 10203 gives 3723 seconds, and an entry of 7590 (75 min 90
            // s) reads as 59 min 59 s, or 3599 seconds. Any unknown mode gives 0.
            val hour = (value / 10000).coerceAtMost(999)
            val min = (value % 10000 / 100).coerceAtMost(59)
            val sec = (value % 100).coerceAtMost(59)
            return min * 60 + hour * 3600 + sec
        } else if (mode == 1) {
            return value * 60
        } else if (mode == 2) {
            return value
        } else {
            return 0
        }
    }

    /**
     * Draws the display, gives each keypad view a ClickListener with its own key code, checks the
     * unit radio button for the current mode and sends key events to KeyListener.
     */
    internal fun bindButtons() {
        updateDisplay()
        contentView.findViewById<View>(2131230863).setOnClickListener(ClickListener(this, 9))
        contentView.findViewById<View>(2131230831).setOnClickListener(ClickListener(this, 0))
        contentView.findViewById<View>(2131230830).setOnClickListener(ClickListener(this, 1))
        contentView.findViewById<View>(2131230832).setOnClickListener(ClickListener(this, 2))
        contentView.findViewById<View>(2131230833).setOnClickListener(ClickListener(this, 3))
        contentView.findViewById<View>(2131230834).setOnClickListener(ClickListener(this, 4))
        contentView.findViewById<View>(2131230835).setOnClickListener(ClickListener(this, 5))
        contentView.findViewById<View>(2131230836).setOnClickListener(ClickListener(this, 6))
        contentView.findViewById<View>(2131230837).setOnClickListener(ClickListener(this, 7))
        contentView.findViewById<View>(2131230838).setOnClickListener(ClickListener(this, 8))
        contentView.findViewById<View>(2131230839).setOnClickListener(ClickListener(this, 10))
        contentView.findViewById<View>(2131230840).setOnClickListener(ClickListener(this, 11))
        contentView.findViewById<View>(2131230846).setOnClickListener(ClickListener(this, 12))
        (contentView.findViewById<View>(2131230850) as Button).setOnClickListener(ClickListener(this, 13))
        val rbIds = intArrayOf(2131231365, 2131231366, 2131231367)
        val radioGroup = contentView.findViewById<RadioGroup>(2131231399)
        // mode indexes rbIds, so it must be 0, 1 or 2 here.
        radioGroup.check(rbIds[this.mode])
        radioGroup.setOnCheckedChangeListener(UnitRadioListener(rbIds, 2, this))
        // The view must be focusable in touch mode for its key listener to get hardware key
        // events.
        contentView.setFocusableInTouchMode(true)
        contentView.setOnKeyListener(KeyListener(this, 3))
    }

    internal fun loadFromArguments() {
        // Starts in mode 0, so a dialog with no arguments keeps value and sign unchanged and shows
        // HHH:MM:SS.
        resetPending = true
        mode = 0
        val args = getArguments() ?: return
        val totalSeconds = args.getInt("num")
        // Zero counts as positive.
        sign = if (totalSeconds >= 0) 1 else 0

        val abs = kotlin.math.abs(totalSeconds)
        // Whole minutes select minutes mode and anything else selects seconds: 120 gives mode 1
        // with value 2, and 90 gives mode 2 with value 90.
        mode = if (abs % 60 != 0) 2 else 1
        setFromSeconds(abs)
    }

    /**
     * Copies all arguments so the receiver gets them back, then overwrites "num" with the total
     * seconds, negated when sign is 0.
     */
    internal fun buildResultBundle(): Bundle {
        val copy = Bundle()
        val args = getArguments()
        if (args != null) {
            copy.putAll(args)
        }
        val totalSeconds = getTotalSeconds()
        copy.putInt("num", if (sign == 0) totalSeconds * -1 else totalSeconds)
        return copy
    }

    /**
     * Inverse of getTotalSeconds for input that is not negative: 3723 in mode 0 gives 10203, and
     * in mode 1 the seconds are floored to minutes, so 90 gives 1. An unknown mode leaves value
     * unchanged.
     */
    internal fun setFromSeconds(seconds: Int) {
        var remainingSeconds = seconds
        if (mode == 0) { // HHH:MM:SS
            val hours = remainingSeconds / 3600
            remainingSeconds %= 3600
            val minutes = remainingSeconds / 60
            val secs = remainingSeconds % 60
            value = secs + minutes * 100 + hours * 10000
            return
        }
        // minutes or seconds mode
        if (mode == 1) { // minutes
            remainingSeconds /= 60
        } else if (mode != 2) {
            return
        }
        value = remainingSeconds
    }
}
