package app.player;

/**
 * One history row as read back from the database: resume position and duration in
 * milliseconds, the time of the last change, and the file's path.
 */
public final class HistoryRecord {

    public final long position;
    public final long duration;
    public final long modifiedDate;
    public final String path;

    public HistoryRecord(long position, long duration, long modifiedDate, String path) {
        this.position = position;
        this.duration = duration;
        this.modifiedDate = modifiedDate;
        this.path = path;
    }

    /** Length of the file as the progress bars show it, in milliseconds (set by findRecord). */
    public long size;
}
