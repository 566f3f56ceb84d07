/*
 * Base activity for playback screens. It mirrors the media session's state (position, timestamp,
 * speed, player state, metadata) so that progress can be estimated between updates. It sets up a
 * navigation drawer that switches between a playlist panel and a chapter panel. It sends user
 * actions and numeric messages to the MediaControllerCompat transport controls. setupDrawer must
 * run before the first onResume, because it creates the adapters, the navigation view reference
 * and the MediaBrowserCompat that onResume connects and onPause disconnects. Subclasses fill in
 * the empty hooks and onStopPlayback.
 */
package app.player2;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.MediaBrowserCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

import app.chapter.ChapterListFragment;
import app.chapter.PlayerFragment;
import app.chapter.PlaylistFragment;
import app.chapter.PlaylistLockDialog;
import app.chapter.SleepTimerFragment;
import app.core.DispatchHolder;
import app.dialog.GestureType;
import app.dialog.PlayerAction;
import app.explorer.ItemActionListener;
import app.explorer.MediaItem;
import app.handlers.ComponentDelegate;
import app.player.PlaybackHelper;
import app.player.TaskMediaPlayer;
import history.HistoryDatabase;
import app.util.AppUtils;
import app.overlay.AppHelper;
import jp.gr.java_conf.dbit.common.MyRecyclerView;
import jp.gr.java_conf.dbit.radioplayer.R;
import jp.gr.java_conf.dbit.service.AppService;
import jp.gr.java_conf.dbit.struct.CueObject;
import jp.gr.java_conf.dbit.struct.PlaylistKind;

/**
 * 再生を提供するActivity
 */
public abstract class BasePlayerActivity extends FragmentHostActivity implements Invoker {

    // パネル(再生リスト/チャプターリスト)
    public PlaybackScope panel = PlaybackScope.Playlist;
    // 再生中のパス
    public String path = "";
    // リピートモード
    public PlaylistKind currentPlaylistKind = PlaylistKind.Single;
    // 再生のプレイバックスピード
    public float speed = 1.0f;
    // プレイバックの再生状態
    public int playerState;
    // サービスから受け取る位置差分の用時間を記録
    public long positionTimestamp;
    // 再生位置(ミリ秒)
    public long positionMsec;
    // 再生時間(ミリ秒)
    public long duration;

    public MediaMetadataCompat metadata;
    public PlaybackStateCompat playbackState;
    public MediaItem currentTrack;
    public String currentTitle;
    public MediaBrowserCompat mediaBrowser;
    /**
     * Passed to the MediaBrowserCompat in setupDrawer, so it receives the browser's connection
     * callbacks.
     */
    public final MediaConnectedCallback controllerCallback = new MediaConnectedCallback(this);
    /**
     * Session callback that onDestroy unregisters from the activity's media controller.
     */
    public final MediaSessionCallbackHandler sessionCallback = new MediaSessionCallbackHandler(this);
    public TrackAdapter playlistAdapter;
    public ItemListAdapter chapterAdapter;

    public abstract void onStopPlayback();

    public DrawerLayout drawerLayout;
    public NavigationView navigationView;

    /**
     * Built in the constructor with the looper of the constructing thread. requireNonNull throws
     * if that thread has no looper. onPause clears its target.
     */
    public final PositionTicker handler;

    public BasePlayerActivity() {
        final Looper looper = Objects.requireNonNull(Looper.myLooper());
        final PositionTicker messageHandler = new PositionTicker(looper);
        handler = messageHandler;
    }

    /**
     * Returns early when duration is 0, when no track is set, or when positionMsec is -1, which
     * stands for an unknown position.
     */
    public static void updateFragmentProgress(final BasePlayerActivity activity) {
        if (activity.duration == 0 || activity.currentTrack == null || activity.positionMsec == -1L) {
            return;
        }
        // Time since the last report is added only while playing or fast-forwarding. When paused
        // or stopped, the reported position is used as it is, so the bar does not creep forward.
        final float deltaTime = activity.playerState == PlaybackStateCompat.STATE_PLAYING || activity.playerState == PlaybackStateCompat.STATE_FAST_FORWARDING
                ?
                (SystemClock.elapsedRealtime() - activity.positionTimestamp) * activity.speed
                : 0;
        final long position = (long) (activity.positionMsec + deltaTime);
        final List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Pushes the same position and duration into every PlayerFragment held directly by this
        // activity's fragment manager, then lets each one redraw.
        for (Fragment fragment : fragments) {
            if (fragment instanceof PlayerFragment) {
                final PlayerFragment playerFragment = (PlayerFragment) fragment;
                final long total = activity.duration;
                playerFragment.positionMs = position;
                playerFragment.durationMs = total;
                playerFragment.updateProgress();
            }
        }
    }

