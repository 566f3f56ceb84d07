/*
 * Runs the player as a media browser service that owns a list of player tasks, sends them the
 * intents, media buttons and widget commands it receives, and publishes their playback state
 * through one MediaSessionCompat. onCreate builds a placeholder notification, creates the session
 * and gives its token to the browser base class, and registers four network callbacks on a shared
 * ProgramViewBinding, all undone in onDestroy. onStartCommand dispatches on the intent action, and
 * executeTask either reconfigures the first MediaPlayerTask in taskList or builds a new one with a
 * fresh identifier. taskList, activeTask, stopping and notificationPaused are shared by these
 * paths and decide whether the service stays in the foreground and which notifications remain.
 */
package jp.gr.java_conf.dbit.service

import android.support.v4.media.MediaBrowserCompat
import kotlinx.coroutines.launch
import app.widget.RadioWidgetProvider
import androidx.media.MediaBrowserServiceCompat
import network.ProgramViewBinding
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.player.AudioFocusListener as AudioFocusHelper
import app.player.AudioFocusState
import app.player.TaskMediaPlayer as MediaPlayerTask
import app.player.PlaybackEngine2
import app.player.PlaybackHelper
import app.player.ReloadTaskA
import app.player.ReloadTaskB
import app.overlay.AppHelper
import app.player2.AppState
import app.media.AudioNoisyReceiver
import app.media.MediaNotification as MediaTask
import app.media.NetworkStateCallback
import app.media.NetworkType
import app.media.PlaybackState2
import app.media.PlayerSessionCallback
import app.media.PlayerNotification as Task
import app.media.TaskListener
import app.util.AppUtils

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v4.media.session.MediaSessionCompat
import android.util.Log
import android.view.KeyEvent
import android.widget.RemoteViews
import android.widget.Toast

import java.lang.ref.WeakReference

import jp.gr.java_conf.dbit.widget.ActivityWidgetPlaylistHistory
import jp.gr.java_conf.dbit.widget.WidgetControl
import jp.gr.java_conf.dbit.widget.WidgetSmall

/**
 * Serves as the browser service and also as the TaskListener each new player gets as its callback
 * in executeTask. The browse tree is always empty, so clients connect mainly to reach the session.
 */
class AppService : MediaBrowserServiceCompat(), TaskListener {

    /**
     * instanceRef holds the application context weakly; onCreate sets it, and JvmField exposes it
     * as a plain static field to Java callers.
     */
    companion object {
        @JvmField
        var instanceRef: WeakReference<Context>? = null
    }

    /**
     * Built once in onCreate. startForegroundTemp posts it under notification id 1.
     */
    lateinit var notificationTemp: Notification
    /**
     * Set in onCreate. Like the other lateinit fields, reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mNotificationManager: NotificationManagerCompat
    /**
     * Built in onCreate with argument 0 and paired with an ACTION_AUDIO_BECOMING_NOISY filter.
     * Unregistered in onDestroy.
     */
    lateinit var headSetPlugReceiver: AudioNoisyReceiver
    /**
     * Created in onCreate, released in onDestroy. Its token is handed to the base class and to
     * every new player's notification.
     */
    lateinit var mMediaSession: MediaSessionCompat

    /**
     * Next candidate task identifier. executeTask moves it through 1000..1390 in steps of 10 and
     * wraps it back to 1000.
     */
    var idCounter = 1000
    /**
     * Serialises the read-copy-publish of playbackState in updatePlaybackState.
     */
    val stateLock = Object()
    /**
     * Null until onCreate. Each update copies it with PlaybackStateCompat.Builder and is not
     * stored back, so every published state starts from the initial one built in onCreate.
     */
    var playbackState: PlaybackStateCompat? = null
    /**
     * Action bitmask given to every published state. onCreate sets its start value, and each
     * mediaplayer request in executeTask ORs in ACTION_SEEK_TO.
     */
    var playbackActions = 0L
    @JvmField
    val taskList = ArrayList<Task>()
    @JvmField
    var activeTask: Task? = null
    @JvmField
    var toast: Toast? = null

    /**
     * True while tasks are being shut down. updateForegroundState then cancels all notifications
     * instead of keeping the player notification. New commands and executeTask clear it.
     */
    var stopping = false
    /**
     * Set when the foreground notification is detached on API levels above 28. onDestroy uses it
     * to decide whether to repost the cached player notification.
     */
    var notificationPaused = false
    /**
     * Speed last sent to the session. It is one of the three values updatePlaybackState compares
     * to skip repeated updates.
     */
    var playbackSpeed = 0f
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    /**
     * Accepts every client with root id "root" and no extras.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot {
        return BrowserRoot("root", null)
    }

    /**
     * Sends an empty list for any parent id, so browsing clients see no items.
     */
    override fun onLoadChildren(parentId: String, result: Result<List<MediaBrowserCompat.MediaItem>>) {
        result.sendResult(ArrayList())
    }

