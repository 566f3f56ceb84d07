package app.player;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The download cache of a cloud ADTS (AAC) stream: DownloadTask appends the downloaded bytes as
 * pages, AdtsMediaSource reads whole frames from them. listener runs once the first bytes are
 * there. All page access holds lock.
 */
public final class DownloadSession {

    /** Bit rate of the stream being downloaded, in bits per second (0 while unknown). */
    public static float bitRate;

    public String url;
    public Function0<Unit> listener;
    public final Object lock = new Object();
    public final ArrayList<CachedPage> buffers = new ArrayList<>();
    public int bufferedSize;
    public int readPosition;
    public int writePosition;
    public int pageIndex;
    public int pageOffset;

    public DownloadSession(String url) {
        this.url = url;
    }

    public static float currentRate() {
        return bitRate;
    }

    /** Adds downloaded bytes at the end of the stream. */
    public void append(byte[] bytes, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(bytes, 0, copy, 0, length);
        boolean first;
        synchronized (lock) {
            first = buffers.isEmpty();
            buffers.add(new CachedPage(writePosition, copy));
            writePosition += length;
            bufferedSize += length;
        }
        if (first && CachedPage.isHeader(0, copy)) {
            CachedPage.readStreamInfo(0, copy);
            int frameSize = CachedPage.computeFrameSize(0, copy);
            CachedPage.averageFrameSize = frameSize;
            bitRate = frameSize * 8 * 1000000F / CachedPage.usPerFrame;
        }
        Function0<Unit> callback = listener;
        if (first && callback != null) {
            callback.invoke();
        }
    }

    /** The page holding the byte at index of the stream, or null when it is not downloaded. */
    public CachedPage getPage(int index) {
        synchronized (lock) {
            for (int i = 0; i < buffers.size(); i++) {
                CachedPage page = buffers.get(i);
                if (index >= page.startIndex && index < page.startIndex + page.data.length) {
                    pageIndex = i;
                    pageOffset = index - page.startIndex;
                    return page;
                }
            }
            return null;
        }
    }

    /**
     * The whole frame (header included) whose header starts at index, or null when it is not
     * (fully) downloaded yet.
     */
    public byte[] getSample(int index) {
        synchronized (lock) {
            byte[] header = read(index, CachedPage.HEADER_SIZE);
            if (header == null || !CachedPage.isHeader(0, header)) {
                return null;
            }
            int size = CachedPage.computeFrameSize(0, header);
            if (size < CachedPage.HEADER_SIZE) {
                return null;
            }
            byte[] frame = read(index, size);
            if (frame != null) {
                readPosition = index + size;
            }
            return frame;
        }
    }

    private byte[] read(int index, int length) {
        if (index < 0 || index + length > writePosition) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(length);
        int position = index;
        int end = index + length;
        while (position < end) {
            CachedPage page = getPage(position);
            if (page == null) {
                return null;
            }
            int from = position - page.startIndex;
            int count = Math.min(page.data.length - from, end - position);
            out.write(page.data, from, count);
            position += count;
        }
        return out.toByteArray();
    }
}