    /**
     * Empty hook for subclasses.
     */
    public void onLoaded() {
    }

    /** Applies the screen's system bar state again (the full-screen video screen hides them). */
    public void refreshSystemUi() {
    }

    /** Leaves this screen. */
    public void closeScreen() {
        finish();
    }

    /**
     * Stores the drawer and navigation view, wires the panel and repeat buttons, builds both list
     * adapters and creates the browser. The browser is not connected here; onResume does that.
     */
    public final void setupDrawer(final DrawerLayout layout, final NavigationView nav) {
        drawerLayout = layout;
        navigationView = nav;

        // setup panel
        final ImageButton btn2 = nav.findViewById(R.id.btnChapter);
        // Each button is optional. A layout without it just gets no listener, and the integer
        // tells the shared MenuClickListener which button was pressed (0 to 5).
        if (btn2 != null) btn2.setOnClickListener(new MenuClickListener(this, 0));

        final ImageButton btn1 = navigationView.findViewById(R.id.btnPlaylist);
        if (btn1 != null) btn1.setOnClickListener(new MenuClickListener(this, 1));

        final ImageButton btn3 = navigationView.findViewById(R.id.btnRepNext);
        if (btn3 != null) btn3.setOnClickListener(new MenuClickListener(this, 2));

        final ImageButton btn4 = navigationView.findViewById(R.id.btnRepOne);
        if (btn4 != null) btn4.setOnClickListener(new MenuClickListener(this, 3));

        final ImageButton btn5 = navigationView.findViewById(R.id.btnRepeatNone);
        if (btn5 != null) btn5.setOnClickListener(new MenuClickListener(this, 4));

        final ImageButton btn6 = navigationView.findViewById(R.id.btnShuffle);
        if (btn6 != null) btn6.setOnClickListener(new MenuClickListener(this, 5));

        final List<?> mediaList = TaskMediaPlayer.playlists;
        final ArrayList<MediaItem> items = PlaybackHelper.getPlaylistStore().getItemList();
        // The playlist adapter starts from the playlist store's current item list, and its clicks
        // go through ComponentDelegate with code 20.
        playlistAdapter = new TrackAdapter(items, this);
        playlistAdapter.clickListener = new ComponentDelegate(this, 20);

        // The chapter adapter starts empty with no selection. refreshChapters fills it later and
        // selects a chapter.
        chapterAdapter = new ItemListAdapter(R.layout.list_item_cue, this, new ArrayList<>());
        chapterAdapter.selectedIndex = -1;
        chapterAdapter.selectedItems.clear();

        final ArrayList<CueObject> cueList = AppState.cueList;
        // The saved "use_onair_time" flag decides whether chapter rows show their alternate title.
        // onExtrasChanged re-reads it when the setting changes.
        chapterAdapter.showAlternateTitle = AppHelper.getSaveData().getBoolean("use_onair_time");
        chapterAdapter.checkboxEnabled = false;
        chapterAdapter.listener = new ItemActionListener(this, 6);

        mediaBrowser = new MediaBrowserCompat(this,
                new ComponentName(this, AppService.class), controllerCallback, null);

        // デフォルトで再生リストを表示
        setPanel(panel);
    }

