/*
 * Player control panel fragment that turns media-session metadata and playback-state callbacks
 * into title, clock, seek bar and button state, and turns taps, long presses, swipes and menu
 * picks into listener objects or listener callbacks. The panel's height snaps between stops that
 * measureExpand builds from the running sum of four section heights. Touch release, dispatchOrder
 * and animateTo all share expandStops, currentHeight and snapIndex. onCreate must build the layout
 * observers before onCreateView registers one, and restoreOptionSettings must fill speedTable
 * before buildSpeedButtons reads it.
 */
package app.chapter

import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.util.AppUtils

import app.handlers.ComponentDelegate as HitCheckHandler
import app.dialog.ChoiceLongClickListener
import app.dialog.GestureListener
import app.dialog.HeightAnimation
import app.dialog.PlayerAction
import app.dialog.SettingsManager
import app.input.TaskRunner
import app.media.PlayerServiceBase
import app.databinding.PanelBinding
import app.player.PlaybackHelper
import app.player.BundleListener
import app.overlay.AppHelper as AppConstants
import app.player2.EqualizerFragment
import app.player2.MediaSessionListener
import app.player2.BaseFragment as ScreenInfo
import app.core.DispatchHolder as AppState
import androidx.core.content.ContextCompat
import app.widget.util.AppHelper
import com.google.android.gms.internal.auth.m_2
import jp.gr.java_conf.dbit.common.GestureableLinearLayout
import jp.gr.java_conf.dbit.radioplayer.VideoActivity
import jp.gr.java_conf.dbit.service.AppService
import jp.gr.java_conf.dbit.struct.PlaylistKind
import java.util.Locale
import kotlin.math.abs

/**
 * One object receives touch, popup-menu, media-session and bundle callbacks, so all panel input
 * meets the same state fields.
 */
class PlayerFragment : PlayerServiceBase(), View.OnTouchListener, PopupMenu.OnMenuItemClickListener, MediaSessionListener, BundleListener {

    /**
     * Assigned in onCreateView; any method that touches binding throws if it is called before the
     * view is created.
     */
    lateinit var binding: PanelBinding

    /** 再生モード */
    @JvmField
    var playMode = MediaType.Media
    /** 再生ボタン画像 */
    var playIcon: Drawable? = null
    /** 再生中のボタン画像 (一時停止または停止) */
    var pauseIcon: Drawable? = null
    /** トラック移動/巻戻し/早送りボタン */
    lateinit var buttonIdList: Array<View>
    /** 再生状態 */
    @JvmField
    var playbackState = 0
    /** 合計時間 */
    @JvmField
    var durationMs = 0L
    /** 番組開始時刻 */
    var onAirTime: AppState? = null
    /** 再生/シーク位置 */
    @JvmField
    var positionMs = 0L
    /** 再生速度 */
    var playbackSpeed = 1.0f
    /** タイトル2行目を表示する */
    @JvmField
    var showTitleLine = false
    /** 再生中ファイルのパス */
    @JvmField
    var currentPath = ""
    /** スリープタイマー動作フラグ */
    @JvmField
    var sleepActive = false
    /** 表示位置(秒)。負の場合は再生位置を表示する */
    @JvmField
    var offsetSec = -1
    /** 合計時間文字列 */
    var durationText = ""

    /** ビデオモード (再生中は画面を常時ON) */
    @JvmField
    var videoMode = false

    /** モード別ボタン設定キーの接頭辞 */
    @JvmField
    val modeKeys = arrayOf(
        "NONE",
        "mediaplayer"
    )
    /**
     * Length in milliseconds of each height animation that animateTo starts.
     */
    val animDurationMs = 100L

    /** 進める時間 */
    val skipSeconds = mutableListOf<Int>()
    /** 進める時間(第2ボタン) */
    val skipSeconds2 = mutableListOf<Int>()
    /** チャプター用ボタンラベル */
    val prevChKeys = arrayOf(
        "prev_ch"
    )
    /** チャプター用ボタンラベル */
    val nextChKeys = arrayOf(
        "next_ch"
    )
    /** スキップ用ボタンラベル */
    val prevSkipKeys = arrayOf(
        "prev_skip", "prev_track", "prev_chapter", "prev_top"
    )
    /** スキップ用ボタンラベル */
    val nextSkipKeys = arrayOf(
        "next_skip", "next_track", "next_chapter", "next_ffw"
    )
    /** 前方移動ボタンラベル配列 */
    @JvmField
    var currentPrevKeys = prevSkipKeys
    /** 後方移動ボタンラベル配列 */
    @JvmField
    var currentNextKeys = nextSkipKeys

    /** 再生対象の種別 */
    var mediaType: PlaylistKind = PlaylistKind.Single

