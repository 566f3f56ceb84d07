package app.player;

import kotlin.text.Charsets;

public abstract class ReplayGainTags {

    public static final PlaybackHelper lock = PlaybackHelper.INSTANCE;

    public static boolean enabled;

    /** Set by MediaItem.loadTags while reading a tag: true for ID3v2.4 (syncsafe frame sizes). */
    public static boolean id3v24;

    public static final String[] replayGainKeys = {"replaygain_album_gain", "replaygain_track_gain"};

    /**
     * Final, so it is fixed once at class load from the one-byte array below.
     */
    public static final String gainTagKey;

    static {
        final byte[] bytes = { (byte) 169 };
        gainTagKey = new String(bytes, Charsets.ISO_8859_1);
    }
}
