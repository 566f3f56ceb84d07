/*
 * The main player screen. It builds its views, applies the saved theme, puts the browser fragment
 * in the first frame, and fills two drawers: a storage and browser drawer and a player-options
 * drawer, whose clicks arrive in onDrawerItemSelected. Fragments and helpers call invoke with a
 * numeric message code to swap fragments into main_frag, refresh the drawers, open or close the
 * video surface, show a message bar, forward bundles or run billing steps. setVideoSurface and
 * displayCurrentMedia share VideoState and the cover and surface views to show either video or
 * artwork. A player broadcast receiver is registered in onCreate and onResume and unregistered in
 * onPause, with receiverLock and receiverRegistered guarding the state.
 */
package jp.gr.java_conf.dbit.radioplayer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.cancel
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.commit
import callback.ActivityCallbacks
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PendingPurchasesParams
import com.google.android.gms.internal.ads.bI
import com.google.android.gms.internal.auth.m_2
import com.google.android.material.navigation.NavigationView
import databinding.ActivityMainBinding
import app.reward.RewardDialogFragment as AdRemovalDialog
import app.explorer.ServerEditFragment as ConnectionDialog
import app.explorer.MediaStoreItem as DeviceSource
import explorer.ExplorerCallback
import app.explorer.FavoritesRoot as HomeSource
import app.explorer.RootFolder as RootSource
import app.chapter.PlaybackChangeHandler as ArtworkListener
import app.chapter.DetailFragment
import jp.gr.java_conf.dbit.browser.FragmentExplorer as HomeFragment
import app.chapter.PlaylistFragment
import app.chapter.ChapterListFragment
import handler.ResultHandler
import jp.gr.java_conf.dbit.browser.FragmentExplorer
import jp.gr.java_conf.dbit.common.GestureableFrameLayout
import jp.gr.java_conf.dbit.common.MyRecyclerView
import jp.gr.java_conf.dbit.struct.DirInfo
import jp.gr.java_conf.dbit.struct.PlaylistKind
import app.player.BundleListener as BundleReceiver
import library.MediaLibrary
import app.dialog.PlayerAction
import player.VideoState
import app.overlay.AppHelper as Preferences
import receiver.VolumeChangeReceiver
import app.player2.BackHandler as BackPressHandler
import app.player2.SubscriptionBillingBase as BaseActivity
import ui.BrowserMenuTask
import app.player2.SkuDetailsDelivery
import app.player2.DrawerItemClick as DrawerItemClickListener
import app.player2.MenuAdapter as DrawerMenuAdapter
import app.player2.ListItem as DrawerMenuItem
import app.player2.BaseFragment as FragmentBase
import ui.FragmentCallback
import app.player2.PlaylistHistoryCompanion as MainCallback
import app.player2.GlobalLayoutHandler as MainLayoutListener
import app.player2.ConsentRunnable as MainRunnable
import app.player2.PlayerSettingsFragment as OptionFragment
import app.player2.LaunchBillingFlow as PurchaseFlowTask
import app.player2.PurchaseListener
import ui.StorageRegistry
import kotlin.math.roundToInt
import ui.name
import library.l
import library.mimeType
import library.artwork
import library.artworkDrawable
import library.listeners
import app.util.AppUtils
import androidx.viewbinding.ViewBindings
import com.android.billingclient.api.ProductDetails
import androidx.core.content.ContextCompat
import app.core.DispatchHolder
import app.player2.SurfaceCallback
import app.player2.VolumeDialogFragment as VolumeDialog

class MainActivity : BaseActivity() {

    /**
     * Posts updateRunnable when the ad-removal dialog reports success. onDestroy removes any
     * pending post.
     */
    @JvmField val updateHandler = Handler(Looper.getMainLooper())
    @JvmField val updateRunnable = MainRunnable(this, 1)
    val pollHandler = Handler(Looper.getMainLooper())
    lateinit var binding: ActivityMainBinding
    /**
     * Target height in pixels for the video surface. displayCurrentMedia derives the surface width
     * from it and the video's aspect ratio.
     */
    @JvmField var videoHeight = 0f
    /**
     * Stays null until onCreate builds it, and registerPlayerReceiver does nothing while it is
     * null. This keeps an early onResume from registering with no filter.
     */
    var receiverFilter: IntentFilter? = null
    /**
     * Guards receiverRegistered so registering and unregistering never interleave. Registering
     * twice, or unregistering a receiver that is not registered, is avoided by checking the flag
     * under this lock.
     */
    val receiverLock = Any()
    var receiverRegistered = false
    /**
     * Receives the four player broadcasts listed in onCreate while the screen is between onResume
     * and onPause.
     */
    val playerReceiver = VolumeChangeReceiver(this, 9)

