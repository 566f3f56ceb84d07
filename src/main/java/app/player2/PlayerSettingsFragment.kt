/*
 * Runs the player settings screen. onCreateView binds the layout by hand, loads each control from
 * AppHelper's save data and wires clicks to numbered SettingsClickListener codes and editor
 * dialogs. Values edited in dialogs sit in this fragment's fields and maps until saveSettings
 * writes them back together; a back press then saves and closes with a NEED_RESTART flag.
 * buildExportData packs favorites, play history and a JSON string of settings into an
 * ExportStruct1xx. Since binding is lateinit, every method that touches views must run after
 * onCreateView.
 */
package app.player2

import jp.gr.java_conf.dbit.radioplayer.R

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBindings

import com.google.android.flexbox.FlexboxLayout
import com.google.android.gms.internal.ads.cp

import java.util.Locale
import java.util.regex.Pattern

import jp.gr.java_conf.dbit.common.GestureableLinearLayout
import jp.gr.java_conf.dbit.struct.ExportHistory1xx
import jp.gr.java_conf.dbit.struct.ExportStruct1xx
import jp.gr.java_conf.dbit.struct.HistoryObject1xx

import org.json.JSONException
import org.json.JSONObject

import app.overlay.AppHelper
import app.dialog.SettingsManager
import app.dialog.PlayerAction
import app.dialog.RadioTagListener
import app.explorer.ActivityResultHandler
import app.explorer.CloudHelper
import app.explorer.DriveFile
import app.explorer.FavoritesRoot
import app.chapter.TimerDialog
import app.player.PlaybackEngine2
import history.HistoryDatabase
import app.explorer.FavoritesRoot as FavoriteStores
import app.player2.FragmentResultCallback as SettingsUpdateCallback
import app.player2.CueTrackLoader as HistoryEntry
import app.view.ViewUtils
import app.databinding.PlayerSettingsBinding

class PlayerSettingsFragment : BaseFragment(), BackHandler {

    /**
     * Radio button ids in stored-index order: the saved "theme" value is an index into this array,
     * and saveSettings turns the checked id back into an index with indexOf.
     */
    val themeButtonIds = arrayOf(2131231384, 2131231385, 2131231383)
    /**
     * Same index-to-button mapping for the stored "replay_gain" value; index 0 is the first id
     * here.
     */
    val replayGainButtonIds = arrayOf(2131231390, 2131231389, 2131231386)
    /**
     * A true "use_timestretchapi" picks the second id and false picks the first.
     */
    val timeStretchButtonIds = arrayOf(R.id.button_time_stretch_on, R.id.button_time_stretch_off)
    @JvmField
    var gainMode = 2

    /**
     * Written as the name of the exported structure in buildExportData.
     */
    @JvmField
    val appName = "RadioPlayer"
    @JvmField
    val settingsVersion = "2"

    /**
     * The one toast on screen, kept so showToast can cancel it before showing the next.
     */
    var toast: Toast? = null
    /**
     * Assigned once in onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: PlayerSettingsBinding
    /**
     * Theme index as loaded, or -1 when the stored value has no matching button; saveSettings
     * compares the checked index against it to decide whether a restart is needed.
     */
    var themeIndex = -1
    /** Set when a change needs the app restarted; the backup callbacks set it after a restore. */
    @JvmField
    var settingsChanged = false
    /**
     * Alias for settingsChanged, so setting either one sets both.
     */
    var needRestart: Boolean
        get() = settingsChanged
        set(value) {
            settingsChanged = value
        }
    companion object {

        /**
         * Formats a gain with one decimal and an explicit sign, using US locale so the decimal
         * point is always a dot. For example, -1.5 gives "-1.5dB" and 2.0 gives "+2.0dB". Zero,
         * including -0.0 since it compares equal to 0f, gives "±0.0dB".
         */
        fun formatDb(value: Float): String {
            if (value == 0f) return "±0.0dB"
            return if (value < 0f) String.format(Locale.US, "-%.1fdB", -value)
            else String.format(Locale.US, "+%.1fdB", value)
        }
    }

    // The host activity and the application context, for the backup callbacks.
    fun getHostActivity(): FragmentActivity? = activity

    /**
     * Null when the fragment has no context, such as before attach or after detach.
     */
    fun getAppContext(): Context? = context?.applicationContext

    /**
     * Throws IllegalStateException when the fragment is not attached, unlike getAppContext.
     */
    fun requireAppContext(): Context = requireContext().applicationContext

    /** The old (1xx) export structure; see buildExportData. */
    fun buildExportStruct(): ExportStruct1xx? = buildExportData()

