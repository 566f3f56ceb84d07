/*
 * Stages of playback, declared in order from Retrieving to Stopped.
 */
package app.media;

public enum PlaybackState2 {
    Retrieving,
    Preparing,
    Playing,
    Paused,
    Stopping,
    Stopped;
}