    /**
     * Main-thread scope for drawer tasks. onDestroy cancels it, which stops any BrowserMenuTask
     * still running.
     */
    val coroutineScope = CoroutineScope(Dispatchers.Main)

    @JvmField var drawerSelection = -1
    /**
     * Audio path whose artwork is still loading. setVideoSurface clears it when the surface
     * closes.
     */
    @JvmField var pendingCoverPath: String? = null
    /**
     * Audio path whose cover is on screen. A repeat call to displayCurrentMedia with the same path
     * skips reloading the artwork.
     */
    var currentCoverPath: String? = null
    val handler = Handler(Looper.getMainLooper())
    /** The same handler under the name PlaybackChangeHandler reads. */
    @JvmField val delayHandler = handler
    @JvmField var startupChecked = false
    /**
     * setVideoSurface passes this to displayCurrentMedia when the surface opens, so the current
     * item appears at once.
     */
    var currentPlayingPath: String? = null
    @JvmField var globalLayoutListener: MainLayoutListener? = null

    // The base's state under the names this screen reads it by
    val purchase: com.android.billingclient.api.Purchase?
        get() = lastPurchase
    val uiScope: CoroutineScope
        get() = scope
    /**
     * An empty path means nothing is playing, and onChapterSelected then does nothing.
     */
    val playingPath: String
        get() = path
    /**
     * Set in onCreate just before the billing client is built.
     */
    var initialized = false

    /** Swaps fragment in over the main frame; callback gets its result. */
    fun replaceFragment(fragment: FragmentBase, callback: (Any?) -> Unit) {
        // invoke's 3000 case and showOptionFragment both swap fragments through here.
        showFragment(fragment, callback)
    }

    /** The control panel: the right-hand player drawer. */
    fun showMainOption() {
        // Opens the right drawer only if it is closed, so repeated menu taps do not restart the
        // animation.
        val drawer = binding.drawerLayout
        if (!drawer.isDrawerOpen(Gravity.RIGHT)) {
            drawer.openDrawer(Gravity.RIGHT)
        }
    }

