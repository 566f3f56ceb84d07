package player

import app.dialog.SettingsManager

/**
 * The video surface state shared with the player: whether the surface is open, and the video's
 * size (0 until known). The values live in SettingsManager's statics.
 */
object VideoState {
    var surfaceOpen: Boolean
        get() = SettingsManager.loaded
        set(value) {
            SettingsManager.loaded = value
        }

    val width: Int
        get() = SettingsManager.rowIndex

    val height: Int
        get() = SettingsManager.retryCount
}
