/*
 * The two panel choices that MenuClickListener passes to setPanel.
 */
package app.player2;

public enum PlaybackScope {
    Playlist,
    Chapter
}