    /**
     * The same receiver class as headSetPlugReceiver, built with 1 instead of 0. The end of
     * onCreate pairs it with the app's broadcast action filter, and onDestroy unregisters it.
     */
    val commandReceiver = AudioNoisyReceiver(this, 1)
    /**
     * Starts at -1 and lastPosition at -2, so the first update from onCreate, with position -1,
     * never matches them and is always published.
     */
    var lastState = -1
    var lastPosition = -2L

    /**
     * Called from onTaskRemoved. stopping is set first so any updateForegroundState triggered by
     * the "stop" commands cancels notifications instead of keeping them. A copy is iterated
     * because a task may leave taskList while handling "stop". All notifications are cancelled at
     * the end.
     */
    fun stopAllTasks() {
        stopping = true
        for (task in taskList.toList()) {
            when (task) {
                is MediaTask -> task.handleCommand(null, "stop")
            }
        }
        mNotificationManager.cancelAll()
    }

    /**
     * The terminate broadcast (the player's exit): every task ends through its own "terminate"
     * command, which removes it from taskList, and the service then stops.
     */
    fun terminate() {
        // Iterating a copy keeps the loop valid while each "terminate" takes its task out of
        // taskList.
        for (task in taskList.toList()) {
            task.handleCommand(null, "terminate")
        }
        stopSelf()
    }

