package app.player;

import java.util.List;

/**
 * Plain holder of an entries list, a timestamp and the timescale that the entries count in. Nothing
 * here sets them.
 */
public final class PlaybackSnapshot {

    public List<Long> entries;
    public long timestamp;
    public long timescale;
}
