package d2;

import android.media.AudioTrack;

/**
 * API 26+ settings of the app's AudioTrack builder.
 */
public final class AudioTrackBuilderCompat {

    private AudioTrackBuilderCompat() {
    }

    /** Music playback with large buffers: favour power saving over low latency. */
    public static void configure(AudioTrack.Builder builder) {
        builder.setPerformanceMode(AudioTrack.PERFORMANCE_MODE_POWER_SAVING);
    }
}