    /**
     * Only the task value "mediaplayer" is handled. A missing extra becomes a placeholder string
     * and, like any other value, leaves the method doing nothing.
     */
    fun executeTask(intent: Intent) {

        val packageName = intent.getStringExtra("task") ?: "(未設定)"
        when (packageName) {
            "mediaplayer" -> {

                // A new play request ends any shutdown in progress, so updateForegroundState keeps
                // the notification again.
                stopping = false

                val expandableTask = MediaPlayerTask.playlists
                val extras = intent.extras

                // Only the first MediaPlayerTask in taskList is reconfigured, because the loop
                // breaks after it. If none exists, the block after the loop creates one.
                var foundPlayer: MediaTask? = null
                for (streamPlayer in taskList) {
                    if (streamPlayer !is MediaPlayerTask) continue

                    Task.sharedCache

                    val path = streamPlayer.resolvePath(extras)
                    val prepareOnly = extras?.getBoolean("prepare_only") ?: false
                    // The prepare_only flag is kept in mediaSessionEnabled. When it is true, the
                    // branches below load or stop the player instead of resuming it.
                    streamPlayer.mediaSessionEnabled = prepareOnly

                    // With autoStop the title is a string resource. Otherwise it is the text from
                    // MediaTask.formatTime.
                    streamPlayer.title = when (streamPlayer.autoStop) {
                        true -> streamPlayer.context.getString(2131821118)
                        false -> MediaTask.formatTime()
                    }

                    // -1, or an absent extra, leaves the volume alone. A value is applied only
                    // below the STREAM_MUSIC maximum: with a maximum of 15, 14 is set but 15 is
                    // not. Flag 0 sets it without volume UI.
                    val volume = extras?.getInt("volume", -1) ?: -1
                    if (volume >= 0) {
                        val audioManager =
                            streamPlayer.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                        if (volume < audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
                            audioManager.setStreamVolume(
                                AudioManager.STREAM_MUSIC,
                                volume,
                                0
                            )
                        }
                    }

                    // The same path only changes play state. A different path loads a new program.
                    val samePath = path == streamPlayer.path
                    expandableTask
                    if (samePath) {
                        // A stopped or paused player resumes unless the request is prepare-only.
                        // In any other state, prepare-only stops it, and otherwise the current
                        // play mode is saved as "last_mode".
                        when (streamPlayer.currentState) {
                            PlaybackState2.Stopped, PlaybackState2.Paused -> {
                                if (!streamPlayer.mediaSessionEnabled) {
                                    streamPlayer.resumePlayback()
                                }
                            }

                            else -> {
                                if (streamPlayer.mediaSessionEnabled) {
                                    streamPlayer.processStopRequest(false)
                                } else {
                                    AppState.cueList
                                    AppHelper.setPrefString(
                                        "last_mode",
                                        PlaybackHelper.modeToString(streamPlayer.playMode)
                                    )
                                }
                            }
                        }
                        streamPlayer.broadcastState()
                    } else {
                        // program is cleared first, so a null path keeps it null and title2
                        // becomes "error".
                        streamPlayer.path = path
                        streamPlayer.program = null
                        if (path != null) {
                            // Resolves the media item, publishes it as
                            // MediaPlayerTask.currentSource, caches it with its path, then starts
                            // ReloadTaskA in the player's coroutine scope.
                            val mediaItem = PlaybackHelper.resolveItem(streamPlayer.path)
                            streamPlayer.program = mediaItem
                            val tempSource = streamPlayer.path
                            MediaPlayerTask.currentSource = mediaItem
                            PlaybackHelper.cacheTrack(mediaItem, tempSource)
                            streamPlayer.scope.launch(block = ReloadTaskA(streamPlayer, null))
                        }
                        streamPlayer.title2 = streamPlayer.program?.getDisplayName() ?: "error"

                        if (!streamPlayer.mediaSessionEnabled) {
                            streamPlayer.resumePlayback()
                        } else {
                            streamPlayer.processStopRequest(false)
                            streamPlayer.updateNotification()
                            streamPlayer.updateServiceState()
                            val playlistStore = streamPlayer.getPlaylistStore()
                            playlistStore.playlistInfo.list
                            streamPlayer.broadcastState()
                            AppState.cueList
                            AppHelper.setPrefString("last_path", streamPlayer.path)
                            RadioWidgetProvider.updateWidgets(streamPlayer.context.applicationContext, WidgetSmall::class.java)
                            RadioWidgetProvider.updateWidgets(streamPlayer.context.applicationContext, WidgetControl::class.java)
                        }
                    }
                    foundPlayer = streamPlayer
                    break
                }

                if (foundPlayer == null) {
                    val idExtras = intent.extras
                    // The id comes from the "identifer" extra, using that key exactly as written.
                    // An absent key or 0 means one must be allocated.
                    var newId = if (idExtras != null && idExtras.containsKey("identifer")) {
                        intent.getIntExtra("identifer", 0)
                    } else {
                        0
                    }

                    if (newId == 0) {
                        // Hand out ids from 1000 to 1390 in steps of 10, skipping ones still in use
                        for (attempt in 0 until 400 step 10) {
                            // The loop makes 40 attempts, one per id from 1000 to 1390. From 1390
                            // the candidate is 1390 and the counter wraps to 1000. If all 40 ids
                            // are in use, newId stays 0.
                            val candidate = idCounter
                            idCounter = candidate + 10
                            if (idCounter >= 1400) {
                                idCounter = 1000
                            }
                            if (taskList.none { task -> task.identifier == candidate }) {
                                newId = candidate
                                break
                            }
                        }
                    }

                    // No free identifier: nothing is created and taskList is unchanged.
                    if (newId == 0) return

                    val finalPlayer = MediaPlayerTask()

                    val bundle = intent.extras
                    playbackActions = playbackActions or PlaybackStateCompat.ACTION_SEEK_TO
                    // A request without "path" falls back to the saved "last_path" and
                    // "last_mode", written into this bundle so resolvePath and the reads below see
                    // them. A null bundle gets no fallback.
                    if (bundle != null && !bundle.containsKey("path")) {

                        AppState.cueList
                        val path = AppHelper.prefString("last_path", null)
                        if (path != null) {
                            bundle.putString("path", path)
                            expandableTask
                            val mediaItem = PlaybackHelper.resolveItem(path)
                            finalPlayer.title2 = mediaItem?.getDisplayName()
                            finalPlayer.program = mediaItem
                        }

                        val mode = AppHelper.prefString("last_mode", null)
                        if (mode != null) {
                            bundle.putString("playmode", mode)
                        }
                    }

                    mNotificationManager
                    val ticket = mMediaSession.sessionToken

                    // The service, identifier, callback and both RemoteViews layouts must be set
                    // before createNotification, which receives the session token.
                    finalPlayer.service = this@AppService
                    finalPlayer.identifier = newId
                    finalPlayer.callback = this@AppService
                    finalPlayer.viewsPlayBig = RemoteViews(this@AppService.packageName, 2131427500)
                    finalPlayer.viewsPlay = RemoteViews(this@AppService.packageName, 2131427502)

                    finalPlayer.createNotification(this@AppService, ticket)

                    // STOP_FOREGROUND_DETACH leaves foreground but keeps the current notification
                    // shown, detached from the service.
                    stopForeground(Service.STOP_FOREGROUND_DETACH)

                    finalPlayer.updateNotification()

                    // Same loading sequence as for a reused player, except that ReloadTaskB is
                    // started instead of ReloadTaskA.
                    val resolvedPath = finalPlayer.resolvePath(bundle)
                    finalPlayer.path = resolvedPath
                    expandableTask
                    val mediaItem2 = PlaybackHelper.resolveItem(resolvedPath)
                    finalPlayer.program = mediaItem2

                    val tempSource2 = finalPlayer.path
                    MediaPlayerTask.currentSource = mediaItem2
                    PlaybackHelper.cacheTrack(mediaItem2, tempSource2)

                    finalPlayer.title2 = finalPlayer.program?.getDisplayName() ?: "error"
                    finalPlayer.scope.launch(block = ReloadTaskB(finalPlayer, null))

                    val prepareOnly = bundle?.getBoolean("prepare_only") ?: false
                    finalPlayer.mediaSessionEnabled = prepareOnly

                    finalPlayer.title = when (finalPlayer.autoStop) {
                        true -> finalPlayer.context.getString(2131821118)
                        false -> MediaTask.formatTime()
                    }

                    val volume = bundle?.getInt("volume", -1) ?: -1
                    // return@prepare leaves the whole block. A null AUDIO_SERVICE therefore also
                    // skips the prepare-or-start step below, although the task is still added to
                    // taskList.
                    run prepare@{
                        if (volume >= 0) {
                            val audioManager =
                                finalPlayer.context.getSystemService(Context.AUDIO_SERVICE)
                                    ?: return@prepare
                            val audioManager2 = audioManager as AudioManager
                            if (volume < audioManager2.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
                                audioManager2.setStreamVolume(
                                    AudioManager.STREAM_MUSIC,
                                    volume,
                                    0
                                )
                            }
                        }

                        // Prepare-only: save the path and refresh the widgets, attach audio focus
                        // handling, mark the player Stopped and refresh its notification and
                        // service state without playing.
                        if (finalPlayer.mediaSessionEnabled) {
                            AppState.cueList
                            AppHelper.setPrefString("last_path", finalPlayer.path)
                            RadioWidgetProvider.updateWidgets(finalPlayer.context.applicationContext, WidgetSmall::class.java)
                            RadioWidgetProvider.updateWidgets(finalPlayer.context.applicationContext, WidgetControl::class.java)

                            val applicationContext = finalPlayer.context.applicationContext
                            NotificationManagerCompat.from(applicationContext)

                            finalPlayer.audioFocusHelper = AudioFocusHelper(applicationContext, finalPlayer)

                            finalPlayer.setState(PlaybackState2.Stopped)
                            finalPlayer.updateNotification()
                            finalPlayer.updateServiceState()

                            val playlistStore = finalPlayer.getPlaylistStore()
                            playlistStore.playlistInfo.list
                        } else {
                            // Playing: a partial wake lock is acquired with a 60000 ms timeout and
                            // released by the system after 60 seconds. Then audio focus handling
                            // is attached and playback resumes. A null POWER_SERVICE leaves the
                            // player unstarted.
                            val powerService = finalPlayer.context.getSystemService(Context.POWER_SERVICE)
                            if (powerService != null) {
                                val powerManager = powerService as PowerManager
                                powerManager.newWakeLock(
                                    PowerManager.PARTIAL_WAKE_LOCK,
                                    "${finalPlayer.context.packageName}.wakelock"
                                ).acquire(60000L)

                                val applicationContext = finalPlayer.context.applicationContext
                                NotificationManagerCompat.from(applicationContext)
                                finalPlayer.audioFocusHelper = AudioFocusHelper(applicationContext, finalPlayer)
                                finalPlayer.resumePlayback()
                            }
                        }
                    }

                    // The task joins taskList only after it is fully configured, so id allocation
                    // and lookups never see a half-built player.
                    taskList.add(finalPlayer)
                } else {
                    playbackActions = playbackActions or PlaybackStateCompat.ACTION_SEEK_TO
                }

                for (task in taskList) {
                    if (task is MediaTask) {
                        if (packageName == "mediaplayer") continue
                        task.handleCommand(null, "stop")
                        if (activeTask == task) {
                            activeTask = null
                        }
                        taskList.remove(task)
                        return
                    }
                }
                return
            }
        }
    }

