package app.player;

/**
 * One row of the play history (table rplayer_history): the file path, its last change time, the
 * resume position and duration in milliseconds, and the chapters saved as JSON (null when none).
 */
public final class HistoryEntry {
    public final String path;
    public final long modifiedDate;
    public final long position;
    public final long duration;
    public final String cueList;

    public HistoryEntry(String path, long modifiedDate, long position, long duration, String cueList) {
        this.path = path;
        this.modifiedDate = modifiedDate;
        this.position = position;
        this.duration = duration;
        this.cueList = cueList;
    }
}
