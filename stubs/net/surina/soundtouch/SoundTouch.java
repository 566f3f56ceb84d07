// Stand-in for the native SoundTouch time-stretch library (libsoundtouch.so), which is not served here.
package net.surina.soundtouch;

/**
 * Plain stand-in: reports its version and keeps the tempo it was given; audio is not stretched.
 */
public final class SoundTouch {

    public float tempo = 1.0f;

    public static String getVersionString() {
        return "stand-in";
    }

    public void setTempo(float tempo) {
        this.tempo = tempo;
    }

    public void close() {
    }
}
