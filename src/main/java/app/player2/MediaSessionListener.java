/*
 * Listener with one method for metadata changes and one for playback-state changes.
 */
package app.player2;

public interface MediaSessionListener {
    /**
     * メタデータの変更
     */
    void onMetadataChanged(android.support.v4.media.MediaMetadataCompat metadata);
    /**
     * 再生状態の変更
     */
    void onPlaybackStateChanged(android.support.v4.media.session.PlaybackStateCompat state);
}
