/*
 * Lets the user see and change which drawn gesture triggers each player command, for the gesture
 * type named in the fragment arguments. onCreate loads that type's command map and, for any type
 * other than "common", the common map, which supplies the binding shown for commands that have
 * none of their own. onCreateView builds a table with a header row for each entry of commandGroups
 * and one row for each command. Tapping a row's binding records pendingCommand and selectedRow and
 * opens a popup; a gesture drawn on the popup then goes through updateCommandRow, which rewrites
 * the map entry, relabels the row and recolors rows that share the gesture. The close button and
 * back navigation save gesture.json and hand a result back.
 */
package app.player2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TableRow
import android.widget.TextView

import androidx.emoji2.text.q_2

import databinding.GestureSettingBinding

import java.util.Locale

import jp.gr.java_conf.dbit.common.GestureableFrameLayout
import jp.gr.java_conf.dbit.radioplayer.R
import jp.gr.java_conf.dbit.struct.GestureSetting

import app.dialog.GestureCallback
import app.dialog.GestureType
import app.dialog.PlayerAction
import app.dialog.TouchMode
import app.dialog.SettingsManager

/**
 * Acts as the back handler, so back presses reach handleBackPress or isBackHandled before the host
 * treats them.
 */
class GestureSettingFragment : BaseFragment(), BackHandler {
    /**
     * Assigned in onCreateView, so any method that touches it before the view exists throws.
     */
    lateinit var binding: GestureSettingBinding

    /**
     * Both strings are read from resources in onCreate; undefinedMessage is the label shown when
     * neither map binds a command.
     */
    private lateinit var titleText: String
    private lateinit var undefinedMessage: String

    /** The prompt shown while a command waits for its gesture (FragmentClickListener). */
    @JvmField
    var messagePleaseEdit: String? = null

    /**
     * Gesture sequences per action for the type being edited; rows read it and updateCommandRow
     * changes it. It stays null without arguments, and then no command rows are built.
     */
    private var commandMap: MutableMap<PlayerAction, List<GestureType>>? = null
    /**
     * Fallback map from the common type; null when the edited type is itself common or absent,
     * which also changes how unbound rows are colored.
     */
    private var commonMap: MutableMap<PlayerAction, List<GestureType>>? = null
    private var gestureType: String? = null
    private var gestureDetector: GestureDetector? = null

    /**
     * Non-null exactly while the popup waits for a gesture for this command; the hit-check
     * callback uses it to turn gesture tracking on.
     */
    @JvmField
    var pendingCommand: PlayerAction? = null

    /**
     * Child index of the tapped row in the command table; hideCommandPopup does not reset it, so
     * it keeps the last tapped row.
     */
    @JvmField
    var selectedRow: Int = -1

    // Opens the gesture popup for the tapped command row.
    private val commandClickListener = View.OnClickListener { view ->
        val row = view.parent as? TableRow ?: return@OnClickListener
        // The row's tag and id were set in onCreateView to the action and to the row's own child
        // index, so getChildAt(selectedRow) finds this row again. The listener sits on the label,
        // so the label must be a direct child of the row.
        pendingCommand = row.tag as? PlayerAction
        selectedRow = row.id
        binding.commandPopup.visibility = View.VISIBLE
    }

