package ui

import app.explorer.MediaItem
import app.player2.AppState

/**
 * The storage roots listed in the browser drawer, and whether the cloud account entry is offered.
 * Both are kept in AppState.
 */
object StorageRegistry {
    @Suppress("UNCHECKED_CAST")
    val storages: List<MediaItem>
        get() = AppState.items as List<MediaItem>

    val accountsEnabled: Boolean
        get() = AppState.enabled
}

/** A storage root's shown name, which MediaStoreItem keeps in path. */
val MediaItem.name: String
    get() = path