    /**
     * Inflates the settings layout, checks and binds every view, then fills each control from the
     * saved settings. Some controls are written straight to storage by their own listeners.
     * Others, such as the check boxes and the theme group, are only read back in saveSettings.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.activity_settings, container, false)

        // Every view of the layout must exist; a missing one aborts with its resource name
        fun <T : View> findRequiredView(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        // Each lookup throws at once if the view is absent, so a layout missing any of these ids
        // fails here rather than later on a binding field.
        val buttonBackup = findRequiredView<Button>(2131230852)
        val buttonButtonCommand = findRequiredView<Button>(2131230823)
        val buttonCustomSkip = findRequiredView<Button>(2131230854)
        val buttonDefaultSkip = findRequiredView<Button>(2131230855)
        val buttonExport = findRequiredView<Button>(2131230856)
        val buttonFolderSetting = findRequiredView<Button>(2131230861)
        val buttonHelp = findRequiredView<Button>(2131230866)
        val buttonImport = findRequiredView<Button>(2131230869)
        val buttonLicense = findRequiredView<Button>(2131230870)
        val buttonPrivacyPolicy = findRequiredView<Button>(2131230871)
        val buttonReview = findRequiredView<Button>(2131230873)
        val buttonSpeedPreset = findRequiredView<Button>(2131230904)
        val buttonSupport = findRequiredView<Button>(2131230905)
        val checkBoxAddSkipButton = findRequiredView<CheckBox>(2131230933)
        val checkBoxCallComeback = findRequiredView<CheckBox>(2131230934)
        val checkBoxIgnoreFocusLost = findRequiredView<CheckBox>(2131230936)
        val checkBoxAddTitleLine = findRequiredView<CheckBox>(2131230938)
        val checkBoxNotificationFastButton = findRequiredView<CheckBox>(2131230939)
        val checkBoxNotificationSkip = findRequiredView<CheckBox>(2131230940)
        val checkBoxNotificationSpeed = findRequiredView<CheckBox>(2131230941)
        val checkBoxLimiter = findRequiredView<CheckBox>(2131230948)
        val checkBoxPauseEnable = findRequiredView<CheckBox>(2131230949)
        val checkBoxQuickControl = findRequiredView<CheckBox>(2131230950)
        val checkBoxSilentSearch = findRequiredView<CheckBox>(2131230951)
        val checkBoxSilentSkip = findRequiredView<CheckBox>(2131230952)
        val imageButtonBack = findRequiredView<ImageButton>(2131231134)
        // The results of this lookup and the ones below that are not stored still make the
        // layout's presence check cover those views.
        findRequiredView<FlexboxLayout>(2131231178)
        val layoutExpandRootBackup = findRequiredView<LinearLayout>(2131231183)
        val layoutExpandRootDisplay = findRequiredView<LinearLayout>(2131231184)
        val layoutExpandRootLink = findRequiredView<LinearLayout>(2131231187)
        val layoutExpandRootPlay = findRequiredView<LinearLayout>(2131231189)
        val layoutExpandRootReplayGain = findRequiredView<LinearLayout>(2131231192)
        findRequiredView<LinearLayout>(2131231203)
        findRequiredView<RadioButton>(2131231383)
        findRequiredView<RadioButton>(2131231384)
        findRequiredView<RadioButton>(2131231385)
        findRequiredView<RadioButton>(2131231386)
        findRequiredView<RadioButton>(2131231389)
        findRequiredView<RadioButton>(2131231390)
        findRequiredView<RadioButton>(R.id.button_time_stretch_off)
        findRequiredView<RadioButton>(R.id.button_time_stretch_on)
        val radioGroupTheme = findRequiredView<RadioGroup>(2131231393)
        val radioGroupIgnorePlayButton = findRequiredView<RadioGroup>(2131231394)
        val radioGroupReplayGain = findRequiredView<RadioGroup>(2131231395)
        val radioGroupTimeStretch = findRequiredView<RadioGroup>(2131231397)
        val scrollView = findRequiredView<ScrollView>(2131231429)
        val textViewTimeStretchInfo = findRequiredView<TextView>(2131231505)
        val textViewCueAutoSkip = findRequiredView<TextView>(2131231513)
        val textViewAutorewindPause = findRequiredView<TextView>(2131231534)
        val textViewAutorewindStop = findRequiredView<TextView>(2131231535)
        val textViewReplayGainWith = findRequiredView<TextView>(2131231558)
        val textViewReplayGainWithout = findRequiredView<TextView>(2131231559)
        val textViewSilentDuration = findRequiredView<TextView>(2131231561)
        val textViewSilentThreshold = findRequiredView<TextView>(2131231562)
        val textViewSilentSkipDuration = findRequiredView<TextView>(2131231563)
        val textViewSilentSkipThreshold = findRequiredView<TextView>(2131231564)
        findRequiredView<TextView>(2131231573)
        val textViewTitle = findRequiredView<TextView>(2131231531)

        // The argument order must match the PlayerSettingsBinding constructor exactly, because the
        // views are passed by position.
        binding = PlayerSettingsBinding(
            root as GestureableLinearLayout,
            buttonBackup,
            buttonButtonCommand,
            buttonCustomSkip,
            buttonDefaultSkip,
            buttonExport,
            buttonFolderSetting,
            buttonHelp,
            buttonImport,
            buttonLicense,
            buttonPrivacyPolicy,
            buttonReview,
            buttonSpeedPreset,
            buttonSupport,
            checkBoxAddSkipButton,
            checkBoxCallComeback,
            checkBoxIgnoreFocusLost,
            checkBoxAddTitleLine,
            checkBoxNotificationFastButton,
            checkBoxNotificationSkip,
            checkBoxNotificationSpeed,
            checkBoxLimiter,
            checkBoxPauseEnable,
            checkBoxQuickControl,
            checkBoxSilentSearch,
            checkBoxSilentSkip,
            imageButtonBack,
            layoutExpandRootBackup,
            layoutExpandRootDisplay,
            layoutExpandRootLink,
            layoutExpandRootPlay,
            layoutExpandRootReplayGain,
            radioGroupTheme,
            radioGroupIgnorePlayButton,
            radioGroupReplayGain,
            radioGroupTimeStretch,
            scrollView,
            textViewTimeStretchInfo,
            textViewCueAutoSkip,
            textViewAutorewindPause,
            textViewAutorewindStop,
            textViewReplayGainWith,
            textViewReplayGainWithout,
            textViewSilentDuration,
            textViewSilentThreshold,
            textViewSilentSkipDuration,
            textViewSilentSkipThreshold,
            textViewTitle
        )

        // --- リスナー設定 ---
        imageButtonBack.setOnClickListener(SettingsClickListener(this, 0))
        // Each button gets a distinct integer code, and SettingsClickListener uses that code to
        // choose the action. These codes are separate from the numbers passed to the dialog
        // callbacks further down.
        binding.buttonSpeedPreset.setOnClickListener(SettingsClickListener(this, 2))
        binding.buttonReview.setOnClickListener(SettingsClickListener(this, 11))
        binding.buttonPrivacyPolicy.setOnClickListener(SettingsClickListener(this, 15))
        binding.buttonLicense.setOnClickListener(SettingsClickListener(this, 17))
        binding.buttonBackup.setOnClickListener(SettingsClickListener(this, 1))
        binding.buttonExport.setOnClickListener(SettingsClickListener(this, 19))
        binding.buttonCustomSkip.setOnClickListener(SettingsClickListener(this, 21))
        binding.textViewCueAutoSkip.setOnClickListener(SettingsClickListener(this, 4))
        binding.buttonButtonCommand.setOnClickListener(SettingsClickListener(this, 5))
        binding.buttonHelp.setOnClickListener(SettingsClickListener(this, 16))
        binding.buttonImport.setOnClickListener(SettingsClickListener(this, 20))
        binding.buttonDefaultSkip.setOnClickListener(SettingsClickListener(this, 22))
        binding.buttonFolderSetting.setOnClickListener(SettingsClickListener(this, 3))
        binding.buttonSupport.setOnClickListener(SettingsClickListener(this, 18))

        // Title becomes the settings label plus the app version, for example "<label>
        // Ver:1.2(34)".
        var version = getString(R.string.player_settings)

        // Any failure while reading package info is swallowed, leaving just the plain settings
        // label as the title.
        try {
            context?.let {
                val packageInfo = it.packageManager.getPackageInfo(it.packageName, 128)
                version += String.format(Locale.US, " Ver:%s", packageInfo.versionName)
                // longVersionCode exists only from API 28; older releases fall back to the int
                // versionCode.
                val versionCode = if (Build.VERSION.SDK_INT >= 28) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
                version += "(" + versionCode + ")"
            }
        } catch (e: Exception) { }

        binding.textViewTitle.text = version
        cp(binding.layoutExpandRootPlay, "expand_setting_play")
        cp(binding.layoutExpandRootReplayGain, "expand_setting_replay_gain")
        cp(binding.layoutExpandRootDisplay, "expand_setting_display")
        cp(binding.layoutExpandRootBackup, "expand_setting_backup")
        cp(binding.layoutExpandRootLink, "expand_setting_link")

        // Shared settings store: the same object is read here, written by the listeners and saved
        // in saveSettings.
        val saveData = AppHelper.getSaveData()

        binding.checkBoxCallComeback.isChecked = saveData.getBoolean("use_call_comeback")
        binding.checkBoxIgnoreFocusLost.isChecked = saveData.getBoolean("use_ignore_focuslost")

        // The rewind-on-stop and rewind-on-pause seconds are held in skipSecondsByKey under their
        // save keys, so showSkipEditor and saveSettings can find them by name.
        skipSecondsByKey["autorewind_stop"] = saveData.getInt("autorewind_stop")
        binding.textViewAutorewindStop.setOnClickListener(SettingsClickListener(this, 6))
        showSecondsText(binding.textViewAutorewindStop, skipSecondsByKey["autorewind_stop"])

        skipSecondsByKey["autorewind_pause"] = saveData.getInt("autorewind_pause")
        binding.textViewAutorewindPause.setOnClickListener(SettingsClickListener(this, 8))
        showSecondsText(binding.textViewAutorewindPause, skipSecondsByKey["autorewind_pause"])

        // The silent-search threshold and duration live in fields. showSilentSearchEditor hands
        // them to the dialog, and saveSettings stores them.
        val silentSearch = saveData.getBoolean("use_silent_search")
        binding.checkBoxSilentSearch.isChecked = silentSearch
        silentThreshold = saveData.getFloat("silent_threshold")
        silentDuration = saveData.getFloat("silent_duration")
        updateSilentSearchLabels()

        binding.textViewSilentThreshold.setOnClickListener(SettingsClickListener(this, 9))
        binding.textViewSilentDuration.setOnClickListener(SettingsClickListener(this, 10))

        // Maps the stored boolean to index 0 or 1. The getOrNull fallback keeps the first button
        // if that index were ever out of range.
        val timeStretchKey = if (saveData.getBoolean("use_timestretchapi")) 1 else 0
        val tsButtonId = timeStretchButtonIds.getOrNull(timeStretchKey) ?: timeStretchButtonIds[0]
        binding.radioGroupTimeStretch.check(tsButtonId)
        binding.radioGroupTimeStretch.setOnCheckedChangeListener(RadioCheckListener(saveData, this))

        val msg: String
        // When the engine's speed limits can be probed, the info line shows the min and max speed;
        // otherwise it shows the warning text.
        if (PlaybackEngine2.probeSpeedLimits()) {
            msg = String.format(getString(R.string.timestretch_limit), PlaybackEngine2.minSpeed, PlaybackEngine2.maxSpeed)
        } else {
            msg = getString(R.string.timestretch_warn)
        }
        binding.textViewTimeStretchInfo.text = msg

        val replayGain = saveData.getInt("replay_gain")
        // A stored value outside 0..2, such as -1 or 5, selects the first replay gain button.
        val replayGainButtonId = replayGainButtonIds.getOrNull(replayGain) ?: replayGainButtonIds[0]
        binding.radioGroupReplayGain.check(replayGainButtonId)
        binding.radioGroupReplayGain.setOnCheckedChangeListener(RadioCheckListener(this, saveData))

        // The replay-gain option rows are enabled only when the stored mode is nonzero.
        ViewUtils.setChildrenEnabled(binding.replayGainOptions.parent as ViewGroup, replayGain != 0)
        updateReplayGainText()

        binding.textViewReplayGainWith.setOnClickListener(SettingsClickListener(this, 12))
        binding.textViewReplayGainWithout.setOnClickListener(SettingsClickListener(this, 13))

        binding.checkBoxLimiter.isChecked = saveData.getBoolean("use_limiter")
        // This check box saves on each click rather than waiting for saveSettings.
        binding.checkBoxLimiter.setOnClickListener { v ->
            saveData.setBooleanChanged("use_limiter", (v as CheckBox).isChecked)
        }

        // Example: stored theme 1 checks themeButtonIds[1] and keeps themeIndex 1. Stored 7 checks
        // the first button and sets themeIndex to -1. Saving then writes index 0, which differs
        // from -1, so needRestart becomes true.
        themeIndex = saveData.getInt("theme")
        var themeButtonId: Int
        if (themeIndex in 0 until themeButtonIds.size) {
            themeButtonId = themeButtonIds[themeIndex]
        } else {
            themeIndex = -1
            themeButtonId = themeButtonIds[0]
        }
        binding.radioGroupTheme.check(themeButtonId)

        val quickControl = saveData.getBoolean("quick_control")
        binding.checkBoxQuickControl.isChecked = quickControl

        val addSkipButton = saveData.getBoolean("add_skip_button")
        binding.checkBoxAddSkipButton.isChecked = addSkipButton

        val showTitleLine = saveData.getBoolean("add_title_line")
        binding.checkBoxAddTitleLine.isChecked = showTitleLine

        val pauseEnable = saveData.getBoolean("pause_enable")
        binding.checkBoxPauseEnable.isChecked = pauseEnable

        // An empty value is migrated from the older "ignore_play_button" boolean: true becomes
        // "once" and false becomes "default". The result is written back, so the migration happens
        // once.
        var ignoreRemote = saveData.getString("ignore_remote_button")!!
        if (ignoreRemote.length == 0) {
            ignoreRemote = if (saveData.getBoolean("ignore_play_button")) "once" else "default"
            saveData.setString("ignore_remote_button", ignoreRemote)
        }
        // onClickSelectItem finds the stored choice through this map, using the radio group's tag
        // as the key.
        ignoreRemoteByKey["ignore_remote_button"] = ignoreRemote
        onClickSelectItem(SettingsUpdateCallback(saveData, 7))

        // These three fields feed updateSilentSkipText, which shows the minutes variant only when
        // chapterAutoSkip is set.
        cueAutoSkipSeconds = saveData.getInt("cue_auto_skip_sec")
        chapterAutoSkip = saveData.getBoolean("chapter_autoskip")
        cueAutoSkipSe = saveData.getBoolean("cue_auto_skip_se")
        updateSilentSkipText()

        val useSilentSkip = saveData.getBoolean("use_silent_skip")
        binding.checkBoxSilentSkip.isChecked = useSilentSkip
        silentSkipThreshold = saveData.getFloat("silent_skip_threshold")
        silentSkipDuration = saveData.getFloat("silent_skip_duration")
        updateSilentSkipLabels()

        binding.textViewSilentSkipThreshold.setOnClickListener(SettingsClickListener(this, 14))
        binding.textViewSilentSkipDuration.setOnClickListener(SettingsClickListener(this, 7))

        val visibleFastButton = saveData.getBoolean("notification_visible_fast_button")
        binding.checkBoxNotificationFastButton.isChecked = visibleFastButton

        val visibleSkipButton = saveData.getBoolean("notification_visible_skip")
        binding.checkBoxNotificationSkip.isChecked = visibleSkipButton

        val visibleSpeedButton = saveData.getBoolean("notification_visible_speed")
        binding.checkBoxNotificationSpeed.isChecked = visibleSpeedButton

        setupHitCheck(binding.root)
        return binding.root
    }

    /**
     * Seconds per save key for the timer editors. Only "autorewind_stop" and "autorewind_pause"
     * are put here.
     */
    val skipSecondsByKey = LinkedHashMap<String, Int>()