    /**
     * view inflate, first created
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // The root of the inflated view is later cast to GestureableLinearLayout, so the layout's
        // top element must be of that type.
        val view = inflater.inflate(2131427419, container, false)

        // 必須ビューの取得 (見つからなければ例外)
        fun find(id: Int): View = ViewBindings.findChildViewById(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // These lookups keep no result; they only make view creation fail at once, with the
        // resource name, when a required child is absent.
        find(2131230876) as Button
        find(2131230877) as Button
        find(2131230878) as Button
        find(2131230879) as Button
        find(2131230880) as Button
        find(2131230881) as Button
        find(2131230944) as CheckBox
        find(2131230945) as CheckBox
        find(2131230946) as CheckBox
        find(2131230947) as CheckBox
        find(2131230996) as LinearLayout
        val progressBar = find(2131231073) as ProgressBar
        val layoutPanel = find(2131231108) as LinearLayout
        find(2131231109) as LinearLayout
        val imageButtonClose = find(2131231124) as ImageButton
        val imageButtonFastForward = find(2131231135) as ImageButton
        val imageButtonFastRewind = find(2131231136) as ImageButton
        val imageButtonPlay = find(2131231143) as ImageButton
        val imageButtonStop = find(2131231149) as ImageButton
        val imageButtonTrackNext = find(2131231150) as ImageButton
        val imageButtonTrackPrev = find(2131231151) as ImageButton
        val layoutHeader = find(2131231175) as LinearLayout
        val layoutControl = find(2131231176) as LinearLayout
        // The root view is passed to PanelBinding twice: once as the first argument and again
        // after layoutControl.
        val rootLayout = view as GestureableLinearLayout
        val layoutSeek = find(2131231180) as LinearLayout
        val layoutOption = find(2131231181) as LinearLayout
        val layoutSkip = find(2131231207) as LinearLayout
        val layoutSkip2 = find(2131231208) as LinearLayout
        val layoutSpeed = find(2131231209) as LinearLayout
        val seekBar = find(2131231442) as SeekBar
        val textSubTitle = find(2131231533) as TextView
        val textModeFolder = find(2131231542) as TextView
        val textMessage = find(2131231551) as TextView
        val textChapterRepeat = find(2131231554) as TextView
        val textChapterAutoSkip = find(2131231555) as TextView
        val textModePlaylist = find(2131231556) as TextView
        val textTime = find(2131231557) as TextView
        val textModeSingle = find(2131231566) as TextView
        val textSleep = find(2131231570) as TextView
        val textOnAirTime = find(2131231571) as TextView
        val textTitle = find(2131231572) as TextView
        binding = PanelBinding(
            rootLayout, progressBar, layoutPanel,
            imageButtonClose, imageButtonFastForward, imageButtonFastRewind, imageButtonPlay,
            imageButtonStop, imageButtonTrackNext, imageButtonTrackPrev, layoutHeader,
            layoutControl, rootLayout, layoutSeek, layoutOption,
            layoutSkip, layoutSkip2, layoutSpeed, seekBar, textSubTitle,
            textModeFolder, textMessage, textChapterRepeat, textChapterAutoSkip, textModePlaylist,
            textTime, textModeSingle, textSleep, textOnAirTime, textTitle
        )

        // Arguments are held so that the first onResume replays them through restoreState;
        // onResume then clears the field.
        this.savedInstanceState = arguments

        playIcon = ContextCompat.getDrawable(context, 2131165393)
        val data = AppConstants.getSaveData()
        val pauseMode = data.getBoolean("pause_enable")
        // With pause_enable set, the playing-state icon is one image and the stop button is shown;
        // otherwise a different image is used and stop is hidden.
        pauseIcon = if (pauseMode) {
            ContextCompat.getDrawable(context, 2131165391)
        } else {
            ContextCompat.getDrawable(context, 2131165413)
        }
        val pauseVisible = if (pauseMode) { View.VISIBLE } else { View.GONE }
        binding.imageButtonStop.visibility = pauseVisible

        // ボタン配列           [prev][next][rew][ffw]
        buttonIdList = arrayOf(
            binding.imageButtonTrackPrev, binding.imageButtonTrackNext,
            binding.imageButtonFastRewind, binding.imageButtonFastForward
        )

        // Order matters: restoreOptionSettings fills speedTable and the skip lists that the next
        // two calls read, and speedTable is lateinit, so reading it first would throw.
        restoreOptionSettings()
        setupSkipButtons()
        buildSpeedButtons()

        // The number given to each listener object picks its action; all four buttons in
        // buttonIdList share click action 4 and long-click action 0.
        binding.imageButtonPlay.setOnClickListener(PlayerClickListener2(this@PlayerFragment, 1))
        binding.imageButtonStop.setOnClickListener(PlayerClickListener2(this@PlayerFragment, 2))
        binding.imageButtonClose.setOnClickListener(PlayerClickListener2(this@PlayerFragment, 3))
        run {
            buttonIdList.forEach {
                it.setOnClickListener(PlayerClickListener2(this@PlayerFragment, 4))
                it.setOnLongClickListener(LongClickHandler(this@PlayerFragment, 0))
            }
        }

        binding.seekBar.setOnSeekBarChangeListener(
            SeekBarListener(1, this@PlayerFragment)
        )

        // Touches on the gesture layout go to onTouch, which shifts their y and then forwards them
        // to this detector.
        gestureDetector = GestureDetector(context, GestureListener(this, 1))
        binding.gestureLayout.setOnTouchListener(this)

        updateChapterButtons()

        // Two title lines are always allowed; the subtitle line is shown only when add_title_line
        // is set.
        showTitleLine = AppConstants.getSaveData().getBoolean("add_title_line")
        binding.textSubTitle.visibility = if (showTitleLine) View.VISIBLE else View.GONE
        binding.textTitle.maxLines = 2

        // サイズ変更ハンドラ
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)

        binding.root.setCallback(AppState(this, 20))
        binding.root.setHitCheckCallback(HitCheckHandler(this, 18))

        return binding.root
    }

    /**
     * 状態復元処理
     */
    fun restoreState(bundle: Bundle?) {
        // A null bundle changes nothing.
        if (bundle == null) return
        val state = bundle.getString("state") ?: ""
        // A Resume state or a bundle with no keys means no player broadcast is available, so the
        // panel is cleared and refilled from the last_path and last_mode preferences.
        if (state == "Resume"
            || bundle.keySet().size == 0) {
            binding.textTitle.text = ""
            binding.textSubTitle.text = ""
            binding.textMessage.text = ""
            binding.textSleep.text = ""
            // 中身のないBundleは = 初期起動時のため前回情報を読み出す
            currentPath = AppConstants.getPrefString("last_path", "") ?: ""
            val modeString = AppConstants.getPrefString("last_mode", "") ?: ""

            // Each mode label is visible only when mediaType equals its kind, so at most one of
            // the three shows.
            mediaType = PlaybackHelper.parseMode(modeString)
            binding.textModePlaylist.visibility = if (mediaType == PlaylistKind.Playlist) View.VISIBLE else View.GONE
            binding.textModeFolder.visibility = if (mediaType == PlaylistKind.Folder) View.VISIBLE else View.GONE
            binding.textModeSingle.visibility = if (mediaType == PlaylistKind.Single) View.VISIBLE else View.GONE

            // When no item resolves for the saved path, both title and subtitle are set to null.
            val item = PlaybackHelper.resolveItem(currentPath)
            setTitle(item?.getDisplayName(), item?.artist)
            applyMediaMode()
        } else {
            val path = bundle.getString("path") ?: ""
            // While playMode is neither Media nor None, a Stopping or Stopped broadcast returns
            // before any view is touched.
            if  (playMode != MediaType.Media && playMode != MediaType.None
                && (state == "Stopping" || state == "Stopped")) {
                // 停止通知は無視
                return
            }
            val notificationId = bundle.getInt("notification_id")
            applyMediaMode()
            binding.textMessage.text = bundle.getString("message")
            val sleepText = bundle.getString("sleep") ?: ""
            binding.textSleep.text = sleepText
            // 前回のモードを読み出す
            val modeString = AppConstants.getPrefString("last_mode", "") ?: ""
            mediaType = PlaybackHelper.parseMode(modeString)
            binding.textModePlaylist.visibility = if (mediaType == PlaylistKind.Playlist) View.VISIBLE else View.GONE
            binding.textModeFolder.visibility = if (mediaType == PlaylistKind.Folder) View.VISIBLE else View.GONE
            binding.textModeSingle.visibility = if (mediaType == PlaylistKind.Single) View.VISIBLE else View.GONE

            // An empty sleep text means no sleep timer; any other text marks it as active.
            sleepActive = sleepText.isNotEmpty()

            // Speed buttons are rebuilt so that their checked state follows the currently saved
            // speed.
            buildSpeedButtons()
        }
    }