    companion object {
        /** Read by other classes only to load this class. */
        @JvmField
        val defaultDrawerItems: ArrayList<DrawerMenuItem> = ArrayList()

        /**
         * Chosen by fillOptionDrawer whenever a purchase exists. It holds OPTION_MENU's entries
         * less OPTION_MENU's third one.
         */
        @JvmField
        val OPTION_MENU_PURCHASED: ArrayList<DrawerMenuItem> = arrayListOf(
            DrawerMenuItem(2131231040, 2131820579, null),
            DrawerMenuItem(2131231041, 2131820580, null),
            DrawerMenuItem(2131231039, 2131820576, 2131165401),
            DrawerMenuItem(2131231032, 2131820575, 2131165364)
        )

        /**
         * Chosen by fillOptionDrawer while purchase is null.
         */
        @JvmField
        val OPTION_MENU: ArrayList<DrawerMenuItem> = arrayListOf(
            DrawerMenuItem(2131231040, 2131820579, null),
            DrawerMenuItem(2131231041, 2131820580, null),
            DrawerMenuItem(2131231038, 2131820572, null),
            DrawerMenuItem(2131231039, 2131820576, 2131165401),
            DrawerMenuItem(2131231032, 2131820575, 2131165364)
        )

        /**
         * Shown in the left drawer whenever fillBrowserDrawer is not building the root-tab list.
         */
        @JvmField
        val BROWSER_MENU: ArrayList<DrawerMenuItem> = arrayListOf(
            DrawerMenuItem(2131231034, 2131820574, null),
            DrawerMenuItem(2131231033, 2131820573, null)
        )

        /**
         * ドロワー項目の選択処理
         */
        @JvmStatic
        fun onDrawerItemSelected(activity: MainActivity, item: DrawerMenuItem) {
            // Items carrying this icon value go to the resumed explorer fragment and are matched
            // by the 1000-range types that fillBrowserDrawer builds. All other items are matched
            // by type against the menu lists above.
            val itemId = item.type
            if (item.icon == 2131231037) {
                val explorer = activity.supportFragmentManager.fragments
                    .firstOrNull { it.isResumed && it is FragmentExplorer } as FragmentExplorer
                // 1100番台: ストレージ一覧の項目
                if (itemId in 1100 until 1200) {
                    // For example, type 1102 gives index 2, the third entry of
                    // StorageRegistry.storages. An index outside the list ends the call through
                    // the catch.
                    val index = itemId - 1100
                    try {
                        // The stack is rebuilt as root then the chosen storage, and its last entry
                        // is browsed.
                        explorer.dirStack.clear()
                        explorer.dirStack.add(DirInfo(RootSource()))
                        if (index >= 0 && index < StorageRegistry.storages.size) {
                            val storage = StorageRegistry.storages[index]
                            explorer.dirStack.add(DirInfo(storage, storage.name))
                            explorer.browseDirectory(explorer.dirStack.last())
                            return
                        }
                        throw Exception()
                    } catch (e: Exception) {
                        return
                    }
                }
                when (itemId) {
                    1000 -> {
                        // Home view: the stack becomes root then favorites, and the favorites
                        // folder is browsed.
                        explorer.dirStack.clear()
                        explorer.dirStack.add(DirInfo(RootSource()))
                        explorer.dirStack.add(DirInfo(HomeSource()))
                        explorer.browseDirectory(explorer.dirStack.last())
                    }
                    1200 -> {
                        val context = explorer.context ?: return
                        // A result other than 0 (PERMISSION_GRANTED) asks for the accounts
                        // permission first. ExplorerCallback receives the answer, and the account
                        // chooser is opened directly only when the permission is already held.
                        if (context.checkSelfPermission("android.permission.GET_ACCOUNTS") != 0) {
                            explorer.requestPermissions(
                                arrayOf("android.permission.GET_ACCOUNTS"),
                                ExplorerCallback(explorer, 6)
                            )
                            return
                        }
                        explorer.chooseGoogleAccount()
                    }
                    1201 -> {
                        // The connection dialog starts with empty arguments, and ExplorerCallback
                        // receives its result.
                        val dialog = ConnectionDialog()
                        dialog.arguments = Bundle()
                        explorer.replaceFragment(dialog, ExplorerCallback(explorer, 8))
                    }
                    1202 -> {
                        explorer.dirStack.clear()
                        explorer.dirStack.add(DirInfo(RootSource()))
                        // Device view: the stack becomes root then the media store source,
                        // labelled with a string resource.
                        explorer.dirStack.add(DirInfo(DeviceSource(), activity.getString(2131820727)))
                        explorer.browseDirectory(explorer.dirStack.last())
                    }
                    1203 -> {
                        // Opens the system folder-tree picker, and ExplorerCallback handles the
                        // chosen tree.
                        explorer.launchFirst(
                            Intent("android.intent.action.OPEN_DOCUMENT_TREE"),
                            ExplorerCallback(explorer, 7)
                        )
                    }
                }
                // Storage-drawer items stop here and never reach the type switch below.
                return
            }
            when (itemId) {
                2131231032 -> {
                    // The player is told to terminate before this screen finishes.
                    AppUtils.broadcastAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_TERMINATE")
                    activity.finish()
                }
                2131231033 -> {
                    val fragment = activity.supportFragmentManager.fragments.lastOrNull() ?: return
                    val base = fragment as? FragmentBase
                    // Back is passed on only when the top fragment is a non-root FragmentBase. At
                    // the root nothing happens.
                    if (base == null || base.isRoot()) return
                    (base as BackPressHandler).handleBackPress()
                }
                2131231034 -> {
                    // Runs BrowserMenuTask on the main-thread scope, so onDestroy's cancel stops
                    // it.
                    activity.coroutineScope.launch(block = BrowserMenuTask(activity, null))
                }
                2131231038 -> AdRemovalDialog().show(activity.supportFragmentManager, "Banner ad removal ad")
                2131231039 -> activity.showOptionFragment()
                2131231040 -> activity.showMainOption()
                // MainCallback receives the volume dialog's result.
                2131231041 -> activity.showDialogFragment(VolumeDialog(), "volume", MainCallback(activity, 3))
            }
        }
    }

    override fun onPlaylistSelected() {
        // Routed through invoke 3000, so a PlaylistFragment already in main_frag is not added
        // again.
        invoke(null, 3000, PlaylistFragment(), null)
    }