    /**
     * Opens a TimerDialog for a value in skipSecondsByKey and does nothing when the key is absent.
     * The ActivityResultHandler gets the key and the TextView so it can update both when the
     * dialog returns.
     */
    fun showSkipEditor(tv: TextView, key: String) {
        val currentEdit = skipSecondsByKey[key] ?: return
        val dialog = TimerDialog()
        val args = Bundle()
        args.putInt("num", currentEdit)
        // Dialog type 1 is used for whole minutes and type 2 otherwise. For example, 120 gives 1,
        // while 90 or 0 gives 2.
        args.putInt("type", if (currentEdit % 60 != 0 || currentEdit == 0) 2 else 1)
        args.putBoolean("enable", true)
        dialog.setArguments(args)
        bindDataWithRefresh(dialog, "edit_skip", ActivityResultHandler(this, key, tv, 7))
    }

    /** Opens the replay-gain preamp editor for key (the name the settings buttons call). */
    fun showGainEditor(key: String) = onClickGain(key)

    /**
     * Passes the gain key to GainDialogFragment as "gain_key" and registers a
     * BackupLauncherCallback with code 5 for its result.
     */
    fun onClickGain(key: String) {
        val dialog = GainDialogFragment()
        val args = Bundle()
        args.putString("gain_key", key)
        dialog.setArguments(args)
        bindDataWithCallback(dialog, "preampgain", BackupLauncherCallback(this, 5))
    }