    /** The player's state broadcasts (title, message, sleep end time) reach the panel here. */
    override fun onBundle(b: Bundle) = restoreState(b)

    /**
     * チャプター設定表示の更新
     */
    fun updateChapterButtons() {
        // At most one chapter label shows: when chapter_repeat is on, the auto-skip label is
        // hidden whatever chapter_autoskip says.
        val saveData = AppConstants.getSaveData()
        val repeat = saveData.getBoolean("chapter_repeat")
        val prevVisibility = if (repeat) View.VISIBLE else View.GONE
        binding.textChapterRepeat.visibility = prevVisibility
        if (!repeat) {
            val autoSkip = saveData.getBoolean("chapter_autoskip")
            val nextVisibility = if (autoSkip) View.VISIBLE else View.GONE
            binding.textChapterAutoSkip.visibility = nextVisibility
        } else {
            binding.textChapterAutoSkip.visibility = View.GONE
        }
    }

    /** タイトル表示 */
    fun setTitle(title: String?, duration: String?) {
        // The same text returns early, so neither the subtitle nor the layout listener is touched.
        if (binding.textTitle.text == title) {
            return // no changed
        }
        binding.textTitle.text = title
        binding.textSubTitle.text = duration
        if (showTitleLine) {
            // titleLayoutListener is added again on every title change while showTitleLine is set,
            // so it can react to the new title's layout.
            binding.textTitle.viewTreeObserver.addOnGlobalLayoutListener(titleLayoutListener)
        }
    }