    /**
     * 現在再生中のカレントプレイリストが表示される
     */
    override fun onChapterSelected() {
        // Builds the detail view of the list holding the playing file. Playlist mode reads the
        // playlist holder, and any other mode reads the folder holder.
        if (playingPath.isEmpty()) return
        var playKind = currentPlaylistKind
        val holder = if (playKind == PlaylistKind.Playlist) {
            MediaLibrary.playlistHolder()
        } else {
            MediaLibrary.folderHolder()
        }
        val playlist: ArrayList<String> = holder.l().list
        var list: List<String> = playlist
        // For example, if the playing file is not in the list, the list becomes just that path,
        // the mode becomes Single and the index is 0. If the file is fifth in the list, the index
        // is 4.
        if (!playlist.contains(playingPath)) {
            list = listOf(playingPath)

            // region 再生中のファイルが、今見ている remote/local のものではなかった時は Single再生とする
            playKind = PlaylistKind.Single
            // endregion
        }
        val index = list.indexOf(playingPath)

        // The play mode comes from the kind after that fallback, so a Single fallback also gets
        // Single's mode.
        val playMode = MediaLibrary.playModeOf(playKind)

        val fragment = DetailFragment()
        val args = bundleOf(
            "param_index" to index,
            "param_list" to list.toTypedArray(),
            "param_checkable" to false,
            "param_play_mode" to playMode
        )
        fragment.arguments = args
        // Goes through invoke 3000, which skips the swap when a DetailFragment is already shown.
        invoke(null, 3000, fragment, null)
    }

    override fun onStopPlayback() {
        startActivity(Intent(this, VideoActivity::class.java))
    }

    override fun onShuffleChanged() {
        val fragment = ChapterListFragment()
        fragment.arguments = Bundle()
        invoke(null, 3000, fragment, null)
    }

    override fun showOptionFragment() {
        // After the options screen opens, the left drawer switches to the browser menu.
        replaceFragment(OptionFragment(), FragmentCallback(this, 1))
        fillBrowserDrawer(false)
    }

    override fun setVideoSurface(boolean: Boolean) {
        // The state is saved under "video_surface", and onCreate restores it from there. Closing
        // the surface hides both the cover and the video views and drops any pending cover.
        VideoState.surfaceOpen = boolean
        Preferences.setPrefBoolean("video_surface", VideoState.surfaceOpen)
        if (VideoState.surfaceOpen) {
            displayCurrentMedia(currentPlayingPath)
        } else {
            pendingCoverPath = null
            binding.surfaceView.isVisible = false
            binding.imageCover.isVisible = false
        }
        binding.videoLayout.isVisible = VideoState.surfaceOpen
        // The player learns that video is shown or not: a closed window stops its video decoding.
        AppUtils.broadcastAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_VIDEO_SURFACE_UPDATE")
    }

    /**
     * Counts of 0 or 1 back-stack entries count as the root tab and show the storage list. A count
     * of 2 or more shows BROWSER_MENU.
     */
    fun refreshBackStackDrawer() {
        with(supportFragmentManager) {
            val count = backStackEntryCount
            fillBrowserDrawer(count <= 1)
        }
    }

    /**
     * ブラウザ用のドロワーメニューを作成
     */
    fun fillBrowserDrawer(isRootTab: Boolean) {
        // At the root the list holds home (1000), one item per storage from 1100 up, accounts
        // (1200) only when enabled, then 1201 to 1203. These are the types onDrawerItemSelected
        // handles. With two storages, for example, the types are 1000, 1100, 1101, 1201, 1202 and
        // 1203.
        val drawerItems: ArrayList<DrawerMenuItem> = when {
            isRootTab -> {
                val explorer = supportFragmentManager.fragments
                    .firstOrNull { it is FragmentExplorer } as? FragmentExplorer ?: return
                // With no explorer, or one not yet attached to a context, the drawer is left as it
                // is.
                explorer.context ?: return
                val items = ArrayList<DrawerMenuItem>()
                items.add(DrawerMenuItem(1000, 2131820724, 2131165411, 0))
                StorageRegistry.storages.forEachIndexed { index, storage ->
                    items.add(DrawerMenuItem(1100 + index, storage.name))
                }
                if (StorageRegistry.accountsEnabled) {
                    items.add(DrawerMenuItem(1200, 2131820726, 2131165365, 0))
                }
                items.add(DrawerMenuItem(1201, R.string.drawer_network, 2131165390, 0))
                items.add(DrawerMenuItem(1202, 2131820727, 2131165382, 0))
                items.add(DrawerMenuItem(1203, 2131820722, 2131165416, 0))
                items
            }
            else -> BROWSER_MENU
        }
        // This targets the adapter onCreate attached with DrawerItemClickListener(this, 1). It
        // returns quietly if that adapter is not set.
        val adapter = (binding.drawerMenu.s as MyRecyclerView).adapter as? DrawerMenuAdapter ?: return
        adapter.updateItems(drawerItems)
    }

