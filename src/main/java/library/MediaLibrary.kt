package library

import android.graphics.drawable.Drawable
import app.explorer.MediaItem
import app.player.PlaybackHelper
import app.playlist.PlaylistController
import jp.gr.java_conf.dbit.struct.PlaylistInfo
import jp.gr.java_conf.dbit.struct.PlaylistKind

/**
 * The playlists and media items as the main screen reads them, from PlaybackHelper.
 */
object MediaLibrary {
    fun playlistHolder(): PlaylistController = PlaybackHelper.getPlaylistStore()

    fun folderHolder(): PlaylistController = PlaybackHelper.getFolderList()

    fun playModeOf(kind: PlaylistKind): String = PlaybackHelper.modeToString(kind)

    /** The item for path, or a plain item with that path when none is known. */
    fun fileItemOf(path: String): MediaItem = PlaybackHelper.findItem(path) ?: MediaItem().also { it.path = path }
}

fun PlaylistController.l(): PlaylistInfo = getPlaylistInfo()

fun MediaItem.mimeType(): String = getMimeType() ?: ""

/** The loaded artwork, null until the loader has set it. */
val MediaItem.artwork: Drawable?
    get() = icon

fun MediaItem.artworkDrawable(): Drawable? = getIcon()

/** Listeners told when the loader finishes with this item. */
val MediaItem.listeners: ArrayList<Any?>
    @Suppress("UNCHECKED_CAST")
    get() = children as ArrayList<Any?>
