package D3;

/**
 * One ID3v2 CHAP frame: its element id, start and end time in milliseconds, and the title from its
 * TIT2 sub-frame (null when it has none).
 */
public final class Id3Chapter {
    public final String id;
    public final int startTime;
    public final int endTime;
    public String title;

    public Id3Chapter(String id, int startTime, int endTime) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