    fun fillOptionDrawer() {
        // Picks the options list by purchase state, then replaces the items of the adapter
        // onCreate attached with DrawerItemClickListener(this, 0).
        val drawerItems: ArrayList<DrawerMenuItem> = when (purchase) {
            null -> OPTION_MENU
            else -> OPTION_MENU_PURCHASED
        }
        val adapter = (binding.drawerMenu.t as MyRecyclerView).adapter as DrawerMenuAdapter
        adapter.updateItems(drawerItems)
    }

    /**
     * Message dispatcher for fragments and helpers. Codes not handled here go to the base class,
     * and most handled codes return null.
     */
    override fun invoke(key: FragmentBase?, msg: Int, arg1: Any?, arg2: Any?): Any? {
        when (msg) {
            1000 -> {
                fillBrowserDrawer(true)
                return null
            }
            2000 -> {
                // True rebuilds the left drawer from the back-stack depth. False forces the
                // browser menu.
                if (arg1 as Boolean) {
                    refreshBackStackDrawer()
                    return null
                }
                fillBrowserDrawer(false)
                return null
            }
            2001 -> {
                val drawer = binding.drawerLayout
                if (!drawer.isDrawerOpen(Gravity.LEFT)) {
                    drawer.openDrawer(Gravity.LEFT)
                }
                return null
            }
            // Swaps arg1 into main_frag. arg2 is an optional result callback that ResultHandler
            // wraps, and the browser menu then replaces the storage list.
            3000 -> {
                val fragment = arg1 as FragmentBase
                val current = supportFragmentManager.findFragmentById(R.id.main_frag)
                // If a fragment of the same class is already in main_frag, nothing is replaced. This
                // keeps repeated selections from stacking duplicates.
                if (current != null && current::class.java == fragment::class.java) {
                    return null
                }
                val callback = arg2 as? ((Any?) -> Unit)
                replaceFragment(fragment, ResultHandler(callback, 6, this))
                fillBrowserDrawer(false)
                return null
            }
            4100 -> {
                // Returns -1 when arg1 is not a Boolean. Otherwise it opens or closes the video
                // surface.
                val open = arg1 as? Boolean ?: return -1
                setVideoSurface(open)
                return null
            }
            4200 -> {
                deliverBundleToFragments(arg1 as Bundle?)
                return null
            }
            6000 -> {
                // The message bar is shown when either text is given. For example, ("Loading",
                // null) shows "Loading" with the sub line hidden. (null, "x") shows an empty main
                // line and "x" below it.
                val action1 = arg1 as? String
                val action2 = arg2 as? String
                val visible = action1 != null || action2 != null
                binding.layoutMessage.isVisible = visible
                if (!visible) return null
                binding.textMessage.text = action1.orEmpty()
                binding.textSubMessage.isVisible = action2 != null
                action2?.let { binding.textSubMessage.text = it }
                return null
            }
            6001 -> {
                handleAction(arg1 as? PlayerAction)
                return null
            }
            // Returns the base's last purchase, which is null when none is known.
            11000 -> return purchase
            11001 -> {
                val inList = arg1 as? ((Any?) -> Unit)
                // Loads product details on uiScope and hands them to the given callback.
                uiScope.launch { SkuDetailsDelivery(this@MainActivity, inList).deliver() }
                return null
            }
            11002 -> {
                val item = arg1 as? ProductDetails ?: return null
                var productId = ""
                // Uses the offer token of the first subscription offer. It stays the empty string
                // when the product has no subscription offers.
                item.subscriptionOfferDetails?.get(0)?.offerToken?.let {
                    productId = it
                }
                uiScope.launch(block = PurchaseFlowTask(item, productId, this, null) as suspend CoroutineScope.() -> Unit)
                return null
            }
            11003 -> {
                // Runs MainRunnable's mode 0 on the UI thread, so callers from billing threads can
                // use this code.
                runOnUiThread(MainRunnable(this, 0))
                return null
            }
            else -> return super.invoke(key, msg, arg1, arg2)
        }
    }