    /**
     * Returns activeTask if it is a MediaTask, otherwise the first MediaTask in taskList,
     * otherwise null.
     */
    fun getStreamPlayer(): MediaTask? {
        activeTask?.let {
            if (it is MediaTask) return it
        }
        for (task in taskList) {
            when (task) {
                is MediaTask -> return task
            }
        }
        return null
    }

    /**
     * The task is disposed before removal. While another task is active and tasks remain, nothing
     * else happens. If obj was active and others remain, they are all sent "terminate" and the
     * service leaves foreground. If taskList is now empty, notification 2 is cancelled and the
     * player-close broadcast is sent.
     */
    fun removeTask(obj: Task) {
        obj.dispose()
        taskList.remove(obj)
        if (activeTask != obj && taskList.isNotEmpty()) return
        if (activeTask == obj) activeTask = null

        when (taskList.isNotEmpty()) {
            true -> {
                stopping = true

                for (task in taskList.toList()) {
                    task.handleCommand(null, "terminate")
                }

                stopForeground(true)
            }
            false -> {
                mNotificationManager.cancel(null, 2)
                AppUtils.broadcastActionWithExtras(
                    "jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAYER_CLOSE",
                    null
                )
            }
        }
    }

    /**
     * Marks the given task invisible. While any task is still visible the foreground state is left
     * as is.
     */
    fun updateForegroundState(_task: Task) {
        _task.apply { visible = false }

        val anyVisible = taskList.any { task ->
            task.visible
        }

        if (anyVisible) {
            return
        }

        AppState.cueList
        AppHelper.getSaveData().getBoolean("pause_enable")

        // Up to API 28, stopForeground(true) removes the notification. When not stopping, the task
        // is disposed and the cached player notification is reposted as id 2, so it stays after
        // the service leaves foreground.
        if (Build.VERSION.SDK_INT <= 28) {
            stopForeground(true)
            if (stopping) {
                mNotificationManager.cancelAll()
                stopping = false
            } else {
                notificationPaused = false
                _task.dispose()
                Task.cachedNotification?.let {
                    mNotificationManager.notify(2, it)
                }
            }
        } else {
            // Above API 28, stopping removes everything. Otherwise the notification is detached
            // and kept, and notificationPaused records this for onDestroy.
            when {
                stopping -> {
                    mNotificationManager.cancelAll()
                    notificationPaused = false
                    stopForeground(Service.STOP_FOREGROUND_REMOVE)
                }
                else -> {
                    notificationPaused = true
                    stopForeground(Service.STOP_FOREGROUND_DETACH)
                }
            }
        }
    }