    /**
     * Null or 0 shows the "none" string. Whole minutes show in minutes, so 120 gives "2 <minute>".
     * Anything else shows in seconds, so 90 gives "90 <second>".
     */
    fun showSecondsText(timerButton: TextView, enable: Int?) {
        if (enable == null || enable == 0) {
            timerButton.text = getString(R.string.enable_none)
            return
        }
        if (enable % 60 == 0) {
            timerButton.text = String.format(Locale.US, "%d %s", enable / 60, getString(R.string.minute))
            return
        }
        timerButton.text = String.format(Locale.US, "%d %s", enable, getString(R.string.second))
    }

    @JvmField
    var cueAutoSkipSeconds = 0
    @JvmField
    var chapterAutoSkip = false
    @JvmField
    var cueAutoSkipSe = false

    /**
     * Uses the second format, filled with cueAutoSkipSeconds, only when chapterAutoSkip is true.
     */
    fun updateSilentSkipText() {
        val str: String
        if (chapterAutoSkip) {
            str = String.format(Locale.US, getString(R.string.silent_skip_option2), cueAutoSkipSeconds)
        } else {
            str = getString(R.string.silent_skip_option1)
        }
        binding.textViewCueAutoSkip.setText(str)
    }

    /**
     * Reads the two preamp values from the store instead of from fields, so calling it after a
     * gain dialog has saved refreshes the labels.
     */
    fun updateReplayGainText() {
        val saveData = AppHelper.getSaveData()
        val withGain = saveData.getFloat("replay_gain_amp_with")
        val withoutGain = saveData.getFloat("replay_gain_amp_without")
        binding.textViewReplayGainWith.text = formatDb(withGain)
        binding.textViewReplayGainWithout.text = formatDb(withoutGain)
    }

