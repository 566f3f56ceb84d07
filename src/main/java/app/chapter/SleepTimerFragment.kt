/*
 * Shows a sleep timer dialog with two pages: preset buttons built from a comma-separated setting,
 * and a numeric keypad that pageState and updateVisibility switch between. onCreate reads the
 * sleep mode flag from the arguments. onCreateDialog then inflates the layout, builds the presets,
 * gives each button and the key listener a numeric code, and sets up an app volume slider with
 * step buttons and a lock switch. The volume cap is written to settings when the dialog is built.
 * Those settings are saved, with a broadcast, when the dialog is cancelled or dismissWithBroadcast
 * runs.
 */
package app.chapter

import jp.gr.java_conf.dbit.radioplayer.R

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView

import java.util.Locale

import jp.gr.java_conf.dbit.service.AppService

import app.chapter.databinding.DialogSleepTimerBinding
import app.dialog.SettingsManager
import app.overlay.AppHelper
import app.player2.AppState
import app.view.ViewUtils
import app.util.AppUtils
import app.widget.CallbackLambda

// スリープタイマー設定フラグメント。
class SleepTimerFragment : ChapterEditDialog() {
    /**
     * Assigned only in onCreateDialog, so updateVisibility and updateVolumeLabel must not run
     * before it.
     */
    lateinit var binding: DialogSleepTimerBinding
    /**
     * When true, loadPresets appends the extra -1 entry after the current entry.
     */
    var sleepMode = false
    @JvmField
    val presetList = arrayListOf<Int>()
    @JvmField
    var presetContainer: ViewGroup? = null
    @JvmField
    var pageState = 0 // 0:presets / 1:numpad
    @JvmField
    var appVolume = 0
    val maxVolume = 100
    lateinit var seekBarApp: SeekBar