    /**
     * Posts the placeholder as id 1, enters the foreground with it and leaves the foreground right
     * away, removing it. onStartCommand calls this on paths where no task notification takes the
     * foreground.
     */
    fun startForegroundTemp() {
        taskList.size
        mNotificationManager.notify(1, notificationTemp)
        startForeground(1, notificationTemp)
        stopForeground(true)
    }

    /**
     * Publishes nothing until onCreate has built playbackState.
     */
    fun updatePlaybackState(state: Int, position: Long) {

        if (playbackState == null) return

        val task = activeTask
        // Speed comes from the active player's engine: 20 while fast-forwarding, otherwise its
        // playback rate. Without an engine it is the saved "speed" setting, and with no active
        // task it is 1.0.
        val speed = if (task != null) {
            val engine = (task as MediaPlayerTask).engine
            if (engine != null) {
                val audioEngine = engine.engine
                if (audioEngine.fastForward) 20.0f else audioEngine.playbackRate
            } else {
                AppState.cueList
                AppHelper.getSaveData().getFloat("speed")
            }
        } else {
            1.0f
        }

        // An identical state, position and speed skip the session update. For example, repeating
        // (2, -1) at speed 1.0 publishes once.
        if (lastState == state && lastPosition == position && playbackSpeed == speed) return
        lastState = state
        lastPosition = position
        playbackSpeed = speed

        synchronized(stateLock) {
            val pbState = playbackState!!
            val customActions = ArrayList<PlaybackStateCompat.CustomAction>()

            val oldState = pbState.state
            val oldBufferedPosition = pbState.bufferedPosition
            val oldErrorCode = pbState.errorCode
            val oldError = pbState.errorMessage
            pbState.customActions?.let {
                customActions.addAll(it)
            }
            val oldActiveQueueItemId = pbState.activeQueueItemId
            val oldExtras = pbState.extras

            // The new state keeps the base state's other fields and replaces state, position,
            // speed, update time and actions. The elapsedRealtime update time lets controllers
            // extrapolate the position from the speed.
            val newState = PlaybackStateCompat.Builder(pbState)
                .setState(state, position, speed, SystemClock.elapsedRealtime())
                .setActions(playbackActions)
                .build()

            mMediaSession.setPlaybackState(newState)
            mMediaSession.isActive = true
        }
    }