    /**
     * コントローラ側の状態が変化したとき再生中の項目をマークする
     */
    public final void onExtrasChanged(final Bundle bundle) {
        // A null bundle leaves the rows untouched and skips the command check.
        if (bundle == null) return;

        final TrackAdapter itemAdapter = playlistAdapter;
        final List<?> mediaList = TaskMediaPlayer.playlists;
        // getOrNull returns null when the playlist index is out of range. Objects.equals(null, row
        // item) is then false, so no row is highlighted.
        final int index = PlaybackHelper.getPlaylistStore().getPlaylist().getIndex();
        final MediaItem currentItem = (MediaItem) CollectionsKt.getOrNull(
                PlaybackHelper.getPlaylistStore().getPlaylist().getObjects(), index);
        final ViewGroup recyclerView = itemAdapter.recyclerView;
        if (recyclerView != null) {
            // Only the rows currently attached to the list are updated. Rows bound later get their
            // look from the adapter.
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                final View view = recyclerView.getChildAt(i);
                if (view == null) throw new IndexOutOfBoundsException();
                final Object o = view.getTag();
                final MediaItem ti = (o instanceof MediaItem) ? (MediaItem) o : null;
                if (ti == null) continue;

                // The row whose tag equals the current playlist item gets the highlight color. All
                // other rows are reset to the normal color, which clears an older highlight on
                // recycled views.
                view.setBackgroundColor(Objects.equals(currentItem, ti) ?
                        itemAdapter.highlightColor : itemAdapter.normalColor);
                final String filePath = ti.getFilePath();
                if (filePath == null) continue;

                final ProgressBar pb = view.findViewById(R.id.progress_bar);
                if (pb == null) break;

                final long ctm = app.widget.util.AppHelper.getCachedEntryTotal(filePath);
                // A cached total of 0 or more shows a progress bar (max = cached size, progress =
                // cached total) in place of the time text. A negative total hides the bar and
                // shows the time text.
                pb.setVisibility(ctm >= 0 ? View.VISIBLE : View.GONE);
                if (ctm >= 0) {
                    pb.setMax((int) app.widget.util.AppHelper.getCachedEntrySize(filePath));
                    pb.setProgress((int) app.widget.util.AppHelper.getCachedEntryTotal(filePath));
                }
                final TextView target = view.findViewById(R.id.fileTimeTextView);
                target.setVisibility(ctm < 0 ? View.VISIBLE : View.GONE);
            }
        }
        final String command = bundle.getString("command");
        if (command == null) return;

