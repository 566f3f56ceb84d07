package app.player;

/**
 * Progress of the cloud ADTS download that feeds DownloadSession (one download at a time).
 */
public final class AacStream {

    public static boolean started;
    public static long readBytes;
    public static long writtenBytes;
    public static boolean ended;

    private AacStream() {
    }
}
