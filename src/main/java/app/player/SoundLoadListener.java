/*
 * Calls PlaybackEngine2.playSound each time a SoundPool sample finishes loading, whatever its
 * sample id or status.
 */
package app.player;

import android.media.SoundPool;

public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    @Override
    public void onLoadComplete(final SoundPool soundPool, final int sampleId, final int status) {
        PlaybackEngine2.playSound();
    }
}