    /**
     * Copies every control and held value into the save data, then writes it all with one save()
     * at the end. Some changes also set needRestart, which closeWithResult reports.
     */
    fun saveSettings() {
        val saveData = AppHelper.getSaveData()

        // A false return from setBooleanChanged only leaves needRestart alone; the value is still
        // set.
        saveData.setBooleanChanged("use_call_comeback", binding.checkBoxCallComeback.isChecked)
        saveData.setBooleanChanged("use_ignore_focuslost", binding.checkBoxIgnoreFocusLost.isChecked)

        // Entries missing from the map are skipped, so their stored values stay unchanged.
        skipSecondsByKey["autorewind_stop"]?.let {
            saveData.setInt(it, "autorewind_stop")
        }
        skipSecondsByKey["autorewind_pause"]?.let {
            saveData.setInt(it, "autorewind_pause")
        }

        saveData.setBooleanChanged("use_silent_search", binding.checkBoxSilentSearch.isChecked)
        saveData.setFloat("silent_threshold", silentThreshold)
        saveData.setFloat("silent_duration", silentDuration)

        // indexOf gives -1 when no button in the group is checked, and that -1 is stored as is.
        val replayGainIndex = replayGainButtonIds.indexOf(binding.radioGroupReplayGain.checkedRadioButtonId)
        saveData.setInt(replayGainIndex, "replay_gain")

        // The local themeIndex shadows the field; the comparison below uses this.themeIndex, the
        // value from load time.
        val themeIndex = themeButtonIds.indexOf(binding.radioGroupTheme.checkedRadioButtonId)
        saveData.setInt(themeIndex, "theme")
        if (themeIndex != this.themeIndex) {
            needRestart = true
        }
        saveData.setBooleanChanged("quick_control", binding.checkBoxQuickControl.isChecked)

        // The skip-button, title-line and pause-enable switches need a restart only when
        // setBooleanChanged returns true.
        if (saveData.setBooleanChanged("add_skip_button", binding.checkBoxAddSkipButton.isChecked)) {
            needRestart = true
        }

        if (saveData.setBooleanChanged("add_title_line", binding.checkBoxAddTitleLine.isChecked)) {
            needRestart = true
        }

        if (saveData.setBooleanChanged("pause_enable", binding.checkBoxPauseEnable.isChecked)) {
            needRestart = true
        }

        saveData.setBooleanChanged("use_silent_skip", binding.checkBoxSilentSkip.isChecked)
        saveData.setFloat("silent_skip_threshold", silentSkipThreshold)
        saveData.setFloat("silent_skip_duration", silentSkipDuration)

        saveData.setBooleanChanged("notification_visible_fast_button", binding.checkBoxNotificationFastButton.isChecked)
        saveData.setBooleanChanged("notification_visible_skip", binding.checkBoxNotificationSkip.isChecked)
        saveData.setBooleanChanged("notification_visible_speed", binding.checkBoxNotificationSpeed.isChecked)

        // Must stay last: the setters above only fill saveData, and save() writes them all.
        saveData.save()
    }

