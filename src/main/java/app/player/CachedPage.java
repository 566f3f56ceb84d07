package app.player;

/**
 * One downloaded block of an ADTS (AAC) stream in a DownloadSession: data holds the bytes from
 * file offset startIndex on. The statics describe the stream, from its first frame header.
 */
public final class CachedPage {

    /** Size of an ADTS header without CRC; a sample handed to the decoder starts after it. */
    public static final int HEADER_SIZE = 7;

    /** Sample rates by ADTS sampling-frequency index. */
    public static final int[] frameTable = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};

    public static int rateIndex = 4;
    /** Duration of one frame (1024 samples) in microseconds. */
    public static float usPerFrame = 1024 * 1000000F / 44100;
    /** Mean frame length in bytes, measured from the first frames. */
    public static float averageFrameSize;

    public final int startIndex;
    public final byte[] data;

    public CachedPage(int startIndex, byte[] data) {
        this.startIndex = startIndex;
        this.data = data;
    }

    /** True when an ADTS header starts at index of data. */
    public static boolean isHeader(int index, byte[] data) {
        return index + HEADER_SIZE <= data.length
                && data[index] == (byte) 0xFF && (data[index + 1] & 0xF6) == 0xF0;
    }

    /** Frame length in bytes (header included) of the frame whose header starts at index. */
    public static int computeFrameSize(int index, byte[] data) {
        return ((data[index + 3] & 0x3) << 11) | ((data[index + 4] & 0xFF) << 3) | ((data[index + 5] & 0xFF) >> 5);
    }

    /** Reads the stream parameters from the header at index. */
    public static void readStreamInfo(int index, byte[] data) {
        int sampleRateIndex = (data[index + 2] & 0x3C) >> 2;
        if (sampleRateIndex < frameTable.length) {
            rateIndex = sampleRateIndex;
            usPerFrame = 1024 * 1000000F / frameTable[sampleRateIndex];
        }
    }

    /** Offset in this page of the first frame header at or after offset, or -1. */
    public int findOffset(int offset) {
        for (int i = Math.max(offset, 0); i + HEADER_SIZE <= data.length; i++) {
            if (isHeader(i, data)) {
                return i;
            }
        }
        return -1;
    }
}
