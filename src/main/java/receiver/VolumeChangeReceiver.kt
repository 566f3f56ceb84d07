package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import app.chapter.ChapterListFragment
import app.player.BundleListener
import app.player.task.ActionTask
import app.player2.VolumeDialogFragment
import jp.gr.java_conf.dbit.radioplayer.MainActivity
import jp.gr.java_conf.dbit.radioplayer.VideoActivity

/**
 * One receiver for three owners; kind picks the owner: 8 the volume dialog (system volume
 * changes), 9 MainActivity and 10 VideoActivity (the player's broadcasts).
 */
class VolumeChangeReceiver(val owner: Any, val kind: Int) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action ?: return
        when (kind) {
            8 -> {
                val dialog = owner as VolumeDialogFragment
                val slider = dialog.systemVolumeSlider ?: return
                val audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return
                slider.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            }
            9 -> {
                val activity = owner as MainActivity
                val bundle = intent.extras ?: Bundle()
                when (action) {
                    "jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAYER_UPDATE" -> {
                        // The playing path decides what the cover/video area shows.
                        val path = bundle.getString("path")
                        if (path != null && path != activity.currentPlayingPath) {
                            activity.currentPlayingPath = path
                            activity.displayCurrentMedia(path)
                        }
                        // The fragments' onBundle is written for the player's update alone.
                        activity.deliverBundleToFragments(bundle)
                    }
                    "jp.gr.java_conf.dbit.radioplayer.BROADCAST_IMAGE_UPDATE" -> {
                        // New artwork: forget the shown cover so it is loaded again.
                        activity.currentCoverPath = null
                        activity.displayCurrentMedia(activity.currentPlayingPath)
                    }
                    "jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAYLIST_UPDATE" -> activity.refreshPlaylist()
                    // The playing chapter: a shown chapter list highlights its row.
                    "jp.gr.java_conf.dbit.radioplayer.BROADCAST_CHAPTER_POSITION_UPDATE" ->
                        activity.supportFragmentManager.fragments.forEach {
                            if (it is ChapterListFragment && it.isVisible) it.adapter.setSelectedIndex(bundle.getInt("position"))
                        }
                }
            }
            else -> {
                val activity = owner as VideoActivity
                if (action == "jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAY_COMPLETED") {
                    activity.closeScreen()
                    return
                }
                // The playlist and the playing chapter: the screen's own handler.
                if (action != "jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAYER_UPDATE") {
                    ActionTask(kind, activity, intent).run()
                    return
                }
                val bundle = intent.extras ?: Bundle()
                activity.supportFragmentManager.fragments.forEach {
                    if (it is BundleListener && it.isResumed) {
                        it.onBundle(bundle)
                    }
                }
                activity.onExtrasChanged(bundle)
            }
        }
    }
}