    @JvmField
    var silentThreshold = 0.0f
    @JvmField
    var silentDuration = 0.0f
    @JvmField
    var silentSkipThreshold = 0.0f
    @JvmField
    var silentSkipDuration = 0.0f

    /**
     * Fills the two silent-search labels through format string resources, using the current field
     * values.
     */
    fun updateSilentSearchLabels() {
        binding.textViewSilentThreshold.text =
            resources.getString(R.string.silent_search_reference, silentThreshold)
        binding.textViewSilentDuration.text =
            resources.getString(R.string.silent_search_second, silentDuration)
    }

    /**
     * Starts the ThresholdDialogFragment from the current fields. BackupLauncherCallback code 8
     * gets the result; the skip editor below uses code 9 for the same dialog type.
     */
    fun showSilentSearchEditor() {
        val dialog = ThresholdDialogFragment()
        val args = Bundle()
        args.putFloat("threshold", silentThreshold)
        args.putFloat("duration", silentDuration)
        dialog.setArguments(args)
        bindDataWithRefresh(dialog, "edit silent search param", BackupLauncherCallback(this, 8))
    }

    fun updateSilentSkipLabels() {
        binding.textViewSilentSkipThreshold.text =
            resources.getString(R.string.silent_search_reference, silentSkipThreshold)
        binding.textViewSilentSkipDuration.text =
            resources.getString(R.string.silent_search_second, silentSkipDuration)
    }

    /**
     * Same dialog as showSilentSearchEditor, fed with the silent-skip pair instead.
     */
    fun showSilentSkipEditor() {
        val dialog = ThresholdDialogFragment()
        val args = Bundle()
        args.putFloat("threshold", silentSkipThreshold)
        args.putFloat("duration", silentSkipDuration)
        dialog.setArguments(args)
        bindDataWithRefresh(dialog, "edit silent search param", BackupLauncherCallback(this, 9))
    }