    override fun onBackPressed() {
        // Back closes the left drawer first, then the right drawer. Only when both are closed does
        // it reach the fragments.
        val drawer = binding.drawerLayout
        if (drawer.isDrawerOpen(Gravity.LEFT)) {
            drawer.closeDrawer(Gravity.LEFT)
        } else if (drawer.isDrawerOpen(Gravity.RIGHT)) {
            drawer.closeDrawer(Gravity.RIGHT)
        } else {
            val reversed: MutableList<Fragment> = supportFragmentManager.fragments
            // Fragments are asked from newest to oldest, and the first that handles back consumes
            // it. If none does, the default back action runs.
            for (f in reversed.asReversed()) {
                if (f is BackPressHandler && f.handleBackPress())
                    return
            }
            super.onBackPressed()
        }
    }

    /**
     * Bundle を各 Fragment に振り分け
     */
    fun deliverBundleToFragments(bundle: Bundle?) {
        // Only resumed BundleReceiver fragments get the bundle. onExtrasChanged always runs
        // afterwards, and a null bundle does nothing at all.
        if (bundle == null) return
        supportFragmentManager.fragments.forEach {
            if (it is BundleReceiver && it.isResumed) {
                it.onBundle(bundle)
            }
        }
        onExtrasChanged(bundle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout is inflated without a parent, and setContentView attaches it below.
        val view: View = layoutInflater.inflate(2131427356, null, false)
        // Each lookup records its ID before searching, so a failed search leaves missingId naming
        // the view that was not found. The exception message then gives that resource name.
        var missingId = 2131230788
        val binding1 = run bind@{
            val adContainer = ViewBindings.findChildViewById<LinearLayout>(view, 2131230788) ?: return@bind null
            missingId = 2131230969
            val frameContainer = ViewBindings.findChildViewById<FrameLayout>(view, 2131230969) ?: return@bind null
            missingId = 2131230970
            val frameFirst = ViewBindings.findChildViewById<FrameLayout>(view, 2131230970) ?: return@bind null
            missingId = 2131231031
            val drawerLayout = ViewBindings.findChildViewById<DrawerLayout>(view, 2131231031) ?: return@bind null
            missingId = 2131231090
            ViewBindings.findChildViewById<FragmentContainerView>(view, 2131231090) ?: return@bind null
            missingId = 2131231094
            val layoutMessage = ViewBindings.findChildViewById<LinearLayout>(view, 2131231094) ?: return@bind null
            missingId = 2131231095
            val textMessage = ViewBindings.findChildViewById<TextView>(view, 2131231095) ?: return@bind null
            missingId = 2131231096
            val textSubMessage = ViewBindings.findChildViewById<TextView>(view, 2131231096) ?: return@bind null
            missingId = 2131231158
            val imageCover = ViewBindings.findChildViewById<ImageView>(view, 2131231158) ?: return@bind null
            missingId = 2131231161
            val drawerMenuView = ViewBindings.findChildViewById<View>(view, 2131231161) ?: return@bind null
            val drawerMenu = bI.a(drawerMenuView)
            missingId = 2131231162
            val includedView = ViewBindings.findChildViewById<View>(view, 2131231162) ?: return@bind null
            // The included content needs no binding of its own; it is only checked for.
            missingId = 2131231197
            val layoutMain = ViewBindings.findChildViewById<FrameLayout>(view, 2131231197) ?: return@bind null
            missingId = 2131231296
            ViewBindings.findChildViewById<NavigationView>(view, 2131231296) ?: return@bind null
            missingId = 2131231297
            val navigationViewR = ViewBindings.findChildViewById<NavigationView>(view, 2131231297) ?: return@bind null
            missingId = 2131231486
            val videoLayout = ViewBindings.findChildViewById<GestureableFrameLayout>(view, 2131231486) ?: return@bind null
            missingId = 2131231487
            val surfaceView = ViewBindings.findChildViewById<SurfaceView>(view, 2131231487) ?: return@bind null
            // The FragmentContainerView and the first NavigationView are only checked for presence
            // and are not stored in the binding.
            ActivityMainBinding(
                view as LinearLayout, adContainer, frameContainer, frameFirst, drawerLayout,
                layoutMessage, textMessage, textSubMessage, imageCover, drawerMenu,
                layoutMain, navigationViewR, videoLayout, surfaceView
            )
        } ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
        binding = binding1

        // region View の設定
        setContentView(binding.root)

        // Screen density is shared with all FragmentBase fragments for dp-to-pixel work.
        FragmentBase.scale = resources.displayMetrics.density
        // endregion

        if (!resources.getBoolean(R.bool.allow_landscape)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        val orientation = resources.configuration.orientation
        // This must come before getSaveData and prefBoolean below, which read the stored settings.
        Preferences.init(applicationContext)

        app.explorer.MediaItem.contextRef = java.lang.ref.WeakReference(applicationContext)

        // すべての場所で絵文字を適切に表示できるようにする
        androidx.emoji2.text.EmojiCompat.init(this)

        val uiModeManager = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        // Saved theme 0 forces light, 1 forces dark, and any other value follows the system. Both
        // the app delegate and the system UI mode are set.
        when (Preferences.getSaveData().getInt("theme")) {
            0 -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                uiModeManager.setNightMode(UiModeManager.MODE_NIGHT_NO)
            }
            1 -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                uiModeManager.setNightMode(UiModeManager.MODE_NIGHT_YES)
            }
            else -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                uiModeManager.setNightMode(UiModeManager.MODE_NIGHT_AUTO)
            }
        }

