package app.player;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

/**
 * Holds the audio manager and the last focus request of one player task, and passes focus
 * changes on to it. The task requests and abandons focus itself (resumePlayback,
 * abandonAudioFocus). While ignoreChanges is set, changes are dropped.
 */
public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    public final AudioManager audioManager;
    public final FavoritesLock player;
    public AudioFocusRequest focusRequest;
    public boolean ignoreChanges;

    public AudioFocusListener(Context context, FavoritesLock player) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.player = player;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (ignoreChanges) {
            return;
        }
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                player.onFocusGain();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                player.onFocusChange(true);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                player.onFocusChange(false);
                break;
            default:
                break;
        }
    }
}