    /**
     * Running sums of the header, control, seek and option heights, in that order; measureExpand
     * refills it.
     */
    @JvmField
    val expandStops = arrayListOf<Int>()
    lateinit var expandView: View
    /**
     * Index into expandStops of the current stop; 2 starts the panel at header plus control plus
     * seek.
     */
    var snapIndex = 2
    @JvmField
    var currentHeight = 0
    /**
     * All three are built in onCreate with kinds 0 to 2, before onCreateView adds
     * globalLayoutListener.
     */
    lateinit var globalLayoutListener: GlobalLayoutObserver
    lateinit var layoutChangeListener: GlobalLayoutObserver
    lateinit var titleLayoutListener: GlobalLayoutObserver
    lateinit var gestureDetector: GestureDetector
    lateinit var expandAnimation: HeightAnimation
    @JvmField
    var pendingFlag = 0

    /**
     * ウインドウサイズ計測
     */
    fun measureExpand() {
        // Section heights 40, 80, 30 and 60 give stops 40, 120, 150 and 210, and snapIndex 2 then
        // sets the height to 150.
        expandStops.clear()
        var h = 0
        arrayOf(binding.layoutHeader, binding.layoutControl, binding.layoutSeek, binding.layoutOption).toList().forEach {
            h += it.height
            expandStops.add(h)
        }
        currentHeight = expandStops[snapIndex]
        val target = currentHeight
        // When expandView has no layout params, only currentHeight and the alpha change.
        val lp = expandView.layoutParams
        if (lp != null) {
            lp.height = target
            expandView.layoutParams = lp
        }
        updateAlpha(currentHeight)
    }

    /**
     * 半透明計算
     */
    fun updateAlpha(h: Int) {
        // The progress bar fades while the panel grows from the first stop to the second: with
        // stops 40 and 120, height 80 gives ratio 0.5 and alpha 0.5; 40 or less gives alpha 1, and
        // 120 or more gives 0.
        val a = expandStops[0]
        val b = expandStops[1]
        val ratio = ((h - a).toFloat() / (b - a)).coerceIn(0f, 1f)
        binding.progressBar.alpha = 1f - ratio
    }

    /**
     * 直近のスナップポイント算出
     */
    fun snapToNearest() {
        // Picks the stop nearest to currentHeight, and a tie keeps the earlier index because the
        // test is strict; height 170 against 40, 120, 150 and 210 gives distances 130, 50, 20 and
        // 40, so index 2.
        var minDiff = 10000
        var closest = -1
        expandStops.indices.forEach {
            val h = expandStops[it]
            val diff = abs(h - currentHeight)
            if (diff < minDiff) {
                minDiff = diff
                closest = it
            }
        }
        snapIndex = closest
    }

    /**
     * アニメーション実行 （中間停止地点指示含む）
     */
    fun animateTo(index: Int) {
        // A zero difference starts nothing and leaves any running animation alone.
        val target = expandStops[index]
        val heightDiff = target - currentHeight
        if (heightDiff == 0) return
        // HeightAnimation gets the change and the start height; going from 150 to 40 passes -110
        // and 150.
        expandAnimation = HeightAnimation(expandView,
            heightDiff,
            currentHeight,
            TaskRunner(this, 12)
        )
        expandAnimation.duration = animDurationMs
        expandView.startAnimation(expandAnimation)
        // currentHeight jumps to the target at once, so a dispatchOrder snap during the animation
        // measures from the end height, not the height on screen.
        currentHeight = target
    }

    /**
     * Holds the fragment arguments until the first onResume uses them; it is a field, separate
     * from onCreate's parameter of the same name.
     */
    var savedInstanceState: Bundle? = null

