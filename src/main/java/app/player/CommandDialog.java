package app.player;

/**
 * Receives the engine's reports (PlaybackEngine2.listener), delivered on the engine handler's
 * thread.
 */
public interface CommandDialog {

    /** The output of the prepared file has started. */
    void onStarted(PlaybackEngine2 engine);

    /** The file played to its end. */
    void onCompletion(PlaybackEngine2 engine);

    /** The engine stopped on request (PlaybackEngine2.stopPlayback). */
    void onStopped(PlaybackEngine2 engine);

    /** Periodic position update while playing. */
    void onTick(PlaybackEngine2 engine);

    boolean onError(PlaybackEngine2 engine, int what, int extra);
}
