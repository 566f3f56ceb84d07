/*
 * A time-entry dialog that also lets the user pick a skip command from one of two lists: backward
 * (prevCommands) or forward (nextCommands). onCreateDialog reads the arguments, finds the current
 * command to set selectedIndex and selectedDirection, lets TimeDialog load the time, then builds
 * the view and fills the radio group from the chosen list. Both lists sit in the companion, so
 * every instance shares them, and they must be assigned before populateRadioButtons or sendResult
 * runs. sendResult adds the chosen command to the base time bundle.
 */
package app.chapter

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import app.widget.ClickHandler

internal class SkipCommandDialog : TimeDialog() {

    /**
     * The list that sendResult reads the command from; it is set in onCreateDialog to match the
     * direction found there.
     */
    lateinit var commandList: Array<String>

    /**
     * Default direction from the "dir" argument, where 0 is backward and 1 is forward.
     */
    var direction: Int = 0
    var selectedDirection: Int = 0
    /** Same as selectedDirection. */
    var activeDirection: Int
        get() = selectedDirection
        set(value) { selectedDirection = value }
    @JvmField
    var selectedIndex: Int = 0
    public override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = getArguments()
        // With no arguments, these fall back to forward, 60 seconds and a one-item default list
        // for each direction.
        direction = args?.getInt("dir") ?: 1
        val initialSeconds = args?.getInt("num") ?: 60
        val currentCommand = args?.getString("command", "") ?: ""
        prevCommands = args?.getStringArray("prev") ?: arrayOf("prev_skip")
        nextCommands = args?.getStringArray("forward") ?: arrayOf("next_skip")

        // Determine selectedIndex and selectedDirection
        selectedIndex = -1
        var selectedDirection = -1
        // The backward list is searched first, so a command present in both lists counts as
        // backward.
        for (i in prevCommands.indices) {
            if (currentCommand == prevCommands[i]) {
                selectedIndex = i
                selectedDirection = 0
                break
            }
        }
        if (selectedDirection < 0) {
            for (i in nextCommands.indices) {
                if (currentCommand == nextCommands[i]) {
                    selectedIndex = i
                    selectedDirection = 1
                    break
                }
            }
        }
        // An unknown or empty command falls back to the first command of the default direction.
        if (selectedDirection < 0) {
            selectedDirection = direction
            selectedIndex = 0
        }
        // Type written back to the arguments: 2 for a whole number of minutes, else 1
        val mode = if (initialSeconds % 60 == 0) 2 else 1

        this.selectedDirection = selectedDirection
        commandList = if (selectedDirection == 0) prevCommands else nextCommands

        args?.putBoolean("enable", true)

        // For example, 120 seconds gives 2 and 90 gives 1.
        args?.putInt("type", mode)
        // Sets sign, mode and value from "num" before bindButtons draws the display.
        loadFromArguments()
        val builder = AlertDialog.Builder(requireActivity())
        val inflater = View.inflate(requireActivity(), 2131427398, null)
        contentView = inflater
        val title = inflater!!.findViewById<TextView>(2131231536)
        val titleField = args?.getString("title") ?: ""
        title.setText(titleField)

        val radioGroup = inflater!!.findViewById<RadioGroup>(2131231398)
        radioGroup.setOnCheckedChangeListener(CommandRadioListener(this))

        val useCheckbox = inflater!!.findViewById<CheckBox>(2131230942)
        // Checked when the selected command came from the list opposite to "dir".
        val checked = selectedDirection != direction
        useCheckbox.setChecked(checked)
        useCheckbox.setOnClickListener(ClickHandler(this, 7))

        populateRadioButtons()
        bindButtons()
        builder.setView(inflater)
                .setNegativeButton(
                    getString(2131820708),
                    ConfirmListener(this, 0)
                )
                .setPositiveButton(
                    getString(2131820711),
                    ConfirmListener(this, 1)
                )
        return builder.create()
    }

    /**
     * Extends the time result with commandList[selectedIndex]; that index must be within
     * commandList.
     */
    override fun sendResult(hasResult: Boolean) {
        val resultArgs = buildResultBundle()
        resultArgs.putString("command", commandList[selectedIndex])
        sendFlagResult(hasResult, resultArgs)
    }

    /**
     * Rebuilds the radio group from the list for selectedDirection. Each button's id is set to its
     * index, so a checked id maps straight back to a list position. Labels come from
     * commandLabels, and a command with no entry gets null text.
     */
    fun populateRadioButtons() {
        // Does nothing when the dialog has no context.
        val ctx = getContext() ?: return
        val radioGroup = contentView.findViewById<RadioGroup>(2131231398)
        radioGroup.clearCheck()
        radioGroup.removeAllViews()
        val inflater = LayoutInflater.from(requireActivity())
        val commands = if (selectedDirection == 0) prevCommands else nextCommands
        for (idx in commands.indices) {
            val rb = inflater.inflate(2131427516, null) as RadioButton
            radioGroup.addView(rb, idx)
            rb.id = idx
            val res = commandLabels[commands[idx]]
            rb.text = res?.let { ctx.getResources().getString(it) }
            rb.setChecked(selectedIndex == idx)
        }
    }

    companion object {
        lateinit var prevCommands: Array<String>
        lateinit var nextCommands: Array<String>
        /** Same as prevCommands and nextCommands. */
        val commandPrev: Array<String> get() = prevCommands
        val commandNext: Array<String> get() = nextCommands

        /**
         * Maps command keys to label string resources, keeping insertion order.
         */
        @JvmField
        val commandLabels: LinkedHashMap<String, Int> = linkedMapOf(

            "prev_chapter" to 2131821043,
            "prev_track" to 2131821044,
            "prev_top" to 2131821047,
            "prev_skip" to 2131821045,
            "next_chapter" to 2131821041,
            "next_track" to 2131821039,
            "next_ffw" to 2131821036,
            "next_skip" to 2131821037,
            "prev_ch" to 2131821042,
            "next_ch" to 2131821040
        )

    }
}