    /**
     * Cancels any toast still showing so repeated calls replace the message instead of queuing
     * behind it.
     */
    fun showToast(stringResId: Int) {
        if (toast != null) {
            toast!!.cancel()
        }
        toast = Toast.makeText(context, resources.getString(stringResId), Toast.LENGTH_SHORT)
        toast!!.setGravity(Gravity.CENTER, 0, 0)
        toast!!.show()
    }

    /**
     * Does nothing if the fragment is detached. Otherwise it hides the soft keyboard for this
     * window and hands the host an Intent whose NEED_RESTART extra carries needRestart.
     */
    fun closeWithResult() {
        if (!isAdded) return
        val context = context ?: return

        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.root.windowToken, 2)
        val intent = Intent()
        intent.putExtra("NEED_RESTART", needRestart)
        setFragmentResult(true, intent)
    }

    /**
     * Returns null without context. Otherwise it builds an export of favorites, play history and a
     * JSON settings string. Failures while adding a history item or a JSON key are swallowed, so a
     * partial export is still returned.
     */
    fun buildExportData(): ExportStruct1xx? {
        val saveData = AppHelper.getSaveData()
        if (context == null) return null
        val struct = ExportStruct1xx()
        struct.name = appName
        struct.version = 1
        struct.favorites = ArrayList()

        // Loads favorites while holding FavoritesRoot.lock, so the load cannot run alongside other
        // code that synchronizes on that lock.
        val favoriteStore = FavoriteStores.current()
        val info = synchronized(FavoritesRoot.lock) {
            favoriteStore.loadFavorites()
        }
        for (path in info.list) {
            // SMB locations are not exported
            if (path == null || !path.startsWith("smb://")) {
                // Cloud favorites are rebuilt with CloudHelper.buildPath. The file path is
                // prefixed with its root when it does not already start with it, so root "r" and
                // path "a/b" give "r/a/b".
                if (CloudHelper.isCloudPath(path)) {
                    val file = DriveFile(path)
                    val favorites = struct.favorites
                    var filePath = file.path
                    val root = file.root
                    if (filePath != root && !file.path.startsWith(root ?: "/")) {
                        filePath = "$root/${file.path}"
                    }
                    favorites.add(CloudHelper.buildPath(root, file.account, filePath, file.fileId()))
                } else {
                    struct.favorites.add(path)
                }
            }
        }

        // History is written as format version 5 inside the version 1 structure.
        val history = ExportHistory1xx()
        struct.history = history
        history.version = 5
        history.list = ArrayList()
        val database = HistoryDatabase.instance
        // A null database gives an empty loop. Each remaining non-SMB entry is exported only if
        // database.find returns a record for its path.
        for (entry in database?.loadEntries() ?: emptyList()) {
            val path = entry.path
            if ((path == null || !path.startsWith("smb://")) && database != null) {
                val record = database.find(path)
                if (record != null) {
                    // A failure while building one entry drops only that entry.
                    try {
                        val historyEntry = HistoryEntry(path, record.modifiedDate, record.position, record.duration, record.cueList)
                        val item = HistoryObject1xx()
                        item.path = historyEntry.path
                        item.modified_date = historyEntry.modifiedDate
                        item.position = historyEntry.position
                        item.duration = historyEntry.duration
                        item.cuelist = historyEntry.cueList
                        struct.history.list.add(item)
                    } catch (e: Exception) { }
                    // The check runs after the add, so the list stops at 1001 items.
                    if (struct.history.list.size > 1000) {
                        break
                    }
                }
            }
        }

        val json = JSONObject()
        // If even the version key fails, the export carries only what the JSON object already
        // holds and skips the rest of the settings.
        val presets = try {
            json.put("version", 100)
            Pattern.compile(",").split(saveData.getString("speed_preset"))
        } catch (e: JSONException) {
            struct.setting = json.toString()
            return struct
        }
        // Any JSONException in this block stops adding keys, but the keys already added are still
        // serialized below.
        try {
            val presetKeys = arrayOf("speed_preset_1", "speed_preset_2", "speed_preset_3", "speed_preset_4")
            var index = 0
            // Empty segments are skipped, and at most four presets are kept. For example,
            // "1.0,,1.5" gives speed_preset_1 = "1.0" and speed_preset_2 = "1.5".
            for (preset in presets) {
                if (!preset.isNullOrEmpty()) {
                    val next = index + 1
                    json.put(presetKeys[index], preset)
                    if (next >= 4) {
                        break
                    }
                    index = next
                }
            }
            val speed = saveData.getFloat("speed")
            // A speed outside 0.25 to 4.0 is left out of the export.
            if (speed >= 0.25f && speed <= 4.0f) {
                json.put("speed", speed.toDouble())
            }
            json.put("theme", saveData.getInt("theme"))
            json.put("use_onair_time", saveData.getBoolean("use_show_onair_time"))
            json.put("use_mobile_warn", saveData.getBoolean("use_cloud_mobile_warn"))
            json.put("use_ignore_focuslost", saveData.getBoolean("use_ignore_focuslost"))
            val commands = saveData.getStringArray("mediaplayer_button_cmd")
            val seconds = saveData.getIntegerArray("mediaplayer_button_sec")
            val buttonKeys = arrayOf("ctrl_rewind", "ctrl_forward", "button_prev", "button_next")
            // One slot per button key. A null from formatButtonCommand leaves that key out.
            for (i in 0 until 4) {
                val command = SettingsManager.formatButtonCommand(i, commands, seconds)
                if (command != null) {
                    json.put(buttonKeys[i], command)
                }
            }
            SettingsManager.putSkipList(json,
                arrayOf("SKIP_DEFAULT_M4", "SKIP_DEFAULT_M3", "SKIP_DEFAULT_M2", "SKIP_DEFAULT_M1",
                    "SKIP_DEFAULT_P1", "SKIP_DEFAULT_P2", "SKIP_DEFAULT_P3", "SKIP_DEFAULT_P4"),
                Pattern.compile(",").split(saveData.getString("skip_list")))
            // The custom skip list is exported only when the custom skip buttons are turned on,
            // but the enable flag itself is always written.
            if (saveData.getBoolean("add_skip_button")) {
                SettingsManager.putSkipList(json,
                    arrayOf("SKIP_CUSTOM_M4", "SKIP_CUSTOM_M3", "SKIP_CUSTOM_M2", "SKIP_CUSTOM_M1",
                        "SKIP_CUSTOM_P1", "SKIP_CUSTOM_P2", "SKIP_CUSTOM_P3", "SKIP_CUSTOM_P4"),
                    Pattern.compile(",").split(saveData.getString("skip_list2")))
            }
            json.put("SKIP_CUSTOM_ENABLE", saveData.getBoolean("add_skip_button"))
            json.put("use_silent_search", saveData.getBoolean("use_silent_search"))
            json.put("silent_threshold", saveData.getFloat("silent_threshold").toDouble())
            json.put("silent_duration", saveData.getFloat("silent_duration").toDouble())
            json.put("use_silent_skip", saveData.getBoolean("use_silent_skip"))
            // Rounded to the nearest integer, unlike the silent-search floats above, which are
            // exported as doubles.
            json.put("silent_skip_threshold", Math.round(saveData.getFloat("silent_skip_threshold")))
            json.put("use_auto_add_in_folders", saveData.getBoolean("use_auto_add_in_folders"))
        } catch (e: JSONException) { }
        struct.setting = json.toString()
        return struct
    }

    /**
     * Current choice per save key for the ignore-remote radio group. RadioTagListener receives
     * this map and the SettingsUpdateCallback.
     */
    val ignoreRemoteByKey = LinkedHashMap<String, String>()

    /**
     * Checks the child RadioButton whose tag equals the stored choice, then attaches the listener.
     * That order keeps the initial check from reaching the listener. If no child matches, the
     * first RadioButton is checked after the listener is attached, so that fallback does go
     * through the listener.
     */
    private fun onClickSelectItem(callback: SettingsUpdateCallback) {
        val group = binding.radioGroupIgnorePlayButton
        // A group without a String tag, or a key with no entry, gives "", and that matches only a
        // radio whose tag is "".
        val value = (group.tag as? String)?.let { ignoreRemoteByKey[it] } ?: ""
        for (index in 0 until group.childCount) {
            val child = group.getChildAt(index) ?: throw IndexOutOfBoundsException()
            val radio = child as? RadioButton
            if (radio != null && radio.tag == value) {
                radio.isChecked = true
                break
            }
        }
        group.setOnCheckedChangeListener(RadioTagListener(ignoreRemoteByKey, 0, callback))
        if (group.checkedRadioButtonId == -1) {
            for (index in 0 until group.childCount) {
                val child = group.getChildAt(index) ?: throw IndexOutOfBoundsException()
                val radio = child as? RadioButton
                if (radio != null) {
                    radio.isChecked = true
                    break
                }
            }
        }
    }

    /**
     * Orders with ordinals 1 and 2 scroll the settings ScrollView with fullScroll; every other
     * order goes to the base class.
     */
    override fun dispatchOrder(order: PlayerAction) {
        when (order.ordinal) {
            1 -> binding.scrollView.fullScroll(33)
            2 -> binding.scrollView.fullScroll(130)
            else -> super.dispatchOrder(order)
        }
    }


    /**
     * Saves and closes only while attached, but always returns true, so the back event counts as
     * handled even when detached.
     */
    override fun isBackHandled(): Boolean {
        if (isAdded) {
            saveSettings()
            closeWithResult()
        }
        return true
    }


    /**
     * Same steps as isBackHandled: save, close with the restart flag, and always report the press
     * as handled.
     */
    override fun handleBackPress(): Boolean {
        if (isAdded) {
            saveSettings()
            closeWithResult()
        }
        return true
    }
}
