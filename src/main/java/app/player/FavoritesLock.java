package app.player;

/**
 * Receives audio focus changes from AudioFocusListener (the player task implements it).
 */
public interface FavoritesLock {

    /**
     * Focus was lost; isDuck is true when playback may go on at a low volume. Returns true when
     * the loss was handled.
     */
    boolean onFocusChange(boolean isDuck);

    /** Focus was gained again. */
    void onFocusGain();
}
