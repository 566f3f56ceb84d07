/*
 * Shows a folder browser of media items in which the shown folder is the last entry of dirStack, a
 * stack saved as JSON in dirinfo.json so the browsed path survives restarts. Navigation goes
 * through browseDirectory, which shows the progress overlay and launches a job on the IO scope.
 * The companion's loadCacheSuspend lists the folder or reuses its cached listing, then refreshes
 * the adapter on the main thread; browseSilentUpdate re-lists in the background and refreshes only
 * when the contents changed. applyFilters narrows a listing by play state, media type and album,
 * driven by the bits of filterFlags. Menu items and bar buttons act on the adapter's selection or
 * context item, either directly or through playlist jobs on the IO scope that hide the overlay
 * again on the main thread. While the overlay is visible, up, back and reload requests are
 * ignored.
 */
package jp.gr.java_conf.dbit.browser

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import androidx.viewbinding.ViewBindings
import app.util.AppUtils
import app.widget.util.AppHelper
import app.explorer.ExplorerDialogCallback
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
import android.accounts.Account
import android.content.Intent
import android.graphics.Rect
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.google.android.gms.internal.auth.m_2
import app.dialog.SettingsManager as FileStore
import app.dialog.PlayerAction
import app.databinding.ExplorerBinding
import app.explorer.AddToPlaylist
import app.explorer.BrowserSettingsDialog
import app.explorer.CloudHelper
import app.explorer.DeleteFragment
import app.explorer.DirectoryLoadCoroutine
import app.explorer.ExploreDirContinuation
import app.explorer.DriveFile
import app.explorer.ExplorerClickListener
import app.explorer.FavoritesRoot
import app.explorer.BrowserFragment
import app.explorer.InsertIntoPlaylist
import app.explorer.ExplorerResultHandler
import app.explorer.ItemActionListener
import app.explorer.MediaItem
import app.explorer.MediaScanCallback
import app.explorer.MediaStoreItem
import app.explorer.MessageDialog
import app.explorer.EmptyBundleLambda
import app.explorer.SetQueue
import app.explorer.PlaylistBroadcastTask
import app.explorer.PlaylistSaveTask
import app.explorer.PlaylistSyncTask
import app.explorer.ClearListingContinuation
import app.explorer.HideBannerLambda
import app.explorer.HideProgressJobA
import app.explorer.HideProgressJobC
import app.explorer.HideProgressJobD
import app.explorer.ModeSwitchCoroutine
import app.explorer.PanelHideCoroutine
import app.explorer.ProgressHideCoroutine
import app.dialog.ResultDialogFragment
import app.explorer.RefreshExplorerAction
import app.explorer.ResetPlayPositions
import app.explorer.RenameFragment
import app.explorer.ReplacePlaylist
import app.explorer.RootFolder
import app.explorer.SavePlaylist
import app.explorer.ScaleListFragment
import app.explorer.SelectableListAdapter
import app.explorer.ShuffleCoroutine
import app.explorer.ShufflePlaylist
import app.explorer.ExploreDirRetryContinuation
import history.HistoryDatabase as PlayHistory
import java.io.Serializable
import jp.gr.java_conf.dbit.common.GestureableFrameLayout
import jp.gr.java_conf.dbit.common.MyRecyclerView
import jp.gr.java_conf.dbit.struct.DirInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.handlers.MenuActionListener
import app.player.PlaybackHelper as AppPlaylists
import app.player.BundleListener
import app.player.PlaybackHelper
import app.overlay.AppHelper as Settings
import app.player2.BackHandler
import app.player2.BaseFragment

/**
 * A fragment that also serves as the back-press, menu-click and bundle receiver for its host, so
 * each of those callbacks routes into the same directory stack and adapter.
 */
open class FragmentExplorer : BaseFragment(), BackHandler, MenuActionListener, BundleListener {

	/**
	 * Album id that applyFilters keeps files for; it is reset to null and saved as "null" when no
	 * file in a listing matches it.
	 */
	@JvmField
	var filterAlbumId: Int? = null
	/**
	 * Filter bits read by applyFilters: 1 played, 2 playing, 4 unplayed, 0x10 video, 0x20 audio; a
	 * group with none or all of its bits set means no filtering.
	 */
	@JvmField
	var filterFlags = 0
	/**
	 * Sort mode and reverse flag passed together to AppHelper.sortBySortMode when
	 * expandSelectedItems lists a selected folder.
	 */
	@JvmField
	var sortType = 0
	@JvmField
	var sortReverse = 0

	/**
	 * Current path given to the adapter as currentPath; loaded from the "last_path" setting and
	 * replaced by onBundle when a bundle carries a different "path".
	 */
	@JvmField
	var path = ""
	/**
	 * Loaded from the "layoutType" setting and passed as "param_key_index" to ScaleListFragment.
	 */
	@JvmField
	var layoutType = 1

	lateinit var adapter: SelectableListAdapter

	/**
	 * Runs every listing and playlist job off the main thread; cancelled in onDestroy, so jobs
	 * still running then are stopped.
	 */
	@JvmField
	val scope = CoroutineScope(Dispatchers.IO)

	/**
	 * The last entry is the folder on screen; the stack is never popped below one entry by
	 * navigateUp or handleBackPress.
	 */
	lateinit var dirStack: MutableList<DirInfo>
	lateinit var binding: ExplorerBinding