    /**
     * 生成処理
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // video_mode lets playback keep the screen on; when there are no arguments it stays
            // false.
            videoMode = args.getBoolean("video_mode")
        }

        // Built here, before onCreateView, because onCreateView adds globalLayoutListener and
        // setTitle may add titleLayoutListener.
        globalLayoutListener = GlobalLayoutObserver(this, 0)
        layoutChangeListener = GlobalLayoutObserver(this, 1)
        titleLayoutListener = GlobalLayoutObserver(this, 2)
    }

    /** 設定値の読み込み (速度一覧・スキップ時間) */
    private fun restoreOptionSettings() {
        // Any failure, including a missing or empty speed_preset, falls back to a single 1.00
        // entry; otherwise the list keeps the comma-separated strings as given, such as
        // 0.75,1.00,1.50.
        val saveData = AppConstants.getSaveData()
        try {
            val preset = saveData.getString("speed_preset")!!
            if (preset.isEmpty()) throw Exception()
            speedTable = preset.split(",").toMutableList()
        } catch (t: Exception) {
            speedTable = mutableListOf("1.00")
        }

        // One bad entry discards the whole list: skipSeconds is cleared and set to just 5, so
        // 10,abc,30 yields [5].
        try {
            val skipList = saveData.getString("skip_list")
            val values = skipList.split(",")
            skipSeconds.clear()
            values.forEach {
                val value = it.toInt()
                skipSeconds.add(value)
            }
        } catch (t: Exception) {
            skipSeconds.clear()
            skipSeconds.add(5)
        }

        try {
            // The second row is filled only when add_skip_button is set; throwing here reuses the
            // catch to leave the list empty.
            if (!saveData.getBoolean("add_skip_button")) throw Exception()
            skipSeconds2.clear()
            val skipList = saveData.getString("skip_list2")
            val values = skipList.split(",")
            values.forEach {
                val value = it.toInt()
                skipSeconds2.add(value)
            }
        } catch (t: Exception) {
            skipSeconds2.clear()
        }

        // An empty second list hides its row.
        val skip2Visibility = if (skipSeconds2.isEmpty()) View.GONE else View.VISIBLE
        binding.layoutSkip2.visibility = skip2Visibility
    }