    /**
     * Touches only MediaTasks with an engine that are Playing or Preparing and hold audio focus,
     * meaning neither NoFocus state. Each of these gets getTargetVolume(isDucked) on its
     * AudioTrack. A player without a track is skipped, and an exception from setVolume is caught
     * so the loop goes on.
     */
    fun updateAppVolume(isDucked: Boolean) {
        for (task in taskList.toList()) {
            if (task is MediaTask) {
                val streamPlayer = task as MediaPlayerTask
                if (streamPlayer.engine != null) {
                    val state = streamPlayer.currentState
                    if (state != PlaybackState2.Playing && state != PlaybackState2.Preparing) {
                        continue
                    }

                    val usageId = streamPlayer.audioFocusState
                    if (usageId != AudioFocusState.NoFocusNoDuck && usageId != AudioFocusState.NoFocusCanDuck) {

                        val targetVolume = streamPlayer.getTargetVolume(isDucked)
                        val engine = streamPlayer.engine
                        if (engine != null) {
                            val playerTrack = engine.engine.audioTrack ?: continue

                            try {
                                playerTrack.setVolume(targetVolume)
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            }
        }
    }

    /** Same as updateAppVolume; true applies the sleep volume. */
    fun adjustVolume(isSleep: Boolean) = updateAppVolume(isSleep)

    /** Accessors for the Java callers of the fields taskList and toast. */
    fun getTaskList(): ArrayList<Task> = taskList
    fun getToast(): Toast? = toast
    fun setToast(value: Toast?) {
        toast = value
    }

    /**
     * Order matters here: the notification manager and placeholder come first, and the session and
     * playbackState must exist before the first updatePlaybackState call.
     */
    override fun onCreate() {
        super.onCreate()

        val context = applicationContext
        context.toString()
        // Weak, so this static reference does not keep the context alive.
        instanceRef = WeakReference(context)

        AppState.cueList
        AppHelper.init(applicationContext)
        mNotificationManager = NotificationManagerCompat.from(applicationContext)
        val notificationBuilder = NotificationCompat.Builder(this, "service")
        notificationBuilder.setSmallIcon(android.R.drawable.ic_popup_sync)
        notificationBuilder.setContentTitle("起動中")
        notificationTemp = notificationBuilder.build()

        headSetPlugReceiver = AudioNoisyReceiver(this, 0)
        com.google.android.gms.internal.auth.g_2.E(
            this,
            headSetPlugReceiver,
            IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        )

        // Starting action bitmask for the session. executeTask only ORs bits into it.
        playbackActions = 638L

        // The session callback runs on a Handler of the thread calling onCreate, which is the main
        // thread for a service.
        mMediaSession = MediaSessionCompat(baseContext, "AppService")
        mMediaSession.setFlags(7)
        mMediaSession.setCallback(PlayerSessionCallback(this), Handler())

        val state = PlaybackStateCompat.Builder()
            .setState(1, -1L, 0.0f, SystemClock.elapsedRealtime())
            .setActions(playbackActions)
            .build()
        playbackState = state

        mMediaSession.setPlaybackState(state)
        mMediaSession.isActive = true

        // The second state is published through the normal path. Its values never match the
        // initial lastState and lastPosition, so it is always sent.
        updatePlaybackState(2, -1L)

        // Hand the session token to the browser service
        val ticket = mMediaSession.sessionToken
            ?: throw IllegalArgumentException("Session token may not be null")
        // The token may be set only once. A second assignment throws here instead of replacing the
        // session.
        if (sessionToken != null) {
            throw IllegalStateException("The session token has already been set")
        }
        sessionToken = ticket

        val sharedCache = Task.sharedCache
        val ctx = applicationContext
        val connMgr = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

        // 1 = mobile, 2 = wifi or ethernet, 0 = none
        val netType = if (connMgr != null) {
            // Wi-Fi is checked first, so a network with both Wi-Fi and cellular transports counts
            // as 2. Bluetooth counts as 1. No connectivity service or no capabilities gives 0.
            val caps = connMgr.getNetworkCapabilities(connMgr.activeNetwork)
            if (caps != null) {
                when {
                    caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 2
                    caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        caps.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> 1
                    caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> 2
                    else -> 0
                }
            } else {
                0
            }
        } else {
            0
        }

        // Type 0 records no selection in the shared cache.
        if (netType == 1) {
            sharedCache.putSelection(NetworkType.MOBILE, true)
        } else if (netType == 2) {
            sharedCache.putSelection(NetworkType.WIFI, true)
        }

        // The binding is created only when the shared cache has none, so a later onCreate reuses
        // the existing one.
        if (sharedCache.state as ProgramViewBinding? == null) {
            sharedCache.state = ProgramViewBinding(sharedCache)
        }

        val pvb = sharedCache.state as ProgramViewBinding
        // Four NetworkStateCallbacks, indexed 0 to 3, are registered, each for its own request
        // held by the binding. They are stored on the binding so onDestroy can unregister the same
        // objects.
        pvb.connectivityManager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val firstCallback = NetworkStateCallback(pvb, 0)
        pvb.firstCallback = firstCallback
        (pvb.connectivityManager as ConnectivityManager).registerNetworkCallback(pvb.firstRequest as NetworkRequest, firstCallback)
        val secondCallback = NetworkStateCallback(pvb, 1)
        pvb.secondCallback = secondCallback
        (pvb.connectivityManager as ConnectivityManager).registerNetworkCallback(pvb.secondRequest as NetworkRequest, secondCallback)
        val thirdCallback = NetworkStateCallback(pvb, 2)
        pvb.thirdCallback = thirdCallback
        (pvb.connectivityManager as ConnectivityManager).registerNetworkCallback(pvb.thirdRequest as NetworkRequest, thirdCallback)
        val fourthCallback = NetworkStateCallback(pvb, 3)
        pvb.fourthCallback = fourthCallback
        (pvb.connectivityManager as ConnectivityManager).registerNetworkCallback(pvb.fourthRequest as NetworkRequest, fourthCallback)

        // Application broadcasts that commandReceiver is registered for on the next line of code.
        val filter = IntentFilter().apply {
            addAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_APPLICATION_COMMAND")
            addAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAYER_UPDATE_REQUEST")
            addAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAYER_LAYOUT_UPDATE")
            addAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_SERVICE_TOAST_REQUEST")
            addAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_APP_VOLUME")
            addAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_APP_VOLUME_OVERRIDE")
            addAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_REPLAY_GAIN")
            addAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_TERMINATE")
            addAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_IMAGE_UPDATE")
            addAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_CHAPTER_SETTING_UPDATE")
            addAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_VIDEO_SURFACE_UPDATE")
        }

        com.google.android.gms.internal.auth.g_2.E(this, commandReceiver, filter)
    }

    /**
     * Releases in turn the media tasks, the noisy-audio receiver, the session, the four network
     * callbacks and the command receiver. The callbacks are then nulled so the binding no longer
     * refers to them.
     */
    override fun onDestroy() {
        super.onDestroy()

        for (task in taskList.toList()) {
            if (task is MediaTask) {
                task.dispose()
            }
        }

        unregisterReceiver(headSetPlugReceiver)
        mMediaSession.isActive = false
        mMediaSession.release()

        val sharedCache = Task.sharedCache
        applicationContext
        val pvb = sharedCache.state as ProgramViewBinding?
        if (pvb != null) {
            val firstCallback = pvb.firstCallback as NetworkStateCallback?
            if (firstCallback != null) {
                (pvb.connectivityManager as ConnectivityManager).unregisterNetworkCallback(firstCallback)
            }
            val secondCallback = pvb.secondCallback as NetworkStateCallback?
            if (secondCallback != null) {
                (pvb.connectivityManager as ConnectivityManager).unregisterNetworkCallback(secondCallback)
            }
            val thirdCallback = pvb.thirdCallback as NetworkStateCallback?
            if (thirdCallback != null) {
                (pvb.connectivityManager as ConnectivityManager).unregisterNetworkCallback(thirdCallback)
            }
            val fourthCallback = pvb.fourthCallback as NetworkStateCallback?
            if (fourthCallback != null) {
                (pvb.connectivityManager as ConnectivityManager).unregisterNetworkCallback(fourthCallback)
            }
            pvb.firstCallback = null
            pvb.secondCallback = null
            pvb.thirdCallback = null
            pvb.fourthCallback = null
        }
        unregisterReceiver(commandReceiver)

        // A detached notification, see updateForegroundState, is reposted as id 2 from the cached
        // player notification unless the "pause_enable" setting is true.
        if (notificationPaused) {
            notificationPaused = false
            AppState.cueList
            if (!AppHelper.getSaveData().getBoolean("pause_enable")) {
                Task.cachedNotification?.let {
                    mNotificationManager.notify(2, it)
                }
            }
        }
    }

    /**
     * Every path returns START_NOT_STICKY, so the system does not restart the service with a null
     * intent after killing it.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // Local alias of the same list, so tasks added by executeTask are visible to the checks
        // below.
        val taskList = taskList
        super.onStartCommand(intent, flags, startId)

        val action = intent.action
        // An intent without an action only gets the placeholder foreground cycle.
        if (action == null) {
            startForegroundTemp()
            return Service.START_NOT_STICKY
        }

        when (action) {
            "jp.gr.java_conf.dbit.radioplayer.ACTION_COMMAND" -> {
                stopping = false
                val commandValue = intent.getStringExtra("command")
                    ?: return Service.START_NOT_STICKY

                // -1 means no target was given, and the current stream player's identifier is
                // used. If there is no player, the command is dropped after the placeholder cycle.
                val taskPackage = intent.getIntExtra("identifer", -1).let { given ->
                    if (given == -1) {
                        getStreamPlayer()?.identifier
                            ?: run {
                                startForegroundTemp()
                                return Service.START_NOT_STICKY
                            }
                    } else given
                }

                // "remove" is passed to the matching task, with a placeholder foreground first if
                // that task is invisible. The service then asks to stop whether or not a task
                // matched.
                if (commandValue == "remove") {
                    notificationPaused = false
                    val matchedTask = taskList.firstOrNull { task -> task.identifier == taskPackage }
                    matchedTask.toString()

                    if (matchedTask != null) {
                        if (!matchedTask.visible) {
                            startForegroundTemp()
                        }
                        matchedTask.handleCommand(intent, commandValue)
                    } else if (taskList.size == 0) {
                        startForegroundTemp()
                    }
                    stopSelf()
                    return Service.START_NOT_STICKY
                }

                // Sleep goes only to an active MediaTask, and any non-null activeTask ends
                // handling here. Without one, the placeholder runs and the command continues to
                // the lookup below.
                if (commandValue == "player_sleep") {
                    val current = activeTask
                    if (current != null) {
                        if (current is MediaTask) current.handleCommand(intent, "sleep")
                        return Service.START_NOT_STICKY
                    }
                    startForegroundTemp()
                }

                // A matching task handles the command. With no activeTask, its notification is
                // made foreground as id 2, and updateForegroundState may drop the foreground again
                // once no task is visible.
                val task = taskList.firstOrNull { task -> task.identifier == taskPackage }
                if (task != null) {
                    task.handleCommand(intent, commandValue)
                    if (activeTask == null) {
                        startForeground(2, task.notification)
                        updateForegroundState(task)
                    }
                } else {
                    // No matching task: any notification with that identifier is cancelled, and
                    // the intent is retried as a task request.
                    mNotificationManager.cancel(null, taskPackage)
                    executeTask(intent)

                    if (taskList.size == 0) {
                        startForegroundTemp()
                    }
                }
            }

            "jp.gr.java_conf.dbit.radioplayer.ACTION_EXECUTE" -> {
                executeTask(intent)
            }

            Intent.ACTION_MEDIA_BUTTON -> {
                // Only key-down events act. Key-up events and a missing event fall through to the
                // placeholder cycle.
                val intentKeyEvent = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)

                if (intentKeyEvent != null && intentKeyEvent.action == KeyEvent.ACTION_DOWN) {
                    AppState.cueList
                    // Unless remote play is to be ignored, a sound is played. Otherwise a
                    // non-empty "last_path" is replayed in its "last_mode" as a full, non-prepare
                    // play request.
                    if (!AppHelper.shouldIgnoreRemotePlay()) {
                        PlaybackEngine2.playSound()
                    } else {
                        val pathM = AppHelper.prefString("last_path", "") ?: ""
                        val modeM = AppHelper.prefString("last_mode", "") ?: ""

                        if (pathM.isNotEmpty()) {
                            val playIntent = Intent().apply {
                                putExtra("use_playlist", modeM == "playlist")
                                putExtra("playmode", modeM)
                                putExtra("prepare_only", false)
                                putExtra("sleep_reset", true)
                                putExtra("task", "mediaplayer")
                                putExtra("path", pathM)
                            }
                            executeTask(playIntent)
                            if (taskList.isEmpty()) {
                                stopSelf()
                            }
                            return Service.START_NOT_STICKY
                        }
                    }
                }
                startForegroundTemp()
                return Service.START_NOT_STICKY
            }

            "jp.gr.java_conf.dbit.radioplayer.ACTION_WIDGET" -> {
                val stringExtra = intent.getStringExtra("command") ?: return Service.START_NOT_STICKY

                // "play" toggles an existing stream player, or starts the saved last path when
                // there is none. An empty saved path gets only the placeholder cycle.
                if (stringExtra == "play") {
                    val streamPlayer = getStreamPlayer()
                    if (streamPlayer == null) {
                        AppState.cueList
                        val pathP = AppHelper.prefString("last_path", "") ?: ""
                        val modeP = AppHelper.prefString("last_mode", "") ?: ""
                        if (pathP.isEmpty()) {
                            startForegroundTemp()
                        } else {
                            val playIntent = Intent().apply {
                                putExtra("use_playlist", modeP == "playlist")
                                putExtra("playmode", modeP)
                                putExtra("prepare_only", false)
                                putExtra("sleep_reset", true)
                                putExtra("task", "mediaplayer")
                                putExtra("path", pathP)
                            }
                            executeTask(playIntent)
                        }
                    } else {
                        streamPlayer.handleCommand(Intent(), "playpause")
                    }
                } else if (stringExtra == "playlist") {
                    // Opens the playlist history screen. The placeholder cycle runs only when no
                    // stream player exists.
                    val activityIntent = Intent(this, ActivityWidgetPlaylistHistory::class.java)
                    activityIntent.flags = 335544320
                    startActivity(activityIntent)
                    if (getStreamPlayer() == null) {
                        startForegroundTemp()
                    }
                }
            }
        }

        // Common exit: with no tasks left the service asks to stop.
        if (taskList.isEmpty()) {
            stopSelf()
        }
        return Service.START_NOT_STICKY
    }

    /**
     * Called when the app's task is removed by the user. Every media task is stopped and all
     * notifications are cancelled.
     */
    override fun onTaskRemoved(intent: Intent?) {
        super.onTaskRemoved(intent)

        intent.toString()
        stopAllTasks()
    }
}