    fun saveAndClose() {
        if (!isAdded) return
        // isAdded is checked again after the write, since the fragment may have been detached
        // meanwhile and activity would then be unusable.
        SettingsManager.writeJsonFile("gesture.json",
            GestureSetting.loadSetting(), GestureSetting.structType)
        if (!isAdded) return
        val activity = this.activity ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.root.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)
        val intent = Intent().apply {
            putExtra("NEED_RESTART", false)
        }
        // Reports success with NEED_RESTART set to false.
        setFragmentResult(true, intent)
    }

    fun hideCommandPopup() {
        pendingCommand = null
        binding.commandPopup.visibility = View.GONE
        // Also sends event 6000 with no text, the same event that shows the gesture drawn so far.
        dispatchCommand(null, 6000, null)
    }

    fun updateCommandRow(orderer: List<GestureType>?) {
        val context = this.context ?: return
        val action = pendingCommand ?: return
        val row = selectedRow
        // action and row are captured first because hideCommandPopup clears pendingCommand.
        hideCommandPopup()

        val commandMap = commandMap ?: return
        // The previous gesture is kept so rows that shared it can be recolored once this command
        // no longer uses it.
        val oldOrderer = commandMap.getOrDefault(action, emptyList())
        if (orderer != null) {
            commandMap[action] = orderer.toList()
        } else {
            commandMap.remove(action)
        }

        val view = binding.tableLayoutCommand.getChildAt(row) as TableRow
        val label = view.findViewById<TextView>(R.id.action_label)

        val newOrderer = commandMap[action]
        val commonMap = commonMap
        val commonOrderer = if (commonMap != null && newOrderer == null) commonMap[action] else null

        // When the command has no own binding, the common map's gesture is shown instead; if
        // neither has one, undefinedMessage is used.
        val message = q_2.n(newOrderer ?: commonOrderer)
        label.text = message ?: undefinedMessage

        // Number of commands bound to the same gesture.
        var count = 0
        if (commandMap.isNotEmpty()) {
            for (entry in commandMap.entries) {
                if (entry.value == newOrderer) count++
            }
        }
        val color = when {
            newOrderer == null && commonOrderer != null -> context.getColor(R.color.theme_accent_secondary)
            // Together with the branch above, any command without its own binding gets the accent
            // color whenever a common map exists.
            newOrderer == null && commonOrderer == null && commonMap != null -> context.getColor(R.color.theme_accent_secondary)
            else -> context.getColor(if (count > 1) R.color.theme_warning else R.color.theme_secondary_text)
        }
        label.setTextColor(color)

        if (count > 1) {
            refreshRowColors(orderer)
        }
        // Example: HOME moves from the sequence it shared with BACK to a new one; refreshing the
        // old sequence drops BACK's count to 1 and its warning color.
        if (oldOrderer.isNotEmpty() && oldOrderer != orderer) {
            refreshRowColors(oldOrderer)
        }
    }

    /**
     * Finds the table rows whose binding equals target by walking commandGroups in the order
     * onCreateView built the table, and sets each row's color from how many commands share that
     * sequence.
     */
    private fun refreshRowColors(target: List<GestureType>?) {
        val context = this.context ?: return
        val table = binding.tableLayoutCommand
        val commandMap = commandMap ?: return
        // Starting at 1 and stepping once for each group header puts the first item of the first
        // group at child index 2. Each item then advances one row, plus one more when item.index
        // is non-null.
        var row = 1
        for (group in commandGroups) {
            row++
            for (item in group.items) {
                val orderer1 = commandMap[item.order]
                if (orderer1 == target) {
                    val tr = table.getChildAt(row) as TableRow
                    val tv = tr.findViewById<TextView>(R.id.action_label)
                    var count = 0
                    if (commandMap.isNotEmpty()) {
                        for (entry in commandMap.entries) {
                            if (entry.value == orderer1) count++
                        }
                    }
                    tv.setTextColor(context.getColor(if (count > 1) R.color.theme_warning else R.color.theme_secondary_text))
                }
                if (item.index != null) row++
                row++
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        titleText = getString(R.string.setting_title_gesture)
        undefinedMessage = getString(R.string.toast_gesture_no_command)
        messagePleaseEdit = getString(R.string.gesture_draw_prompt)

        val arguments = this.arguments
        if (arguments != null) {
            val gestureType = arguments.getString("gesture_type", null)
            commandMap = GestureSetting.commandMapFor(gestureType)
            // Editing the common type leaves commonMap null, so there is no fallback for it.
            this.commonMap = if (gestureType == null || gestureType == "common") null else GestureSetting.commandMapFor(null)
            this.gestureType = gestureType
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = GestureSettingBinding.inflate(inflater, container, false)
        this.binding = binding

        binding.buttonClose.setOnClickListener { saveAndClose() }
        // The left button clears the pending command's binding and the right button cancels
        // without changing it.
        binding.leftButton.setOnClickListener { updateCommandRow(null) }
        binding.rightButton.setOnClickListener { hideCommandPopup() }

        val gestureName = when (gestureType) {
            "controller" -> getString(R.string.gesture_setting_controller)
            "video" -> getString(R.string.gesture_setting_video)
            else -> getString(R.string.gesture_setting_player)
        }
        binding.titleView.setText(
            String.format(Locale.US, getString(R.string.setting_title_gesture_fmt), gestureName))

        val context = this.context
        if (context != null) {
            val table = binding.tableLayoutCommand
            val commandMap = commandMap
            if (commandMap != null) {
                for (group in commandGroups) {
                    // Inflating with the table as root attaches the row to it, so the new row is
                    // the table's last child.
                    layoutInflater.inflate(R.layout.row_gesture_command_grouping, table)
                    val groupRow = table.getChildAt(table.childCount - 1) as TableRow
                    val groupLabel = groupRow.getChildAt(0) as TextView
                    groupLabel.text = getString(group.position)
                    for (item in group.items) {
                        val action = item.order
                        val name = q_2.r(context, action)
                        layoutInflater.inflate(R.layout.row_gesture_command, table)
                        val row = table.getChildAt(table.childCount - 1) as TableRow
                        // The id is the row's child index, which is later passed to getChildAt.
                        row.id = table.childCount - 1
                        row.tag = action

                        val actionLabel = row.getChildAt(0) as TextView
                        actionLabel.text = name
                        val label = row.findViewById<TextView>(R.id.action_label)
                        val orderer = commandMap[action]
                        val commonMap = commonMap
                        val commonOrderer = if (commonMap != null && orderer == null) commonMap[action] else null
                        label.text = q_2.n(orderer ?: commonOrderer) ?: undefinedMessage
                        label.setOnClickListener(commandClickListener)

                        var count = 0
                        if (commandMap.isNotEmpty()) {
                            for (entry in commandMap.entries) {
                                if (entry.value == orderer) count++
                            }
                        }
                        label.setTextColor(
                            when {
                                orderer == null && commonOrderer != null -> context.getColor(R.color.theme_accent_secondary)
                                orderer == null && commonOrderer == null && commonMap != null -> context.getColor(R.color.theme_accent_secondary)
                                else -> context.getColor(if (count > 1) R.color.theme_warning else R.color.theme_secondary_text)
                            }
                        )
                    }
                }
            }
        }

        val gestureView = binding.root as? GestureableFrameLayout
        gestureView?.setCallback(object : GestureCallback {
            // The gesture drawn so far is shown in the message area (event 6000).
            override fun onGesturesCleared(gestures: List<GestureType>) {
                // Runs while drawing, so the message area follows the gesture as it grows.
                dispatchCommand(q_2.n(gestures), 6000, null)
            }

            override fun onGestureDetected(orderer: List<GestureType>) {
                // With no command pending, the popup is closed and the gesture is passed to
                // dispatchCommand with code -1 and the root view.
                if (pendingCommand == null) {
                    hideCommandPopup()
                    dispatchCommand(binding.root, -1, orderer)
                } else {
                    val row = selectedRow
                    val tableRow = binding.tableLayoutCommand.getChildAt(row) as TableRow
                    val tv = tableRow.findViewById<TextView>(R.id.action_label)
                    tv.setText(q_2.n(orderer))
                    // updateCommandRow then sets the label text again and colors it.
                    updateCommandRow(orderer)
                }
            }

            override fun onLongPress(x: Float, y: Float) {}

            override fun onScrollMoved(delta: Float, distance: Float) {}
        })
        // Gestures are tracked only while a command waits for one.
        gestureView?.setHitCheckCallback { _ ->
            if (pendingCommand != null) TouchMode.ENABLE else TouchMode.DISABLE
        }
        val context1 = requireContext()
        gestureDetector = GestureDetector(context1, GestureHandler(this, gestureView))
        binding.commandPopup.setOnTouchListener { _, event ->
            gestureDetector?.onTouchEvent(event)
            // Returning true consumes every touch on the popup, so views under it receive none
            // while it is open.
            true
        }

        return binding.root
    }

    /**
     * Always saves and closes, whether or not the popup is open.
     */
    override fun isBackHandled(): Boolean {
        saveAndClose()
        return true
    }

    override fun handleBackPress(): Boolean {
        // A back press while the popup is open only cancels it; the next one saves and closes.
        if (pendingCommand != null) {
            hideCommandPopup()
            return true
        }
        saveAndClose()
        return true
    }

    companion object {
        /**
         * The group and item order sets the table's row order, which refreshRowColors recomputes.
         * Each group's position is the string resource of its header row.
         */
        @JvmField
        val commandGroups: List<ItemHolder> = listOf(
            ItemHolder().apply {
                position = R.string.drawer_group_playback_operation
                items = listOf(
                    OrderHolder(PlayerAction.BACK),
                    OrderHolder(PlayerAction.JUMP_TO_TOP),
                    OrderHolder(PlayerAction.JUMP_TO_BOTTOM),
                    OrderHolder(PlayerAction.DRAWER_LEFT),
                    OrderHolder(PlayerAction.DRAWER_RIGHT),
                    OrderHolder(PlayerAction.SLEEP_TIMER),
                    OrderHolder(PlayerAction.VOLUME),
                    OrderHolder(PlayerAction.HOME),
                    OrderHolder(PlayerAction.EXIT)
                )
            },
            ItemHolder().apply {
                position = R.string.drawer_group_playback_overlay
                items = listOf(
                    OrderHolder(PlayerAction.PLAYLIST),
                    OrderHolder(PlayerAction.CHAPTER),
                    OrderHolder(PlayerAction.DETAIL),
                    OrderHolder(PlayerAction.SETTING)
                )
            },
            ItemHolder().apply {
                position = R.string.drawer_group_playlist_operation
                items = listOf(OrderHolder(PlayerAction.BACK_FOLDER))
            },
            ItemHolder().apply {
                position = R.string.drawer_group_playback_view
                items = listOf(
                    OrderHolder(PlayerAction.VIDEO_WINDOW),
                    OrderHolder(PlayerAction.FULLSCREEN)
                )
            },
            ItemHolder().apply {
                position = R.string.drawer_group_playback_media
                items = listOf(
                    OrderHolder(PlayerAction.CONTROLLER_OPEN_CLOSE),
                    OrderHolder(PlayerAction.MEDIA_PLAY_PAUSE),
                    OrderHolder(PlayerAction.MEDIA_STOP),
                    OrderHolder(PlayerAction.MEDIA_REWIND),
                    OrderHolder(PlayerAction.MEDIA_FORWARD),
                    OrderHolder(PlayerAction.MEDIA_PREVIOUS),
                    OrderHolder(PlayerAction.MEDIA_NEXT),
                    OrderHolder(PlayerAction.PLAYPLAYLIST)
                )
            }
        )
    }
}