        // region First Fragment の設定
        val args = Bundle()
        val firstFragment = HomeFragment()
        firstFragment.arguments = Bundle(args)
        // The home browser goes into the first frame with an empty copy of args. The commit runs
        // asynchronously, after this method continues.
        supportFragmentManager.commit {
            replace(2131230970, firstFragment)
        }
        // endregion

        // region ドロワーの設定
        run {
            // Each drawer's adapter must be attached before fillOptionDrawer or
            // refreshBackStackDrawer runs, because both look the adapter up on the view.
            val recyclerView = binding.drawerMenu.t as MyRecyclerView
            val initDataSet = ArrayList<DrawerMenuItem>()
            val myAdapter = DrawerMenuAdapter(initDataSet, this)
            myAdapter.listener = DrawerItemClickListener(this, 0)
            recyclerView.adapter = myAdapter
            fillOptionDrawer()
        }
        run {
            val recyclerView = binding.drawerMenu.s as MyRecyclerView
            val initDataSet = ArrayList<DrawerMenuItem>()
            val myAdapter = DrawerMenuAdapter(initDataSet, this)
            myAdapter.listener = DrawerItemClickListener(this, 1)
            recyclerView.adapter = myAdapter
            refreshBackStackDrawer()
        }
        // endregion

        // region 独自コール・コールバックの設定
        binding.surfaceView.holder.addCallback(SurfaceCallback(this, 0))

        val surfaceFlag = Preferences.prefBoolean("video_surface", false)
        // Restores the surface state saved by setVideoSurface, with closed as the default.
        setVideoSurface(surfaceFlag)
        // endregion

        // region ドロワーの設定
        setupDrawer(binding.drawerLayout, binding.navigationViewR)
        // endregion

        // region Broadcast Receiver の設定
        val intentFilter = IntentFilter().apply {
            addAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAYER_UPDATE")
            addAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_IMAGE_UPDATE")
            addAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_CHAPTER_POSITION_UPDATE")
            addAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAYLIST_UPDATE")
        }
        // Stored so that onResume can register again after onPause. The flag set here makes the
        // first onResume skip a second registration.
        receiverFilter = intentFilter
        registerPlayerReceiver()
        // endregion

