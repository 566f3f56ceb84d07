package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import app.player.BundleListener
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
                    }
                    "jp.gr.java_conf.dbit.radioplayer.BROADCAST_IMAGE_UPDATE" -> {
                        // New artwork: forget the shown cover so it is loaded again.
                        activity.currentCoverPath = null
                        activity.displayCurrentMedia(activity.currentPlayingPath)
                    }
                    "jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAYLIST_UPDATE" -> activity.refreshPlaylist()
                }
                bundle.putString("action", action)
                activity.deliverBundleToFragments(bundle)
            }
            else -> {
                val activity = owner as VideoActivity
                if (action == "jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAY_COMPLETED") {
                    activity.closeScreen()
                    return
                }
                if (action == "jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAYLIST_UPDATE") {
                    activity.refreshPlaylist()
                }
                val bundle = intent.extras ?: Bundle()
                bundle.putString("action", action)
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