	companion object {

		/** Hides the progress overlay once a playlist job ends (ProgressHideCoroutine). */
		@JvmStatic
		fun hideProgress(explorer: FragmentExplorer) {
			// Runs the hiding step directly on the caller's thread, so it is meant to be called
			// from the main thread.
			ProgressHideCoroutine(explorer, null).invokeSuspend(Unit)
		}

		/**
		 * ストレージの読み込みを行う。
		 */
		@JvmStatic
		suspend fun loadCacheSuspend(explorer: FragmentExplorer, dir: DirInfo) {
			// Reuses dir.cache when present; only a missing cache causes a storage listing, so
			// reloads must null the cache first, as reloadList does.
			try {
				var cache = dir.cache
				if (cache == null) {
					// sharedMap is cleared before listing and read afterwards, so whatever
					// listFiles leaves in it becomes this folder's albumMap and no other folder's
					// map leaks in.
					MediaStoreItem.sharedMap = null
					val list = dir.file?.listFiles() ?: throw Exception()
					dir.cache = list
					dir.albumMap = MediaStoreItem.sharedMap
					cache = dir.cache!!
				}
				// Puts this folder's album map back into the shared slot before the refresh runs,
				// since a cached folder skips the listing that would fill it.
				MediaStoreItem.sharedMap = dir.albumMap
				withContext(Dispatchers.Main) { RefreshExplorerAction(null, cache, explorer, dir).invokeSuspend(Unit) }
			} catch (e: Exception) {
				// Three outcomes: an auth error with a pending recovery intent launches that
				// intent; the need-init message starts the cloud service for the file's account
				// and returns with the overlay still shown; anything else, including an auth error
				// with no intent, is printed and the overlay is hidden.
				if (e is UserRecoverableAuthIOException) {
					// 認証が必要な場合は保留中のインテントを起動する
					val intent = DriveFile.pendingRecoveryIntent
					// The pending intent is taken and cleared, so a second failure cannot launch
					// the same intent twice.
					DriveFile.pendingRecoveryIntent = null
					if (intent != null) {
						explorer.launchSecond(intent, ExplorerResultHandler(explorer, 0))
						return
					}
				} else if (e.message == "FileCloudErrorMessageNeedInit") {
					// A fragment no longer attached to an activity drops the error silently.
					if (explorer.activity == null) return
					val file = dir.file as DriveFile?
					val account = file?.account
					if (account != null) {
						CloudHelper.initCloudService(account)
					}
					return
				}
				e.printStackTrace()
				withContext(Dispatchers.Main) { ProgressHideCoroutine(explorer, null).invokeSuspend(Unit) }
			}
		}

		/**
		 * 表示中のディレクトリを読み直し、内容が変わっていれば更新する。
		 */
		@JvmStatic
		suspend fun browseSilentUpdate(explorer: FragmentExplorer, dir: DirInfo) {
			try {
				// A null file or a failed listing throws into the catch, which only prints, so a
				// silent update never changes the screen on error.
				val list = dir.file?.listFiles() ?: throw Exception()
				// A listing is applied only while the fragment is added and this directory is
				// still on top of the stack, so a result for a directory the user has already left
				// is dropped.
				if (explorer.isAdded && dir == explorer.dirStack.last()) {
					val cache = dir.cache
					var needUpdate = true
					// Compares by membership only. Example: cache [a, b] and new [a, c] have equal
					// size but c is missing, so the list is replaced; [b, a] counts as unchanged;
					// a different size always refreshes.
					if (cache != null && list.size == cache.size) {
						val current = dir.cache
						if (current != null) {
							// サイズが同じなので一個ずつ調べる
							needUpdate = !list.all { it in current }
						}
					}
					if (needUpdate) {
						dir.cache = list
						withContext(Dispatchers.Main) { RefreshExplorerAction(null, list, explorer, dir).invokeSuspend(Unit) }
					}
				}
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}

		/**
		 * 選択したアイテムを返す。フォルダは中身に展開する。
		 */
		@JvmStatic
		fun expandSelectedItems(explorer: FragmentExplorer): ArrayList<MediaItem> {
			// Order follows the selection, each folder contributing its sorted direct children at
			// its place; children that are folders themselves are added as they are, not opened.
			val selected = ArrayList<MediaItem>()
			for (listItem in explorer.adapter.selectedItems as List<MediaItem>) {
				if (listItem.isDirectory()) {
					try {
						val list = listItem.listFiles() ?: throw Exception()
						AppHelper.sortBySortMode(explorer.sortType, explorer.sortReverse, list)
						selected.addAll(list)
					} catch (e: Exception) {
						// 読めないフォルダは飛ばす
					}
					continue
				}
				selected += listItem
			}
			return selected
		}

		/**
		 * フィルタリングを行う。
		 */
		@JvmStatic
		fun applyFilters(explorer: FragmentExplorer, list: List<MediaItem>): List<MediaItem> {
			// Each stage writes into a fresh list and the next stage reads the previous result, so
			// the three filters combine as an AND.
			val nwList = ArrayList<MediaItem>()
			var filteredList: List<MediaItem> = nwList
			// 再生状態フィルタを適用
			val flags = explorer.filterFlags
			val history = PlayHistory.instance
			// Example: flags 5 sets bits 1 and 4, so played (position < 0) and unplayed (position
			// 0) files stay and files in progress are dropped; flags 0 or 7 skip this stage.
			val playFiltered = (flags and 7) != 0 && (flags and 7) != 7
			var next: MutableList<MediaItem>
			if (history != null && playFiltered) {
				val showPlayed = (flags and 1) != 0
				val showPlaying = (flags and 2) != 0
				val showUnplayed = (flags and 4) != 0
				for (entry in list) {
					// Folders always pass every stage so the user can still navigate into them.
					if (!entry.isDirectory()) {
						val position = history.getPosition(entry.path())
						if (!(position < 0 && showPlayed || position > 0 && showPlaying || position == 0L && showUnplayed)) continue
					}
					nwList += entry
				}
				// When the play stage ran, the type stage needs its own empty list; otherwise the
				// still-empty nwList is reused and the input list is read unchanged.
				next = ArrayList()
			} else {
				next = nwList
				filteredList = list
			}

			// 種類フィルタを適用
			val typeFlags = explorer.filterFlags
			val typeFiltered = (typeFlags and 0x30) != 0 && (typeFlags and 0x30) != 0x30
			if (typeFiltered) {
				val accessVideo = (typeFlags and 0x10) != 0
				val accessAudio = (typeFlags and 0x20) != 0
				for (entry in filteredList) {
					if (entry.isDirectory() || accessVideo && entry.mimeType().startsWith("video") || accessAudio && entry.mimeType().startsWith("audio")) {
						next += entry
					}
				}
				filteredList = next
				next = ArrayList()
			}
			// アルバムフィルタを適用
			if (explorer.filterAlbumId != null) {
				var found = false
				for (entry in filteredList) {
					if (entry.isDirectory()) {
						next += entry
						continue
					}
					// Files that are not MediaStoreItem carry no album id and are dropped while
					// the album filter is active.
					if (entry is MediaStoreItem) {
						val albumId = explorer.filterAlbumId
						if (albumId == null || entry.albumId != albumId) continue
						next += entry
						found = true
					}
				}
				// If no file matched, the album filter is cleared and the setting saved, so a
				// stale album id cannot leave a folder showing only subfolders.
				if (found) filteredList = next else {
					explorer.filterAlbumId = null
					Settings.putString("filterAlbumId", "null")
				}
			}

			// The filter button is shown as selected whenever any of the three filters is in
			// effect.
			explorer.binding.remove.isSelected = playFiltered || typeFiltered || explorer.filterAlbumId != null

			// Callers get a mutable list; a list that is already mutable is returned as is rather
			// than copied.
			return if (filteredList is MutableList<MediaItem>) filteredList else filteredList.toMutableList()
		}

		/**
		 * ディレクトリスタックに指定したディレクトリをpushする。
		 */
		@JvmStatic
		fun pushDirectory(explorer: FragmentExplorer, dir: DirInfo) {
			// Pushing a folder already on the stack does not add it again, but its name is still
			// shown and the stack saved.
			if (!explorer.dirStack.contains(dir)) explorer.dirStack.add(dir)
			// The back button appears only when there is a folder to return to.
			explorer.binding.back.visibility = if (explorer.dirStack.size > 1) View.VISIBLE else {
				View.GONE
			}
			explorer.binding.textView.text = dir.dirName
			FileStore.write("dirinfo.json", Settings.gson().toJson(explorer.dirStack))
		}
	}

	/**
	 * フラグメントのviewに関する初期化処理。
	 */
	final override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?): View {

		// 設定の読み込み
		val sts = Settings.getString("layoutType", null)
		// Missing settings fall back to layout 1, sort 0 and no reverse.
		layoutType = sts?.toInt() ?: 1
		val sst = Settings.getString("sortType", null)
		sortType = sst?.toInt() ?: 0
		val sstr = Settings.getString("sortReverse", null)
		sortReverse = sstr?.toInt() ?: 0
		filterFlags = Settings.getFilterFlags()
		filterAlbumId = Settings.getFilterAlbumId()
		var lp = Settings.getString("last_path", "")
		path = lp ?: ""

		// Viewをインフレート
		val view = inflater.inflate(2131427423, group, false)
		// Viewの検索
		var id = 2131230843
		val found = run bind@{
			val add = ViewBindings.findChildViewById<View>(view, id) as Button? ?: return@bind null
			id = 2131230853
			val cancelButton = ViewBindings.findChildViewById<View>(view, id) as Button? ?: return@bind null
			id = 2131230865
			val conditionButton = ViewBindings.findChildViewById<View>(view, id) as Button? ?: return@bind null
			id = 2131230867
			val play = ViewBindings.findChildViewById<View>(view, id) as Button? ?: return@bind null
			id = 2131231134
			val back = ViewBindings.findChildViewById<View>(view, id) as ImageButton? ?: return@bind null
			id = 2131231123
			val cancel = ViewBindings.findChildViewById<View>(view, id) as ImageButton? ?: return@bind null
			id = 2131231137
			val remove = ViewBindings.findChildViewById<View>(view, id) as ImageButton? ?: return@bind null
			id = 2131231140
			val share = ViewBindings.findChildViewById<View>(view, id) as ImageButton? ?: return@bind null
			id = 2131231142
			val delete = ViewBindings.findChildViewById<View>(view, id) as ImageButton? ?: return@bind null
			id = 2131231177
			val bottombar = ViewBindings.findChildViewById<View>(view, id) as LinearLayout? ?: return@bind null
			id = 2131231178
			val dirsplit = ViewBindings.findChildViewById<View>(view, id) as FlexboxLayout? ?: return@bind null
			id = 2131231204
			val bottombar2 = ViewBindings.findChildViewById<View>(view, id) as LinearLayout? ?: return@bind null
			id = 2131231205
			val bottombar3 = ViewBindings.findChildViewById<View>(view, id) as LinearLayout? ?: return@bind null
			id = 2131231358
			ViewBindings.findChildViewById<View>(view, id) as ProgressBar? ?: return@bind null
			id = 2131231359
			val progressBar = ViewBindings.findChildViewById<View>(view, id) as FrameLayout? ?: return@bind null
			id = 2131231405
			val recyclerView = ViewBindings.findChildViewById<View>(view, id) as MyRecyclerView? ?: return@bind null
			id = 2131231525
			val searchIcon = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@bind null
			id = 2131231530
			val textView = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@bind null
			id = 2131231591
			ViewBindings.findChildViewById<View>(view, id) as LinearLayout? ?: return@bind null
			id = 2131231593
			ViewBindings.findChildViewById<View>(view, id) as LinearLayout? ?: return@bind null
			ExplorerBinding(
				view as GestureableFrameLayout,
				add,
				cancelButton,
				conditionButton,
				play,
				back,
				cancel,
				remove,
				share,
				delete,
				bottombar,
				dirsplit,
				bottombar2,
				bottombar3,
				progressBar,
				recyclerView,
				searchIcon,
				textView,
			)
		}
		// Any missing view aborts creation with the resource name of the id that failed.
		binding = found ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
		binding.progressBar.visibility = View.GONE
		val explorer = this
		// Each bar button shares one listener class, told apart by the integer it is built with.
		binding.share.setOnClickListener(ExplorerClickListener(explorer, 2))
		binding.back.setOnClickListener(ExplorerClickListener(explorer, 3))
		binding.textView.setOnClickListener(ExplorerClickListener(explorer, 4))
		binding.delete.setOnClickListener(ExplorerClickListener(explorer, 5))
		binding.add.setOnClickListener(ExplorerClickListener(explorer, 6))
		binding.play.setOnClickListener(ExplorerClickListener(explorer, 7))
		binding.cancelButton.setOnClickListener(ExplorerClickListener(explorer, 8))
		binding.cancel.setOnClickListener(ExplorerClickListener(explorer, 9))
		binding.conditionButton.setOnClickListener(ExplorerClickListener(explorer, 0))
		binding.remove.setOnClickListener(ExplorerClickListener(explorer, 1))

		// Registers the root, a GestureableFrameLayout, for touch handling; onSwipe receives its
		// coordinates.
		setupHitCheck(binding.root)

		// RecyclerViewをセットアップ
		adapter = SelectableListAdapter(requireContext(), ArrayList<MediaItem>())
		initRecyclerView()
		dispatchCommand(null, 1000, null)

		// 保存されたディレクトリスタックを復元する
		dirStack = try {
			val list: MutableList<DirInfo> = Settings.gson().fromJson(FileStore.read("dirinfo.json"), DirInfo.typeList)
			for (info in list) {
				// Each restored entry gets its file set again from its saved path.
				info.file = m_2.v(info.path)
			}
			list
		} catch (e: Exception) {
			ArrayList()
		}

		val context = requireContext()
		// API 33 and above split storage access into audio and video permissions and add the
		// notification permission; older versions need only external storage read.
		val permissions = if (Build.VERSION.SDK_INT < 33) {
			arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE)
		} else {
			arrayOf(
				android.Manifest.permission.READ_MEDIA_AUDIO,
				android.Manifest.permission.READ_MEDIA_VIDEO,
				android.Manifest.permission.POST_NOTIFICATIONS
			)
		}
		// 0 is PERMISSION_GRANTED; only when every permission is held is the root browsed,
		// otherwise BrowserFragment is shown with result handler 5.
		if (permissions.all { context.checkSelfPermission(it) == 0 }) {
			browseRoot()
		} else {
			val fragment = BrowserFragment()
			fragment.arguments = Bundle()
			replaceFragment(fragment, ExplorerResultHandler(this, 5))
		}
		return binding.root
	}

	/**
	 * 外部ストレージの状態を確認する。
	 */
	final override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// 外部ストレージの状態を確認
		if (Build.VERSION.SDK_INT >= 29) {
			MediaStore.getExternalVolumeNames(requireContext())
		}

		val context = context
		if (context != null) {
			m_2.y(activity, context)
		}
	}

	/**
	 * 選択を解除する。
	 */
	fun clearSelection() {
		// Clears the selection and switches the bottom bars back to their no-selection state.
		adapter.removeSelected()
		updateBottomBar()
	}

	/**
	 * Googleアカウントを選択する。
	 */
	fun chooseGoogleAccount() {
		// The currently selected Drive account, if any, is preselected in the chooser.
		val selectedAccount = GoogleAccountCredential.usingOAuth2(activity, listOf("https://www.googleapis.com/auth/drive")).selectedAccount as Account?
		val accountTypes = arrayOf("com.google")
		val intent = Intent()
		intent.action = "com.google.android.gms.common.account.CHOOSE_ACCOUNT"
		intent.setPackage("com.google.android.gms")
		intent.putExtra("allowableAccounts", null as Serializable?)
		intent.putExtra("allowableAccountTypes", accountTypes)
		intent.putExtra("addAccountOptions", null as Bundle?)
		intent.putExtra("selectedAccount", selectedAccount)
		// Forces the chooser to appear even when an account is already selected.
		intent.putExtra("alwaysPromptForAccount", true)
		intent.putExtra("descriptionTextOverride", null as String?)
		intent.putExtra("authTokenType", null as String?)
		intent.putExtra("addAccountRequiredFeatures", null as Array<String>?)
		intent.putExtra("setGmsCoreAccount", false)
		intent.putExtra("overrideTheme", 0)
		intent.putExtra("overrideCustomTheme", 0)
		intent.putExtra("hostedDomainFilter", null as String?)
		// The chosen account comes back through ExplorerResultHandler with code 2.
		launchFirst(intent, ExplorerResultHandler(this, 2))

	}


	/**
	 * ダイアログの表示
	 */
	fun showListDialog(list: List<String>) {
		// The paths are passed as the "list" string array; the dialog's answer returns through
		// handler code 3.
		val dialog = DeleteFragment()
		val bundle = Bundle()
		val array = list.toMutableList()
		bundle.putStringArray("list", array.toTypedArray())
		dialog.arguments = bundle
		replaceFragment(dialog, ExplorerResultHandler(this, 3))
	}


	/**
	 * ルート ディレクトリをブラウズする。
	 */
	fun browseRoot() {
		// An empty stack, as after a failed restore, starts at a new root folder; otherwise the
		// top of the restored stack is shown.
		if (dirStack.isEmpty()) {
			val dir = DirInfo(RootFolder())
			dirStack += dir
		}
		browseDirectory(dirStack.last())
	}

	/**
	 * 選択数に応じて下部バーを切り替える。
	 */
	fun updateBottomBar() {
		// With nothing selected bottombar2 shows; with a selection bottombar3 shows along with the
		// count, plus dirsplit in the favorites folder or bottombar elsewhere.
		val count = adapter.getSelectedCount()
		binding.bottombar2.visibility = if (count == 0) View.VISIBLE else View.GONE
		binding.bottombar3.visibility = if (count == 0) View.GONE else View.VISIBLE
		binding.searchIcon.text = count.toString()
		if (dirStack.last().file is FavoritesRoot) {
			binding.dirsplit.visibility = if (count == 0) View.GONE else View.VISIBLE
			binding.bottombar.visibility = View.GONE
		} else {
			binding.dirsplit.visibility = View.GONE
			binding.bottombar.visibility = if (count == 0) View.GONE else View.VISIBLE
		}
	}

	/**
	 * The folder menus, built on first use by ExplorerClickListener (5 primary, 7 favorites, 9 and up
	 * secondary) and kept for later taps.
	 */
	@JvmField
	var primaryTint: androidx.appcompat.widget.PopupMenu? = null

	@JvmField
	var accentTint: androidx.appcompat.widget.PopupMenu? = null

	@JvmField
	var secondaryTint: androidx.appcompat.widget.PopupMenu? = null

	/**
	 * Brings the views that follow the list's content and selection (the bottom bars) up to date,
	 * after a listing is shown or rows are removed.
	 */
	fun updateEmptyViews() {
		updateBottomBar()
	}

	/**
	 * Lists the shown folder again from storage: its cached listing is dropped first.
	 */
	fun reloadList() {
		// Does nothing when the stack is empty.
		val dir = dirStack.lastOrNull() ?: return
		dir.cache = null
		browseDirectory(dir)
	}

	/**
	 * カレントディレクトリの表示位置を保存する。
	 */
	fun saveDirPosition() {
		val dir = dirStack.lastOrNull() ?: return
		val recyclerView: MyRecyclerView = binding.recyclerView
		// Stores first visible row and its top offset in the top entry, then saves the whole stack
		// so the position survives restarts.
		dir.setPosition(recyclerView.firstVisiblePosition, recyclerView.childTop)
		FileStore.write("dirinfo.json", Settings.gson().toJson(dirStack))
	}

	/**
	 * フラグメントが表示されなくなった時に呼ばれるメソッド
	 */
	final override fun onPause() {
		super.onPause()
		// Saves the scroll position each time the fragment leaves the screen.
		saveDirPosition()
	}

	/**
	 * フラグメント破棄時に実行中の処理を止める。
	 */
	override fun onDestroy() {
		scope.cancel()
		super.onDestroy()
	}

	/**
	 * 表示中のディレクトリであれば裏で読み直す。
	 */
	fun refreshIfCurrent(dir: DirInfo) {
		// Only the folder still on top is reloaded, and only while the fragment is attached.
		if (isAdded && dir == dirStack.last()) {
			val d = dir.file
			// Drive folders belonging to another account switch the cloud service to that account
			// before listing.
			if (d is DriveFile && !CloudHelper.isCurrentAccount(d.account)) {
				CloudHelper.initCloudService(d.account!!)
			}
			scope.launch(block = ExploreDirRetryContinuation(this, dir))
		}
	}

	fun browseDirectory(dir: DirInfo) {
		// The overlay stays visible until the listing job hides it; navigateUp, handleBackPress
		// and onResume treat a visible overlay as busy.
		binding.progressBar.visibility = View.VISIBLE
		m_2.B()
		val device = dir.file
		if (device is DriveFile && !CloudHelper.isCurrentAccount(device.account)) {
			CloudHelper.initCloudService(device.account!!)
		}
		// Browsing a folder other than the current top forgets the remembered selection;
		// re-browsing the top folder copies the current selection into lastSelected.
		if (dir != dirStack.last()) adapter.lastSelected.clear() else {
			adapter.lastSelected = adapter.selectedItems.toMutableList()
		}
		// The listing runs on the IO scope, so it may finish after the user has moved on.
		scope.launch(block = ExploreDirContinuation(this, dir))
	}

	fun initRecyclerView() {
		val recyclerView: RecyclerView = binding.recyclerView
		val adapter = adapter
		// Sets the path before refreshing so refreshPath and refreshItems see the same path.
		adapter.currentPath = path
		adapter.refreshItems(adapter.items.size)
		adapter.refreshPath(path)
		adapter.selectionEnabled = true
		// Item clicks go to ItemActionListener with code 0.
		adapter.clickListener = ItemActionListener(this, 0)
		recyclerView.adapter = adapter
	}


	/**
	 * 指定されたタッチ座標をRecyclerViewにセットする。
	 */
	final override fun onSwipe(x: Float, y: Float) {
		val viewport = Rect()
		binding.recyclerView.getHitRect(viewport)

		// Converts the touch point into the list's own coordinates. Example: touch (300, 500) with
		// a hit rect at left 0, top 120 gives (300, 380).
		adapter.setTouchPoint(x - viewport.left, y - viewport.top)
	}

	final override fun dispatchOrder(p: PlayerAction) {
		// Ordinals 1 and 2 scroll to the first and last row, 13 goes up a folder; others go to the
		// base class.
		when (p.ordinal) {
			1 -> adapter.recyclerView?.scrollToPosition(0)
			2 -> adapter.scrollToEnd()
			13 -> navigateUp()
			else -> super.dispatchOrder(p)
		}
	}

	/**
	 * 上のフォルダをブラウズする。
	 */
	fun navigateUp() {
		// The first press clears a selection; only an unselected list moves up, and not while
		// loading or at the bottom of the stack.
		if (adapter.selectedItems.size > 0) clearSelection() else {
			if (binding.progressBar.visibility != View.GONE) return
			if (dirStack.size <= 1) return
			dirStack.removeLast()
			browseDirectory(dirStack.last())
		}
	}

	final override fun onPrepare() {
		binding.recyclerView.stopScroll()
	}


	/**
	 * 渡されたパスを現在のパスとして反映する。
	 */
	final override fun onBundle(savedInstanceState: Bundle?) {
		savedInstanceState?.getString("state")
		if (savedInstanceState != null) {
			val pth = savedInstanceState.getString("path")
			if (pth != null) {
				// The adapter is refreshed in full only when the path actually changed;
				// refreshPath runs on every bundle with a path.
				if (path != pth) {
					path = pth
					val adapter = adapter
					adapter.currentPath = pth
					adapter.refreshItems(adapter.items.size)
				}
				adapter.refreshPath(pth)
			}
		}
	}

	final override fun onMenuItemClick(item: MenuItem?): Boolean {
		if (item == null) return false
		// Menu ids are resource ids; each branch below acts on the adapter's selection or the item
		// whose context menu was opened.
		when (item.itemId) {
			// Opens ScaleListFragment with the current layout index; the choice returns through
			// handler code 9.
			2131231594 -> {
				val index = layoutType
				val dialog = ScaleListFragment()
				val bundle = Bundle()
				bundle.putInt("param_key_index", index)
				dialog.arguments = bundle
				replaceFragment(dialog, ExplorerResultHandler(this, 9))
			}
			// Asks for confirmation before deleting from history; the answer returns through
			// handler code 1.
			2131230955 -> {
				val message = getString(2131820641)
				val messageDialog = MessageDialog()
				val bundle = Bundle()
				bundle.putString("message", message)
				messageDialog.arguments = bundle
				bindDataWithRefresh(messageDialog, "delete from history", ExplorerResultHandler(this, 1))
			}
			2131230956 -> {
				val paths = ArrayList<String>()
				for (selected in adapter.selectedItems as List<MediaItem>) {
					paths.add(selected.path())
				}
				showListDialog(paths)
			}
			// Resetting play positions runs in the background behind the overlay.
			2131230957 -> {
				binding.progressBar.visibility = View.VISIBLE
				scope.launch(block = ResetPlayPositions(this, null))
			}
			// Moves the context item's path to the end of the favorites and saves them.
			2131230973 -> {
				val selectedItem = adapter.getContextItem() as MediaItem?
				if (selectedItem != null) {
					val m1 = selectedItem.path()
					if (m1 != null) {
						FavoritesRoot.favoriteStore.moveFavoriteToEnd(m1)
					}
				}
				FavoritesRoot.favoriteStore.saveFavorites()
			}
			// A playable item is appended straight to the playlist; anything else, such as a
			// folder, is expanded by SavePlaylist in the background.
			2131230974 -> {
				val selectedItem = adapter.getContextItem() as MediaItem? ?: return true
				if (selectedItem.isPlayable()) {
					val playlist = PlaybackHelper.getPlaylist()
					// The path and its object slot are added together under LOCK so the two lists
					// stay the same length.
					synchronized(PlaybackHelper.LOCK) {
						val info = playlist.edit()
						val path = selectedItem.path()
						info.list.add(path)
						info.objects.add(null)
						val last = info.objects.size - 1
						var m1 = PlaybackHelper.findItem(path)
						// When findItem returns an object the playlist already holds, a separate
						// one is built from the path instead.
						if (info.objects.contains(m1)) {
							m1 = m_2.v(path)
						}
						info.objects[last] = m1
					}
					playlist.save()
					AppUtils.broadcastAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAYLIST_UPDATE")
					return true
				}
				binding.progressBar.visibility = View.VISIBLE
				scope.launch(block = SavePlaylist(selectedItem, this, null))
			}
			2131230975 -> {
				val item2 = adapter.getContextItem() as MediaItem?
				adapter.selectItem(item2)
				updateBottomBar()
			}
			// In the favorites folder the item is removed from favorites and the cache dropped so
			// the next visit re-lists; elsewhere the delete dialog is shown for that one path.
			2131230976 -> {
				val selected3 = adapter.getContextItem() as MediaItem
				if (dirStack.last().file is FavoritesRoot) {
					val dataPlaylist = FavoritesRoot.favoriteStore
					dataPlaylist.removeFavorite(selected3.path())
					dataPlaylist.saveFavorites()
					adapter.removeItem(selected3)
					dirStack.last().cache = null
				} else {
					showListDialog(listOf(selected3.path()))
				}
			}
			// Offers the folder's files as a checkable list with the context item preselected.
			// Example: items [dir, f1, f2] with f2 as context give names [f1, f2] and index 1.
			2131230978 -> {
				val path = (adapter.getContextItem() as MediaItem).path()
				val selectedPaths = ArrayList<MediaItem>()
				val selectedNames = ArrayList<String>()
				var selectedIndex = 0
				for (entry in adapter.items as List<MediaItem>) {
					if (entry.isDirectory()) continue
					val name = entry.path()
					if (name == path) {
						selectedIndex = selectedNames.size
					}
					selectedNames += name
					selectedPaths += entry
				}
				// A folder with no files shows no dialog.
				if (selectedNames.size == 0) return true
				val items = AppUtils.toCheckedList(selectedPaths, adapter.selectedItems)
				val dirFile = dirStack.last().file
				requestCommand(
					AppUtils.newCheckableListDialog(selectedIndex, selectedNames, items, dirFile?.path(), "single"),
					ExplorerDialogCallback(this, 3, selectedPaths)
				)
			}
			// A playable item becomes the current folder playlist and starts playing; other items
			// are added to the playlist in the background.
			2131230979 -> {
				val selected5 = adapter.getContextItem() as MediaItem? ?: return true
				if (selected5.isPlayable()) {
					PlaybackHelper.getDirPlaylist().setFromDirectory(dirStack.last().file, adapter.items, selected5)
					PlaybackHelper.play(context, selected5)
					return true
				}
				binding.progressBar.visibility = View.VISIBLE
				scope.launch(block = AddToPlaylist(selected5, this, null))
			}
			// Adds the item to what is playing: in playlist mode it is appended; in single mode a
			// two-item list of the last played item then this one starts from index 0; other modes
			// change nothing.
			2131230980 -> {
				val selectedItem = adapter.getContextItem() as MediaItem? ?: return true
				val lastPath = Settings.getString("last_path", null) ?: return true
				val lastMode = Settings.getString("last_mode", null) ?: return true
				if (lastMode == "playlist") {
					PlaybackHelper.addItems(listOf(selectedItem))
				} else if (lastMode == "single") {
					PlaybackHelper.setItems(listOf(PlaybackHelper.findItem(lastPath), selectedItem))
					PlaybackHelper.getPlaylist().getInfo().setIndex(0)
					PlaybackHelper.startPlayback(context, false)
					showToast(requireContext(), 2131821135)
				}
			}
			// A playable item replaces the playlist directly; folders are expanded by
			// ReplacePlaylist in the background.
			2131230981 -> {
				val selectedItem = adapter.getContextItem() as MediaItem? ?: return true
				if (selectedItem.isPlayable()) {
					PlaybackHelper.setItems(listOf(selectedItem))
					return true
				}
				binding.progressBar.visibility = View.VISIBLE
				scope.launch(block = ReplacePlaylist(selectedItem, this, null))
			}
			// Opens the rename dialog for the item's path; the result returns with the item
			// through ExplorerDialogCallback code 2.
			2131230982 -> {
				val selectedItem = adapter.getContextItem() as MediaItem
				val selectedPath = selectedItem.path()
				val insertToPlaylistFragment = RenameFragment()
				val bundle2 = Bundle()
				bundle2.putString("path", selectedPath)
				insertToPlaylistFragment.arguments = bundle2
				replaceFragmentRemoving(insertToPlaylistFragment, ExplorerDialogCallback(this, 2, selectedItem))
			}
			// Position 0 marks the file unplayed, and the row is redrawn to show it.
			2131230983 -> {
				val path2 = (adapter.getContextItem() as MediaItem).path()
				val dur2 = 0L
				synchronized(PlaybackHelper.LOCK) {
					PlayHistory.instance?.setPosition(path2, dur2)
				}
				adapter.refreshPath(path2)
			}
			2131230984 -> {
				val selectedItem = adapter.getContextItem() as MediaItem? ?: return true
				binding.progressBar.visibility = View.VISIBLE
				scope.launch(block = ShufflePlaylist(selectedItem, this, null))
			}
			// Ignored for items that cannot be played.
			2131230985 -> {
				val selectedItem = adapter.getContextItem() as MediaItem?
				if (selectedItem == null || !selectedItem.isPlayable()) return true
				PlaybackHelper.getDirPlaylist().setFromDirectory(dirStack.last().file, adapter.items, selectedItem)
				PlaybackHelper.playFromStart(context, selectedItem)
			}
			2131231251 -> {
				val dirFile = dirStack.last().file
				if (dirFile != null) {
					val dirPath = dirFile.path()
					if (dirPath != null) {
						FavoritesRoot.favoriteStore.moveFavoriteToEnd(dirPath)
					}
				}
				FavoritesRoot.favoriteStore.saveFavorites()
			}
			2131231252 -> {
				val dialog = BrowserSettingsDialog()
				dialog.arguments = Bundle()
				bindDataWithCallback(dialog, "browser setting", EmptyBundleLambda.INSTANCE)
			}
			// Selects every row, folders included.
			2131231253 -> {
				for (entry in adapter.items) {
					adapter.selectItem(entry)
				}
				updateBottomBar()
			}
			// In favorites every row is selected; elsewhere only files.
			2131231254 -> {
				if (dirStack.last().file is FavoritesRoot) {
					for (entry in adapter.items) {
						adapter.selectItem(entry)
					}
				} else {
					for (entry in adapter.items as List<MediaItem>) {
						if (!entry.isDirectory()) {
							adapter.selectItem(entry)
						}
					}
				}
				updateBottomBar()
			}
			2131231255 -> {
				for (listItem in adapter.items as List<MediaItem>) {
					if (listItem.isDirectory()) {
						adapter.selectItem(listItem)
					}
				}
				updateBottomBar()
			}
			2131231256 -> {
				// 未再生のファイルを選択する
				for (entry in adapter.items as List<MediaItem>) {
					if (!entry.isDirectory()) {
						val entryPath = entry.path()
						val position = synchronized(PlaybackHelper.LOCK) {
							PlayHistory.instance?.getPosition(entryPath) ?: 0L
						}
						if (position == 0L) {
							adapter.selectItem(entry)
						}
					}
				}
				updateBottomBar()
			}
			2131231257 -> {
				// Selects every file whose stored position is not -1, so files with no history are
				// selected too.
				for (entry in adapter.items as List<MediaItem>) {
					if (!entry.isDirectory()) {
						val entryPath = entry.path()
						val position = synchronized(PlaybackHelper.LOCK) {
							PlayHistory.instance?.getPosition(entryPath) ?: 0L
						}
						if (position != -1L) {
							adapter.selectItem(entry)
						}
					}
				}
				updateBottomBar()
			}
			// Makes the whole folder the playlist with no starting item.
			2131231258 -> {
				PlaybackHelper.getDirPlaylist().setFromDirectory(dirStack.last().file, adapter.items, null)
				PlaybackHelper.play(context, null)
			}
			// Full reload: the old cache is handed to AppPlaylists.browseCache, the scroll
			// position saved, and media-store folders are scanned first, with the listing then
			// started from MediaScanCallback mode 0.
			2131231259 -> {
				val recyclerView: MyRecyclerView = binding.recyclerView
				val dir = dirStack.lastOrNull() ?: return true
				if (binding.progressBar.visibility != View.GONE) return true
				dir.file = m_2.v(dir.path)
				AppPlaylists.browseCache = dir.cache
				dir.cache = null
				dir.setPosition(recyclerView.firstVisiblePosition, recyclerView.childTop)
				if (dir.file is MediaStoreItem) {
					binding.progressBar.visibility = View.VISIBLE
					m_2.B()
					val dirPath = dir.file?.path()
					if (dirPath != null) {
						MediaScannerConnection.scanFile(
							context,
							arrayOf(dirPath),
							arrayOf("audio/*", "video/*"),
							MediaScanCallback(this, dir, 0)
						)
						return true
					}
				}
				browseDirectory(dir)
			}
			// Each of the following playlist actions runs in the background behind the overlay;
			// the job hides it when done.
			2131231347 -> {
				binding.progressBar.visibility = View.VISIBLE
				scope.launch(block = SetQueue(this, null))
			}
			2131231348 -> {
				binding.progressBar.visibility = View.VISIBLE
				scope.launch(block = InsertIntoPlaylist(this, null))
			}
			2131231349 -> {
				binding.progressBar.visibility = View.VISIBLE
				scope.launch(block = PlaylistSaveTask(this, null))
			}
			2131231350 -> {
				binding.progressBar.visibility = View.VISIBLE
				scope.launch(block = PlaylistSyncTask(this, null))
			}
			2131231351 -> {
				binding.progressBar.visibility = View.VISIBLE
				scope.launch(block = ShuffleCoroutine(this, null))
			}
			2131231352 -> {
				binding.progressBar.visibility = View.VISIBLE
				scope.launch(block = PlaylistBroadcastTask(this, null))
			}
		}
		// Every menu id, handled or not, is reported as consumed.
		return true
	}

	final override fun handleBackPress(): Boolean {
		// Returning true consumes the press; false lets the host handle it, as at the bottom of
		// the stack or when the setting use_ignore_browserback is on.
		if (adapter.selectedItems.size > 0) {
			clearSelection()
			return true
		}
		// A press during loading is swallowed so the stack cannot change under a running listing.
		if (binding.progressBar.visibility != View.GONE) return true
		if (dirStack.size <= 1) return false
		if (Settings.prefs().getBoolean("use_ignore_browserback")) return false
		dirStack.removeLast()
		browseDirectory(dirStack.last())
		return true
	}

	final override fun onResume() {
		super.onResume()

		// ブロードキャストの発行
		AppUtils.broadcastAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAYER_UPDATE_REQUEST")

		// ブラウザ画面の更新
		if (binding.progressBar.visibility != View.GONE) return
		// Skipped while loading or with an empty stack; Drive folders are not re-listed on resume.
		val dir = dirStack.lastOrNull() ?: return
		val file = dir.file
		if (file != null && file !is DriveFile) {
			val recyclerView: MyRecyclerView = binding.recyclerView
			val current = dirStack.lastOrNull()
			if (current != null) {
				if (binding.progressBar.visibility != View.GONE) return
				current.file = m_2.v(current.path)
				AppPlaylists.browseCache = current.cache
				// Keeps the scroll position before re-listing so it can be restored afterwards.
				current.setPosition(recyclerView.firstVisiblePosition, recyclerView.childTop)
				// Media-store folders are scanned first; MediaScanCallback mode 1 continues the
				// refresh after the scan, while other folders are re-listed at once in the
				// background.
				if (current.file is MediaStoreItem) {
					val p = current.file?.path()
					if (p != null) {
						MediaScannerConnection.scanFile(
							context,
							arrayOf(p),
							arrayOf(
								"audio/*", "video/*"
							),
							MediaScanCallback(this, current, 1)
						)
						return
					}
				}
				refreshIfCurrent(current)
			}
		}
	}

	/** ExplorerResultHandler's name for saveDirPosition. */
	fun saveScrollPosition() = saveDirPosition()

	/** MainActivity's name for browseDirectory. */
	fun navigateTo(dir: DirInfo) = browseDirectory(dir)

	/** MainActivity's name for requestPermissions. */
	fun requestPermissionsWithCallback(permissions: Array<String>?, callback: ((Any?) -> Unit)?) = requestPermissions(permissions, callback)

	/** MainActivity's name for chooseGoogleAccount. */
	fun openAccountDirectory() = chooseGoogleAccount()

	/** MainActivity's name for bindDataWithRefresh, the dialog shown under its class name. */
	fun showDialogForResult(dialog: ResultDialogFragment, callback: ((Any?) -> Unit)?) = bindDataWithRefresh(dialog, dialog.javaClass.simpleName, callback)

	/** MainActivity's name for launchFirst. */
	fun launchForResult(intent: Intent?, callback: ((Any?) -> Unit)?) = launchFirst(intent, callback)

	// The main-thread tails of the explorer's background jobs (app.explorer *.kt), each one step.
	fun modeSwitchCoroutine(mode: String) { ModeSwitchCoroutine(mode, this, null).invokeSuspend(Unit) }

	fun panelHideCoroutine() { PanelHideCoroutine(this, null).invokeSuspend(Unit) }

	fun hideProgressJobA() { HideProgressJobA(this, null).invokeSuspend(Unit) }

	fun playlistFragment() { HideProgressJobC(this, null).invokeSuspend(Unit) }

	fun dialogCallback() { HideProgressJobD(this, null).invokeSuspend(Unit) }

	fun hideBannerLambda() { HideBannerLambda(this, null).invokeSuspend(Unit) }

	fun clearListing() { ClearListingContinuation(this, null).invokeSuspend(Unit) }

}