    companion object {
        /** 指定座標にある末端のビューを探す */
        @JvmStatic
        fun findViewAt2(parent: ViewGroup, x: Int, y: Int): View? {
            val rect = Rect()
            // Children are scanned first to last, so where hit rects overlap the earlier child
            // wins. A ViewGroup is entered with the point shifted by its hit rect's left and top;
            // if nothing inside matches, the scan goes on to later siblings. Only leaf views are
            // returned, and null means no leaf holds the point.
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                if (child == null) throw IndexOutOfBoundsException()
                child.getHitRect(rect)
                if (rect.contains(x, y)) {
                    if (child is ViewGroup) {
                        val deeper = findViewAt2(child, x - rect.left, y - rect.top)
                        if (deeper != null) return deeper
                    } else {
                        return child
                    }
                }
            }
            return null
        }
    }

    /**
     * 再生速度の一覧
     */
    lateinit var speedTable: MutableList<String>

    /**
     * Recreates one CheckBox per speedTable entry in equal cells: width 0 with weight 1, height -1
     * (MATCH_PARENT), and margins of 2 times ScreenInfo.scale pixels.
     */
    fun buildSpeedButtons() {
        val saveData = AppConstants.getSaveData()
        val selected = saveData.getFloat("speed")
        binding.layoutSpeed.removeAllViews()
        val inflater = LayoutInflater.from(context)
        val lp = LinearLayout.LayoutParams(0, -1)
        lp.weight = 1f
        val margin = (2 * ScreenInfo.scale).toInt()
        lp.setMargins(margin, margin, margin, margin)
        speedTable.forEach {
            val button = inflater.inflate(2131427378, null) as CheckBox
            binding.layoutSpeed.addView(button, -1, lp)
            // An empty entry shows as 1.00, and a box is checked only when its text parses to
            // exactly the saved speed float, so 1.00 matches 1.0 but an unparsable entry is never
            // checked.
            val text = it.ifEmpty { "1.00" }
            button.tag = "speed:${text}"
            button.text = text
            val f = text.toFloatOrNull()
            button.isChecked = f != null && selected == f
            button.setOnClickListener(PlayerClickListener2(this@PlayerFragment, 0))
            button.setOnLongClickListener(LongClickHandler(this@PlayerFragment, 1))
        }
    }


    /**
     * スキップボタン再構築
     */
    fun setupSkipButtons() {
        // Nothing is rebuilt when context is null, because the inflater needs it.
        if (context == null) return
        // One layout params object is shared by every button in both rows.
        val inflater = LayoutInflater.from(context)
        val lp = LinearLayout.LayoutParams(0, -1)
        lp.weight = 1f
        val margin = (2 * ScreenInfo.scale).toInt()
        lp.setMargins(margin, margin, margin, margin)

        // Each row gets its own list and the preference key it came from, and that key goes to the
        // row's long-click listener.
        rebuild(inflater, lp, binding.layoutSkip, skipSeconds , "skip_list")
        rebuild(inflater, lp, binding.layoutSkip2, skipSeconds2 , "skip_list2")
    }

    /**
     * Button tags are positions in list, starting at 0, and every button's click listener gets the
     * whole list.
     */
    fun rebuild(inflater: LayoutInflater, lp: LinearLayout.LayoutParams, container: ViewGroup, list: List<Int>, key : String) {
        container.removeAllViews()
        var index = 0
        list.forEach {
            val value = it
            val button = inflater.inflate(2131427377, null) as Button
            container.addView(button, -1, lp)
            button.tag = index
            // The unit is the largest of hours, minutes or seconds that divides the value evenly:
            // 7200 shows +2h, -120 shows -2m and 90 shows +90s. Zero is tested first because 0 %
            // 3600 is 0 and would otherwise print +0h.
            val mod = abs(value) % 3600
            val (displayValue, suffix) = when {
                (value == 0) -> Pair(value, "s")
                (mod == 0) -> Pair(value / 3600, "h")
                (abs(value) % 60 == 0) -> Pair(value / 60, "m")
                else -> Pair(value, "s")
            }
            // %+d always prints a sign, so positive values show with a plus.
            button.text = String.format("%+d%s", displayValue, suffix)
            button.setOnClickListener(ListItemClickListener(this@PlayerFragment,
                list
            ))
            button.setOnLongClickListener(
                ChoiceLongClickListener(this@PlayerFragment , key , list, 1)
            )
            index++
        }
    }

    /**
     * A swipe long-presses the leaf view under the point in root coordinates; when there is no
     * view there, nothing happens.
     */
    override fun onSwipe(x: Float, y: Float) {
        val target = findViewAt2(binding.root, x.toInt(), y.toInt())
        target?.performLongClick()
    }

    override fun dispatchOrder(action: PlayerAction) {
        val ordinal = action.ordinal
        // Only action ordinals 1, 2 and 16 toggle the panel here; all others go to the superclass
        // unchanged.
        if (ordinal != 1 && ordinal != 2 && ordinal != 16) {
            super.dispatchOrder(action)
            return
        }
        snapToNearest()
        // After snapping, a stop below index 2 expands to the last stop and any other stop
        // collapses to the first; with four stops, index 1 goes to 3, and index 2 or 3 goes to 0.
        animateTo(when {
            snapIndex<2 -> expandStops.size - 1
            else -> 0
        })
    }

    //---- override --------
    override fun onMetadataChanged(meta: MediaMetadataCompat?) {
        // Null metadata is ignored. The media id becomes currentPath, which updateTimeDisplay then
        // uses to look up the on-air time.
        if (meta == null) return
        currentPath = meta.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: ""
        applyMediaMode()
        setTitle(
            meta.getString(MediaMetadataCompat.METADATA_KEY_TITLE),
            meta.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)
        )
        this.durationMs = meta.getLong(
            MediaMetadataCompat.METADATA_KEY_DURATION
        )
        // A non-empty date sets onAirTime, but updateTimeDisplay then replaces or clears it by the
        // use_onair_time setting.
        val date = meta.getString(MediaMetadataCompat.METADATA_KEY_DATE) ?: ""
        if (date.isNotEmpty()) {
            this.onAirTime = AppState(date)
        }
        updateTimeDisplay()
    }

    /** 番組開始時刻と合計時間の表示更新 */
    fun updateTimeDisplay() {
        val saveData = AppConstants.getSaveData()
        // The on-air clock is used only with a current path and use_onair_time set; m_2.m
        // returning -1 clears it.
        if (currentPath.isNotEmpty() && saveData.getBoolean("use_onair_time")) {
            val time = m_2.m(PlaybackHelper.resolveItem(currentPath)?.path ?: "")
            val start: Long? = if (time == -1L) null else time
            if (start != null) {
                onAirTime = AppState(start)
                val sec = onAirTime?.secondsOfDay() ?: 0
                // Seconds of day 36000 prints 10:00:00.
                binding.textOnAirTime.text = String.format(Locale.US, "%02d:%02d:%02d",
                    sec / 3600, (sec % 3600) / 60, (sec % 3600) % 60)
            } else {
                onAirTime = null
                binding.textOnAirTime.text = ""
            }
        } else {
            onAirTime = null
            binding.textOnAirTime.text = ""
        }
        // durationText is the end clock, not the length: a start of 36000 s and a duration of
        // 5400000 ms give 41400 s, shown as 11:30:00; with no on-air time it is just the length.
        val totalSec = (onAirTime?.secondsOfDay() ?: 0) + this.durationMs / 1000

        val h = totalSec / 3600
        val m = (totalSec % 3600) / 60
        val s = totalSec % 60

        durationText = String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
        // Both bars count whole seconds, matching the progress that updateProgress writes.
        binding.seekBar.max = (durationMs / 1000).toInt()
        binding.progressBar.max = (durationMs / 1000).toInt()
    }

    override fun onPlaybackStateChanged(playbackStateCompat: PlaybackStateCompat?) {
        if (playbackStateCompat == null) return
        val state = playbackStateCompat.state
        val position = playbackStateCompat.position
        val speed = playbackStateCompat.playbackSpeed
        // State, speed and position are kept for updateProgress; the play button shows pauseIcon
        // only while playing.
        this.playbackState = state
        this.playbackSpeed = speed
        this.positionMs = position

        val icon = if (state == PlaybackStateCompat.STATE_PLAYING) pauseIcon else playIcon
        binding.imageButtonPlay.setImageDrawable(icon)
        // The keep-screen-on flag follows the playing state only in video mode or when
        // SettingsManager.loaded is true; otherwise the window flags are left as they are.
        if (videoMode || SettingsManager.loaded) {
            if (playbackState == PlaybackStateCompat.STATE_PLAYING) {
                activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }

        // チェック更新
        if (playbackState == PlaybackStateCompat.STATE_PLAYING) {
            // Speed boxes are rechecked only while playing, by exact float equality between each
            // entry and the reported speed; the loop ends at the first child past speedTable or
            // the first child that is not a CheckBox.
            for (i in 0 until binding.layoutSpeed.childCount)
            {
                val it2 = binding.layoutSpeed.getChildAt(i) ?: throw IndexOutOfBoundsException()
                if (i >= speedTable.size) return
                val box = it2 as? CheckBox ?: return
                box.isChecked = (speedTable[i].ifEmpty { "1.00" }.toFloatOrNull() == playbackSpeed)
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Returns true without acting when detached or without context; a null item or an unknown
        // id returns false.
        if (!isAdded) return true
        if (context == null) return true
        val saveData = AppConstants.getSaveData()
        if (item == null) return false

        when (item.itemId) {
            2131230993 -> {
                // The detail screen gets the current list and index: if the playlist or folder
                // list lacks currentPath, it falls back to single mode with a one-item list, so
                // the index is 0.
                val path = currentPath
                if (path.isEmpty()) return false
                var mode = mediaType
                // Any mode other than Playlist reads the folder list.
                val srcList = if (mode == PlaylistKind.Playlist) {
                    PlaybackHelper.getPlaylistStore().getPlaylistInfo().getList()
                } else
                    PlaybackHelper.getFolderList().getPlaylistInfo().getList()
                var list: List<String> = srcList
                if (!srcList.contains(path)) {
                    mode = PlaylistKind.Single
                    list = listOf(path)
                }

                val position =  list.indexOf(path)

                val modeString = PlaybackHelper.modeToString(mode)
                val fragment = DetailFragment()
                val args = Bundle()
                args.putInt("param_index", position)
                args.putStringArray("param_list", list.toTypedArray())
                args.putBoolean("param_checkable", false)
                args.putString("param_play_mode", modeString)
                fragment.arguments = args
                listener?.invoke(this, 3000, fragment, null)
            }
            2131230990 -> {
                // Each toggle item flips its check, saves the new value, refreshes the chapter
                // labels and then broadcasts the chapter-setting update action.
                item.isChecked = !(item.isChecked)
                saveData.setBooleanChanged("chapter_repeat", item.isChecked)
                saveData.save()
                updateChapterButtons()
                AppUtils.broadcastAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_CHAPTER_SETTING_UPDATE")
            }
            2131230988 -> {
                item.isChecked = !(item.isChecked)
                saveData.setBooleanChanged("chapter_autoskip", item.isChecked)
                saveData.save()
                updateChapterButtons()
                AppUtils.broadcastAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_CHAPTER_SETTING_UPDATE")
            }
            2131230989 -> {
                item.isChecked = !(item.isChecked)
                // Changing use_onair_time recomputes the start clock and end time at once, then
                // tells the listener with a display_onair_time_changed command bundle.
                saveData.setBooleanChanged("use_onair_time", item.isChecked)
                saveData.save()
                updateTimeDisplay()
                val args = Bundle().apply {
                    putString("command", "display_onair_time_changed")
                }
                listener?.invoke(this, 4200, args, null)
            }
            2131230991 -> {
                item.isChecked = !(item.isChecked)
                // The new check state goes to dispatchCommand with code 4100.
                dispatchCommand(item.isChecked, 4100, null)
            }
            2131230992 -> {
                // Screen items hand a new fragment to the listener with code 3000.
                val fragment = ChapterListFragment()
                listener?.invoke(this, 3000, fragment, null)
            }
            2131230994 -> {
                val fragment = EqualizerFragment()
                fragment.arguments = Bundle()
                listener?.invoke(this, 3000, fragment, null)
            }
            2131230995 -> {
                val fragment = PlaylistFragment()
                fragment.arguments = Bundle()
                listener?.invoke(this, 3000, fragment, null)
            }
            2131230987 -> {
                val intent = Intent(context , VideoActivity::class.java)
                startActivity(intent)
            }
            else -> {
                return false
            }
        }
        return true
    }

    /** 再生位置表示の更新 */
    fun updateProgress() {
        var currentSec : Int
        // With offsetSec at 0 or more, the text shows the on-air start plus that offset instead of
        // the play position, so a start of 36000 and an offset of 90 give 10:01:30, and the bars
        // do not move.
        val timeText = if (offsetSec >= 0) {
            currentSec = (onAirTime?.secondsOfDay() ?: 0) + this.offsetSec
            val h = currentSec / 3600
            val m = (currentSec % 3600) / 60
            val s = currentSec % 60

            String.format(Locale.US, "%02d:%02d:%02d / %s", h, m, s, durationText)
        } else {
            // An unknown duration or position leaves the text as it was; the seek bar is disabled
            // and the progress bar spins only while buffering or connecting.
            if (durationMs == 0L
                || positionMs == -1L) {
                if (this.playbackState == PlaybackStateCompat.STATE_BUFFERING
                    || this.playbackState == PlaybackStateCompat.STATE_CONNECTING) {
                    // シークバー無効化
                    binding.seekBar.isEnabled = false
                    binding.progressBar.isIndeterminate = true
                } else {
                    binding.seekBar.isEnabled = true
                    binding.progressBar.isIndeterminate = false
                }
                return
            }
            binding.seekBar.isEnabled = true
            binding.progressBar.isIndeterminate = false

            val position = this.positionMs + 0f
            // Milliseconds become whole seconds, so 65400 gives 65. The bars take this raw value,
            // and only the text adds the on-air start: with a start of 36000 it shows 10:01:05.
            currentSec = (position / 1000).toInt()

            binding.seekBar.progress = currentSec
            binding.progressBar.progress = currentSec

            currentSec += onAirTime?.secondsOfDay() ?: 0
            val h = currentSec / 3600
            val m = (currentSec % 3600) / 60
            val s = currentSec % 60

            String.format(Locale.US, "%02d:%02d:%02d / %s", h, m, s, durationText)
        }
        binding.textTime.text = timeText
    }

    /*
        再生UI設定
     */
    fun applyMediaMode() {
        // Returns at once while playMode is Media. Otherwise it sets Media, picks the skip label
        // arrays and shows the seek and option rows. It then shows each button in buttonIdList
        // order (prev, next, rewind, fast-forward) by the matching entry of the boolean array
        // stored under modeKeys[playMode.ordinal] plus _button_use.
        if (playMode == MediaType.Media)
            return // no changed
        val newMode = MediaType.Media
        playMode = newMode
        // 各種ボタンのリプレイス
        currentPrevKeys = when(newMode) {
            MediaType.Media -> prevSkipKeys
            else -> prevChKeys
        }
        currentNextKeys =  when(newMode) {
            MediaType.Media -> nextSkipKeys
            else -> nextChKeys
        }

        // シークバー機能
        val visibility = View.VISIBLE
        binding.seekBar.visibility = visibility
        binding.layoutSeek.visibility = visibility
        binding.layoutOption.visibility = visibility
        run {
            val saveData = AppConstants.getSaveData()
            val array = saveData.getBooleanArray(modeKeys[playMode.ordinal] + "_button_use")
            buttonIdList.forEachIndexed { i, it ->
                val enable = array[i]
                val visibility = if (enable) View.VISIBLE else View.GONE
                it.visibility = visibility
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }
    override fun onResume() {
        super.onResume()
        if (context == null) return
        // The first resume replays the stored arguments and drops them; each later resume passes a
        // Resume bundle, which makes restoreState reload from preferences.
        val bundle = savedInstanceState
        if (bundle == null) {
            val data = Bundle().apply {
                putInt("notification_id", 0)
                putString("state", "Resume")
            }
            restoreState(data)
        } else {
            restoreState(bundle)
            savedInstanceState = null
        }
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (event == null) return false
        when (event.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A release or cancel reads expandView's actual height, snaps to the nearest stop
                // and animates there, so a drag always ends on a stop.
                if (expandView.layoutParams == null) return true
                currentHeight = expandView.layoutParams.height
                snapToNearest()
                animateTo(snapIndex)
            }
        }

        // y is shifted by the view's on-screen top and x is left as it is; the event is changed in
        // place before the detector sees it.
        val location = IntArray(2)
        view?.getLocationOnScreen(location)
        val x = event.x
        val y = event.y + location[1]
        event.setLocation(x, y)
        return gestureDetector.onTouchEvent(event)
    }
}