    /**
     * Set in onCreateDialog; dismissWithBroadcast calls save on it, so it depends on the dialog
     * having been built.
     */
    lateinit var sd: SettingsManager


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            sleepMode = args.getBoolean(SLEEP_MODE)
        }
        // Reset so the dialog always opens on the preset page.
        pageState = 0
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Use a builder for creating the dialog
        val builder = AlertDialog.Builder(requireContext())
        // Setup custom view for the dialog
        // Get layout inflater
        val inflater = layoutInflater
        // Inflated with no parent because the view becomes the AlertDialog's custom view, hence
        // the suppressed lint warning.
        val rootView = inflater.inflate(R.layout.dialog_sleep_timer, null, false)
        binding = DialogSleepTimerBinding.bind(rootView)
        loadPresets(binding.flexboxPresets)
        updateVisibility()

        // content must be set before updateDisplay and the findViewById calls below, which all go
        // through it.
        content = binding.root
        updateDisplay()

        // ボタンのクリックイベントを設定
        content.findViewById<View>(R.id.buttonOk).setOnClickListener(KeypadClickListener(this, 10))
        content.findViewById<View>(R.id.buttonDel).setOnClickListener(KeypadClickListener(this, 14))
        content.findViewById<View>(R.id.buttonCancel).setOnClickListener(KeypadClickListener(this, 15))

        content.findViewById<View>(R.id.buttonNum0).setOnClickListener(KeypadClickListener(this, 1))
        content.findViewById<View>(R.id.buttonNum1).setOnClickListener(KeypadClickListener(this, 2))
        content.findViewById<View>(R.id.buttonNum2).setOnClickListener(KeypadClickListener(this, 3))
        content.findViewById<View>(R.id.buttonNum3).setOnClickListener(KeypadClickListener(this, 4))
        content.findViewById<View>(R.id.buttonNum4).setOnClickListener(KeypadClickListener(this, 5))
        content.findViewById<View>(R.id.buttonNum5).setOnClickListener(KeypadClickListener(this, 6))
        content.findViewById<View>(R.id.buttonNum6).setOnClickListener(KeypadClickListener(this, 7))

        content.findViewById<View>(R.id.buttonNum10).setOnClickListener(KeypadClickListener(this, 11))
        content.findViewById<View>(R.id.buttonNum15).setOnClickListener(KeypadClickListener(this, 12))
        content.findViewById<View>(R.id.buttonNum20).setOnClickListener(KeypadClickListener(this, 13))

        // キー入力イベントを設定
        content.setFocusableInTouchMode(true)
        // Focusable in touch mode so the root view can receive hardware key events.
        content.setOnKeyListener(KeyListener(this, 1))

        val listener0 = KeypadClickListener(this, 0)
        content.findViewById<Button>(R.id.buttonSave).setOnClickListener(listener0)
        val listener1 = KeypadClickListener(this, 8)
        content.findViewById<Button>(R.id.buttonDismiss).setOnClickListener(listener1)
        val listener2 = KeypadClickListener(this, 9)
        content.findViewById<Button>(R.id.buttonApply).setOnClickListener(listener2)


        val currentCue = AppState.cueList

        // / アプリ音量設定
        sd = AppHelper.getSaveData() // 設定データの取得
        appVolume = sd.getInt("app_volume") // マスタ音量
        // Example: app_volume 80 with a stored cap of 50 gives appVolume 50, and a cap of -1 keeps
        // 80.
        val lastValue = sd.getInt("sleep_volume_app") // 音量が上限値でロックされていれば取得
        if (lastValue != -1) {
            appVolume = minOf(appVolume, lastValue)
        }
        // / 上限値設定
        sd.setInt(appVolume, "sleep_volume_app")


        seekBarApp = binding.seekBarVolumeApp
        // Range 0 to 100 matches the denominator shown by updateVolumeLabel.
        seekBarApp.max = maxVolume
        seekBarApp.progress = appVolume
        seekBarApp.setOnSeekBarChangeListener(SeekBarListener(0, this))

        // Codes 0 and 1 step the volume down and up, and preset buttons share the same listener
        // class with code 2.
        val l = PlayerClickListener3(this, 0)
        binding.buttonDown.setOnClickListener(l)
        val m = PlayerClickListener3(this, 1)
        binding.buttonUp.setOnClickListener(m)
        updateVolumeLabel()

        // 音量連動スイッチ
        run {
            val l = SwitchCheckListener(this, 0)
            binding.checkVolumeEnable.setOnCheckedChangeListener(l)
            // The listener is attached first, so setting isChecked here can invoke it if the state
            // differs from the layout's.
            val isLock = sd.getBoolean("sleep_volume_enable")
            binding.checkVolumeEnable.isChecked = isLock
            if (!isLock) {
                // With the lock off, the volume panel starts hidden.
                ViewUtils.setVisibleAnimated(binding.layoutVolumeApp, false)
            }
        }

        // Create the dialog with the custom view
        builder.setView(binding.root)
        val dialog = builder.create()
        return dialog
    }


    override fun onCancel(dialog: DialogInterface) {
        // Cancelling still saves settings and broadcasts rather than discarding changes.
        dismissWithBroadcast()
    }

    /**
     * 変更を保存してブロードキャストしてからダイアログを閉じる。
     */
    fun dismissWithBroadcast() {
        // 変更を保存
        sd.save()

        val reference = AppService.instanceRef
        // アプリ音量の変更をブロードキャストする
        AppUtils.broadcastAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_APP_VOLUME")

        val result = Bundle()
        sendFlagResult(false, result)
        dismiss()
    }

    fun addPresetView(container: ViewGroup?, sec: Int) {
        val view = layoutInflater.inflate(R.layout.preset_button, null)
        val text = view.findViewById<TextView>(R.id.textButton)
        // Values -2, -1 and 0 get fixed labels, and others show whole minutes: 900 gives 15 plus
        // the suffix, and 90 gives 1 because integer division drops the seconds.
        val label = when (sec) {
            -2 -> getString(R.string.item_sleep_current)
            -1 -> getString(R.string.item_sleep_add)
            0 -> getString(R.string.item_sleep_eot)
            else -> "${sec / 60}${getString(R.string.time_min_suffix)}"
        }
        text.text = label
        // The tag carries the seconds, for example sleep:900, so the shared click listener can
        // tell presets apart.
        text.tag = "sleep:$sec"
        text.setOnClickListener(PlayerClickListener3(this, 2))
        text.setOnLongClickListener(ItemLongClickListener(this, sec))
        // With a null container the view is inflated but never added.
        container?.addView(view)
    }

    fun loadPresets(container: ViewGroup?) {
        presetContainer = container
        val currentCue = AppState.cueList
        val settings = AppHelper.getSaveData()
        val text = settings.getString("sleep_preset")
        // Empty entries are skipped. Every other comma-separated entry must be an integer, and
        // toInt throws on a non-numeric entry.
        val items = text.split(",").toMutableList()
        presetList.clear()
        for (item in items) {
            if (item.isBlank()) continue
            presetList.add(item.toInt())
        }

        container?.removeAllViews()
        for (sec in presetList) {
            addPresetView(container, sec)
        }
        // The current entry always follows the saved presets.
        addPresetView(container, -2)
        if (sleepMode) {
            addPresetView(container, -1)
        }
    }

    fun updateVolumeLabel() {
        // Locale.US keeps ASCII digits whatever the device locale, for example 50 / 100.
        val text = String.format(Locale.US, "%d / %d", appVolume, maxVolume)
        binding.textVolumeValue.text = text
    }

    fun showNumpad(index: Int, sec: Int) {
        // Stored in the arguments Bundle so the edited preset's index and seconds persist with the
        // fragment.
        val args = arguments ?: Bundle()
        args.putInt("numpad_index", index)
        args.putInt("numpad_sec", sec)
        arguments = args

        startNewInput = true
        mode = 1
        // The keypad edits whole minutes, so 900 seconds becomes 15.
        value = sec / 60
        updateDisplay()

        // 既存プリセットの編集時のみ表示
        content.findViewById<Button>(R.id.buttonSave)?.let {
            // A non-negative index means an existing preset is being edited.
            it.visibility = if (index >= 0) View.VISIBLE else View.GONE
        }

        @Suppress("UNCHECKED_CAST")
        listener = CallbackLambda(this, 4) as (Bundle?) -> Unit
        pageState = 1
        updateVisibility()
    }

    fun updateVisibility() {
        // Values 0 and 1 each show one page, and any other value hides both.
        binding.layoutPresets.visibility = if (pageState == 0) View.VISIBLE else View.GONE
        binding.layoutNumpad.visibility = if (pageState == 1) View.VISIBLE else View.GONE
    }

    companion object {
        const val SLEEP_MODE = "sleep_mode"
    }
}