        binding.adContainer.layoutParams.height = com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (resources.displayMetrics.widthPixels / resources.displayMetrics.density).toInt()).getHeightInPixels(this)

        initialized = true
        // PurchaseListener receives purchase updates, and pending one-time purchases are allowed.
        // The connection result goes to ActivityCallbacks(this, 21).
        val client = BillingClient.newBuilder(this)
            .setListener(PurchaseListener(this))
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
            )
            .build()
        billingClient = client
        client.startConnection(ActivityCallbacks(this, 21))
        // The ad-removal dialog reports a watched rewarded ad: the ads are set up again, which
        // hides the banner while ad-free time is left.
        supportFragmentManager.setFragmentResultListener("Banner ad removal ad", this) { _, result ->
            if (result.getBoolean("FragmentResult")) updateHandler.post(updateRunnable)
        }

        // Kept in a field so it stays referenced while it watches layout passes of the main
        // layout.
        globalLayoutListener = MainLayoutListener(binding.layoutMain, this, 0)
        binding.layoutMain.viewTreeObserver.apply {
            addOnGlobalLayoutListener(globalLayoutListener)
        }

        binding.videoLayout.setCallback(ActivityCallbacks(this, 23))
        binding.videoLayout.setVerticalScrollCheckCallback(Preferences(0.toByte(), 16))
    }

    override fun onDestroy() {
        // The pending runnable is removed and the scope cancelled before super, so no posted work
        // or coroutine runs against a destroyed screen.
        updateHandler.removeCallbacks(updateRunnable)
        coroutineScope.cancel()
        super.onDestroy()
        // The shared holder is cleared after its ad is destroyed, so a later instance starts with
        // no holder and initialized set to false.
        val player = DispatchHolder.instance
        if (player != null) {
            DispatchHolder.emojiCompat = null
            player.destroyAd()
        }
        DispatchHolder.instance = null
        DispatchHolder.initialized = false
    }

    override fun onPause() {
        super.onPause()
        // Unregisters under the lock only if registered, then clears the flag so onResume can
        // register again.
        synchronized(receiverLock) {
            if (receiverRegistered) {
                unregisterReceiver(playerReceiver)
                receiverRegistered = false
            }
        }
        DispatchHolder.instance?.pauseAd()
        DispatchHolder.initialized = true
    }

    override fun onResume() {
        super.onResume()
        // Registers again after a pause. The flag makes this a no-op when onCreate has just
        // registered.
        registerPlayerReceiver()
        W0.a_2.a()
    }

    /**
     * アートワークやサムネイルの更新
     */
    fun displayCurrentMedia(path: String?) {
        // A null path clears the cover image and forgets its path.
        if (path == null) {
            binding.imageCover.setImageDrawable(null)
            currentCoverPath = null
            return
        }
        val fileItem = MediaLibrary.fileItemOf(path)
        if (fileItem.mimeType().startsWith("video/")) {
            // Video is shown only while the surface is open. The surface is resized only when
            // VideoState knows a width that differs from the surface's.
            if (!VideoState.surfaceOpen) return
            binding.imageCover.isVisible = false
            binding.surfaceView.isVisible = true
            if (VideoState.width != 0) {
                if (binding.surfaceView.width != VideoState.width) {
                    val param = binding.surfaceView.layoutParams
                    // Width keeps the video's aspect ratio at videoHeight. For example, height 600
                    // with a 1920×1080 video gives 600 × 1920 / 1080 ≈ 1066.7, which rounds to
                    // 1067.
                    val videoWidth = videoHeight * VideoState.width / VideoState.height
                    param.width = videoWidth.roundToInt()
                    param.height = videoHeight.roundToInt()
                    binding.surfaceView.layoutParams = param
                }
            }
        } else {
            // Files that are neither video nor audio, or any file while the surface is closed,
            // leave the views as they are.
            if (!fileItem.mimeType().startsWith("audio/") || !VideoState.surfaceOpen) return
            binding.imageCover.isVisible = true
            binding.surfaceView.isVisible = false
            // Artwork is reloaded only when the path changes. Missing artwork is requested, and
            // the listener added to the item receives it later with pendingCoverPath marking the
            // wait.
            if (currentCoverPath != path) {
                currentCoverPath = path
                binding.imageCover.isVisible = true
                binding.surfaceView.isVisible = false
                val controller = MediaLibrary.fileItemOf(path)
                if (controller.artwork != null) {
                    binding.imageCover.setImageDrawable(controller.artworkDrawable())
                } else {
                    pendingCoverPath = path
                    controller.listeners.add(ArtworkListener(this, controller, 1))
                    m_2.A(controller)
                }
            }
        }
        // The video layout is re-laid out so that new sizes and visibility take effect.
        binding.videoLayout.requestLayout()
    }

    fun registerPlayerReceiver() {
        // It does nothing while already registered or before onCreate has built the filter.
        // RECEIVER_NOT_EXPORTED keeps other apps from sending to this receiver.
        synchronized(receiverLock) {
            if (receiverRegistered) return
            val filter = receiverFilter ?: return
            ContextCompat.registerReceiver(this, playerReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
            receiverRegistered = true
        }
    }

}
