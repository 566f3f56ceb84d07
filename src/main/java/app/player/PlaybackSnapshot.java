package app.player;

import java.util.List;

/**
 * Plain holder pairing an entries list with a timestamp. Nothing here sets them.
 */
public final class PlaybackSnapshot {

    public List<Long> entries;
    public long timestamp;
}
