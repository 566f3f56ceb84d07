package app.player;

import V4.Charsets;

public abstract class ReplayGainTags {

    public static final ReplayGainLock lock = new ReplayGainLock();

    public static boolean enabled;

    public static final String[] replayGainKeys = {"replaygain_album_gain", "replaygain_track_gain"};

    /**
     * Final, so it is fixed once at class load from the one-byte array below.
     */
    public static final String gainTagKey;

    static {
        final byte[] bytes = { (byte) 169 };
        gainTagKey = new String(bytes, Charsets.a);
    }
}