        // When the on-air time setting changes, the flag is re-read and every chapter row is
        // rebound so that all rows switch title style together.
        if ("display_onair_time_changed".equals(command)) {
            final ItemListAdapter itemAdapter2 = chapterAdapter;
            final ArrayList<CueObject> cueList = AppState.cueList;
            itemAdapter2.showAlternateTitle = AppHelper.getSaveData().getBoolean("use_onair_time");
            itemAdapter2.notifyItemRangeChanged(0, itemAdapter2.items.size());
        }
    }

    /**
     * 現在の再生リストをリフレッシュ
     */
    public final void refreshPlaylist() {
        final List<?> mediaList = TaskMediaPlayer.playlists;
        final ArrayList<MediaItem> items = PlaybackHelper.getPlaylistStore().getItemList();
        final TrackAdapter itemAdapter = playlistAdapter;
        // Copies the store's list into a new list before submitting, because AsyncListDiffer
        // ignores a submit of the same list instance it already holds.
        final List<MediaItem> list = CollectionsKt.toMutableList(items);
        itemAdapter.differ.submitList(list);
        // Rebinds rows across the adapter's current count, so rows whose items compare equal but
        // whose content changed still redraw.
        itemAdapter.notifyItemRangeChanged(0, itemAdapter.getItemCount());
    }

    public final void handleAction(final PlayerAction action) {
        // A null action is ignored.
        if (action == null) return;
        switch (action) {
            case BACK:
                onBackPressed();
                break;
            case MEDIA_PLAY_PAUSE:
                togglePlayback();
                break;
            case SETTING:
                showOptionFragment();
                break;
            case MEDIA_REWIND:
                // Transport commands are dropped unless the activity is resumed, the period
                // between onResume connecting the browser and onPause disconnecting it.
                if (!resumed) break;
                MediaControllerCompat.getMediaController(this).getTransportControls().rewind();
                break;
            case MEDIA_FORWARD:
                if (!resumed) break;
                MediaControllerCompat.getMediaController(this).getTransportControls().fastForward();
                break;
            case MEDIA_NEXT:
                if (!resumed) break;
                MediaControllerCompat.getMediaController(this).getTransportControls().skipToNext();
                break;
            case MEDIA_PREVIOUS:
                if (!resumed) break;
                MediaControllerCompat.getMediaController(this).getTransportControls().skipToPrevious();
                break;
            case MEDIA_STOP:
                if (!resumed) break;
                MediaControllerCompat.getMediaController(this).getTransportControls().stop();
                break;
            case FULLSCREEN:
                // The full-screen action is handed to the subclass through the abstract
                // onStopPlayback.
                onStopPlayback();
                break;
            case SLEEP_TIMER:
                showSleepTimer();
                break;
            case VOLUME:
                showDialogFragment(new VolumeDialogFragment(), "volume", new PlaylistHistoryCompanion(this, 3));
                break;
            case PLAYLIST:
                onPlaylistSelected();
                break;
            case CHAPTER:
                onChapterSelected();
                break;
            case EXIT: {
                final WeakReference<?> sref = AppService.instanceRef;
                // Broadcasts the terminate action before finishing this screen.
                AppUtils.broadcastAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_TERMINATE");
                finish();
            }
            break;
            case VIDEO_WINDOW: {
                final ArrayList<CueObject> cueList = AppState.cueList;
                // Passes the opposite of the saved "video_surface" preference. With the default
                // false, the first toggle passes true.
                setVideoSurface(!AppHelper.getPrefBoolean("video_surface", false));
            }
            break;
            case DETAIL:
                onShuffleChanged();
                break;
            case HOME: {
                final Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            break;
            case PLAYPLAYLIST: {
                final PlaylistLockDialog dialog = new PlaylistLockDialog();
                final Bundle bundle = new Bundle();
                bundle.putBoolean("widget_mode", true);
                dialog.setArguments(bundle);
                showDialogFragment(dialog, "play playlist", new PlaylistHistoryCompanion(this, 0));
            }
            break;
            case DRAWER_RIGHT:
            case DRAWER_LEFT: {
                // The mapping is crossed on purpose: DRAWER_RIGHT becomes GestureType.LEFT, which
                // makes invoke open the right drawer. DRAWER_LEFT becomes RIGHT, which opens the
                // left drawer, or goes back when that drawer is locked.
                final GestureType type = action == PlayerAction.DRAWER_RIGHT ? GestureType.LEFT : GestureType.RIGHT;

                // trigger handler
                invoke(null, 4300, type, null);
            }
            break;
            case JUMP_TO_TOP:
            case JUMP_TO_BOTTOM:
            case CONTROLLER_OPEN_CLOSE:
                // Only the first added PlayerFragment receives the order. If none is added, the
                // action is dropped.
                final List<Fragment> fragments = getSupportFragmentManager().getFragments();
                Fragment source2 = null;
                for (final Fragment frag : fragments) {
                    if (frag.isAdded() && frag instanceof PlayerFragment) {
                        source2 = frag;
                        break;
                    }
                }
                if (source2 == null) return;

                ((PlayerFragment) source2).dispatchOrder(action);
                break;
            default:
                break;
        }
    }

    public void onPlaylistSelected() {
    }

    public void onChapterSelected() {
    }

    public void showOptionFragment() {
    }

    public void onShuffleChanged() {
    }

    public final void togglePlayback() {
        final ArrayList<CueObject> cueList = AppState.cueList;
        final String key = AppState.ignorePlayPressTimeKey;
        // The press time is saved under ignorePlayPressTimeKey before any check, so it is recorded
        // even when no command is sent. apply() writes asynchronously.
        final long now = System.currentTimeMillis();
        final SharedPreferences pref = AppState.prefs;
        final SharedPreferences.Editor pe = pref.edit();
        pe.putLong(key, now);
        pe.apply();

        if (!resumed) return;

        final MediaControllerCompat mc = MediaControllerCompat.getMediaController(this);
        // Nothing is sent until the controller's session is ready.
        if (!mc.isSessionReady()) return;

        if (playerState == PlaybackStateCompat.STATE_PLAYING) {
            // While playing, the saved "pause_enable" setting decides between pause (resumable)
            // and stop.
            final boolean pauseEnable = AppHelper.getSaveData().getBoolean("pause_enable");
            if (pauseEnable) {
                mc.getTransportControls().pause();
            } else {
                mc.getTransportControls().stop();
            }
        } else if (playerState == PlaybackStateCompat.STATE_BUFFERING || playerState == PlaybackStateCompat.STATE_CONNECTING) {
            // ignore
        } else {
            mc.getTransportControls().play();
        }

        // The keep-screen-on flag is cleared only after a command path is reached. The early
        // returns above leave it as it is.
        final Window window = getWindow();
        if (window != null) window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public final void showSleepTimer() {
        // get sleep timer setting
        final List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // The sleep dialog is shown only when an added PlayerFragment exists. Its sleepActive flag
        // becomes the dialog's "sleep_mode" argument.
        Fragment source2 = null;
        for (final Fragment fragment : fragments) {
            if (fragment.isAdded() && fragment instanceof PlayerFragment) {
                source2 = fragment;
                break;
            }
        }
        if (source2 == null) return;

        final boolean isSleepTimer = ((PlayerFragment) source2).sleepActive;

        // create sleep timer dialog
        final SleepTimerFragment dialog = new SleepTimerFragment();
        final Bundle bundle = new Bundle();
        bundle.putBoolean("sleep_mode", isSleepTimer);
        dialog.setArguments(bundle);
        showDialogFragment(dialog, "sleeptimer", new PlaylistHistoryCompanion(this, 2));
    }

    /**
     * Requires setupDrawer to have set navigationView and the adapters. The pane views are
     * optional, but recycler_view must be present because it is used without a null check.
     */
    public final void setPanel(final PlaybackScope panel) {
        this.panel = panel;
        final LinearLayout btn1 = navigationView.findViewById(R.id.pane_playlist);
        if (btn1 != null) btn1.setVisibility(panel == PlaybackScope.Playlist ? View.VISIBLE : View.GONE);

        final LinearLayout btn2 = navigationView.findViewById(R.id.pane_chapter);
        if (btn2 != null) btn2.setVisibility(panel == PlaybackScope.Chapter ? View.VISIBLE : View.GONE);

        final MyRecyclerView rv = navigationView.findViewById(R.id.recycler_view);
        // The playlist and chapter panels share one RecyclerView, and only its adapter is swapped.
        rv.setAdapter(panel == PlaybackScope.Playlist ? playlistAdapter : chapterAdapter);
    }

    public void setVideoSurface(final boolean surfaceVisible) {
    }

    @Override
    public Object invoke(final BaseFragment lifecycleOwner, final int message, final Object data, final Object data2) {
        // Message codes: 4300 drawer gesture, 4500/4501 refreshes, 5000 to 5010 playback commands.
        // Every path returns null except a 4300 message without a GestureType, which returns 0. A
        // transport code that arrives while not resumed breaks out to the final return null.
        switch (message) {
            case 4300: // args = GestureType
                final GestureType type = data instanceof GestureType ? (GestureType) data : null;
                if (type == null) return 0;

                if (type == GestureType.RIGHT) {
                    // Drawer lock mode 0 is unlocked. With the left drawer locked, a RIGHT gesture
                    // acts as Back instead of opening it.
                    if (drawerLayout.getDrawerLockMode(Gravity.LEFT) != 0) {
                        onBackPressed();
                    } else {
                        drawerLayout.openDrawer(Gravity.LEFT);
                    }
                } else {
                    // A right drawer that is already open is left alone.
                    if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        return null;
                    }
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
                return null;
            case 5000:
                togglePlayback();
                return null;
            case 5003:
                if (!resumed) break;
                MediaControllerCompat.getMediaController(this).getTransportControls().skipToPrevious();
                return null;
            case 5004:
                if (!resumed) break;
                MediaControllerCompat.getMediaController(this).getTransportControls().skipToNext();
                return null;
            case 5001:
                if (!resumed) break;
                MediaControllerCompat.getMediaController(this).getTransportControls().rewind();
                return null;
            case 5002:
                if (!resumed) break;
                MediaControllerCompat.getMediaController(this).getTransportControls().fastForward();
                return null;
            case 4501:
                // Refreshes the drawer's playlist and also reloads every PlaylistFragment in the
                // manager, so both views show the same store contents.
                refreshPlaylist();
                final List<Fragment> fragments = getSupportFragmentManager().getFragments();

                for (Fragment frag : fragments) {
                    final PlaylistFragment f = frag instanceof PlaylistFragment ? (PlaylistFragment) frag : null;
                    if (f == null) continue;

                    f.reloadItems();
                }
                return null;
            case 4500:
                refreshChapters();
                return null;
            case 5009:
                final BaseFragment target = data instanceof BaseFragment ? (BaseFragment) data : null;
                if (!resumed) break;
                // Replays the cached metadata and playback state to the fragment passed as data,
                // if it implements MediaSessionListener, so a fragment that attaches late catches
                // up without waiting for the next session update.
                final MediaSessionListener listener = target instanceof MediaSessionListener ? (MediaSessionListener) target : null;
                if (listener == null) return null;

                listener.onMetadataChanged(metadata);
                listener.onPlaybackStateChanged(playbackState);
                return null;
            case 5010:
                if (!resumed) break;
                MediaControllerCompat.getMediaController(this).getTransportControls().stop();
                return null;
            case 5006: {
                final Integer duration = data instanceof Integer ? (Integer) data : null;
                if (duration == null) return null;

                if (!resumed) break;
                final MediaControllerCompat mc = MediaControllerCompat.getMediaController(this);
                final Bundle bundle = new Bundle();
                // The sleep length travels as int "sleep_time" in a "sleep" custom action to the
                // service.
                bundle.putInt("sleep_time", duration);
                final MediaControllerCompat.TransportControls controls = mc.getTransportControls();
                controls.sendCustomAction("sleep", bundle);
                return null;
            }
            case 5007: {
                final Integer sec = data instanceof Integer ? (Integer) data : null;
                if (sec == null) return null;

                if (!resumed) break;
                final MediaControllerCompat mc = MediaControllerCompat.getMediaController(this);
                final Bundle bundle = new Bundle();
                // The skip amount in seconds travels as int "sec" in a "skip" custom action.
                bundle.putInt("sec", sec);
                final MediaControllerCompat.TransportControls controls = mc.getTransportControls();
                controls.sendCustomAction("skip", bundle);
                return null;
            }
            case 5008: { // speed [Float]
                final Float speed = data instanceof Float ? (Float) data : null;
                if (speed == null) return null;

                if (!resumed) break;
                final MediaControllerCompat mc = MediaControllerCompat.getMediaController(this);
                final Bundle bundle = new Bundle();
                // The new speed travels as float "speed_value" in a "speed" custom action.
                bundle.putFloat("speed_value", speed);
                final MediaControllerCompat.TransportControls controls = mc.getTransportControls();
                controls.sendCustomAction("speed", bundle);
                return null;
            }
            case 5005:
                // The position must be a boxed Long. An Integer fails the instanceof check and the
                // seek is ignored.
                final Long position = data instanceof Long ? (Long) data : null;
                if (position == null) return null;

                if (!resumed) break;
                MediaControllerCompat.getMediaController(this).getTransportControls().seekTo(position);
                return null;
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The session callback is unregistered only when a controller is still attached to the
        // activity.
        final MediaControllerCompat mc = MediaControllerCompat.getMediaController(this);
        if (mc != null) {
            final MediaSessionCallbackHandler cb = sessionCallback;
            if (cb == null) {
                throw new IllegalArgumentException("callback must not be null");
            }
            mc.unregisterCallback(cb);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the ticker's target before the browser is disconnected.
        handler.target = null;

        mediaBrowser.disconnect();
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d("MediaBrowserCompat", "Connecting to a MediaBrowserService.");
        // connect is asynchronous. The controller becomes usable through controllerCallback once
        // the connection completes.
        mediaBrowser.connect();

        // Both panels are rebuilt on every resume, so changes made while the screen was paused
        // show up.
        refreshChapters();
        refreshPlaylist();
    }

    /**
     * チャプター情報を更新
     */
    public final void refreshChapters() {
        // Nothing is loaded until a title is known.
        if (currentTitle == null) return;

        final String path = ChapterListFragment.TAG;
        // Loads the cue list stored for the current path and gives it to the adapter with the
        // current duration and no selection, then selects a chapter from the playback position.
        final List<CueObject> chapters = AppHelper.loadPathList(null, this.path);
        final ItemListAdapter itemAdapter = chapterAdapter;

        itemAdapter.setData(chapters, duration, -1);
        updateChapterIndex();
    }

    /**
     * 選択中のチャプターを更新する
     */
    public final void updateChapterIndex() {
        // The position is always estimated from the last report. When not playing, the saved
        // history position for this path replaces it, read under PlaybackHelper.lock, or 0 when
        // there is no history database.
        final float deltaTime = (SystemClock.elapsedRealtime() - positionTimestamp) * speed;
        long pos = (long) (positionMsec + deltaTime);
        if (playerState != PlaybackStateCompat.STATE_PLAYING) {
            final String target = this.path;
            synchronized (PlaybackHelper.lock) {
                final HistoryDatabase store = HistoryDatabase.instance;
                pos = store != null ? store.getPosition(target) : 0L;
            }
        }
        final ItemListAdapter itemAdapter = chapterAdapter;
        final List<CueObject> list = itemAdapter.items;

        final int size = list.size();
        // 再生位置を越える最初のチャプターの直前を選択、なければ最後のチャプター
        int index = size - 1;
        for (int i = 0; i < size; i++) {
            if (list.get(i).msec > pos) {
                index = i - 1;
                break;
            }
        }
        itemAdapter.setSelectedIndex(index);
    }
}
