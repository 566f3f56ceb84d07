/*
 * Scans a byte buffer of ID3v2 tags for chapter markers. The constructor steps from tag to tag,
 * skipping any extended header, and hands v2.3 and v2.4 bodies to readFrames. readFrames passes
 * each CHAP frame to readChapter, which reads the times and an optional TIT2 title through
 * readText and appends the chapter.
 */
package D3;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Reads the chapter frames (CHAP) of one or more ID3v2.3 / v2.4 tags laid end to end, each with
 * its 10-byte header. chapters stays null when no CHAP frame is found.
 */
public final class Id3Tag {
    public ArrayList<Id3Chapter> chapters;

    public Id3Tag(byte[] data) {
        int pos = 0;
        while (pos + 10 <= data.length && data[pos] == 'I' && data[pos + 1] == 'D' && data[pos + 2] == '3') {
            int version = data[pos + 3];
            int flags = data[pos + 5] & 0xff;
            // Body size after the 10-byte header, in syncsafe form: bytes 00 00 02 01 give 2*128+1
            // = 257.
            int size = syncsafe(data, pos + 6);
            int start = pos + 10;
            // Clipped so that a size larger than the buffer cannot lead the frame reader past the
            // array.
            int end = Math.min(data.length, start + size);
            if ((flags & 0x40) != 0 && start + 4 <= end) {
                // Extended header: v2.4 counts its own size field, v2.3 does not.
                int extSize = version >= 4 ? syncsafe(data, start) : readInt(data, start) + 4;
                start += extSize;
            }
            if (version == 3 || version == 4) {
                readFrames(data, start, end, version);
            }
            pos += 10 + size;
        }
    }

    private void readFrames(byte[] data, int pos, int end, int version) {
        // A zero byte where a frame id should start is padding, and it ends the frame list.
        while (pos + 10 <= end && data[pos] != 0) {
            String id = new String(data, pos, 4, StandardCharsets.ISO_8859_1);
            int size = version >= 4 ? syncsafe(data, pos + 4) : readInt(data, pos + 4);
            int body = pos + 10;
            // A v2.3 size with its top bit set reads as negative. That, or a frame that runs past
            // the tag, ends the walk of this tag without an error.
            if (size < 0 || size > end - body) {
                return;
            }
            if (id.equals("CHAP")) {
                readChapter(data, body, body + size, version);
            }
            pos = body + size;
        }
    }

    private void readChapter(byte[] data, int pos, int end, int version) {
        int zero = pos;
        while (zero < end && data[zero] != 0) {
            zero++;
        }
        // The element id's terminator is followed by four 32-bit fields: start ms, end ms, and the
        // start and end byte offsets. A body too short for them yields no chapter.
        if (zero + 17 > end) {
            return;
        }
        Id3Chapter chapter = new Id3Chapter(new String(data, pos, zero - pos, StandardCharsets.ISO_8859_1),
                readInt(data, zero + 1), readInt(data, zero + 5));
        // Sub-frames follow the start/end times and byte offsets.
        int sub = zero + 17;
        while (sub + 10 <= end && data[sub] != 0) {
            String id = new String(data, sub, 4, StandardCharsets.ISO_8859_1);
            int size = version >= 4 ? syncsafe(data, sub + 4) : readInt(data, sub + 4);
            // The size must be at least 1, since readText reads the encoding byte first.
            if (size < 1 || size > end - sub - 10) {
                break;
            }
            if (id.equals("TIT2")) {
                chapter.title = readText(data, sub + 10, size);
            }
            sub += 10 + size;
        }
        if (chapters == null) {
            chapters = new ArrayList<>();
        }
        chapters.add(chapter);
    }

    private static String readText(byte[] data, int pos, int size) {
        Charset charset;
        switch (data[pos]) {
            case 1: charset = StandardCharsets.UTF_16; break;
            case 2: charset = StandardCharsets.UTF_16BE; break;
            case 3: charset = StandardCharsets.UTF_8; break;
            default: charset = StandardCharsets.ISO_8859_1; break;
        }
        // len counts the bytes after the encoding byte. For example, size 5 with bytes
        // 0,'a','b','c',0 gives len 4, the loop drops the zero, and the text is "abc".
        int len = size - 1;
        int unit = data[pos] == 1 || data[pos] == 2 ? 2 : 1;
        // Trailing terminators are not part of the text.
        while (len >= unit && data[pos + len] == 0 && data[pos + len - unit + 1] == 0) {
            len -= unit;
        }
        return new String(data, pos + 1, len, charset);
    }

    private static int readInt(byte[] data, int pos) {
        return (data[pos] & 0xff) << 24 | (data[pos + 1] & 0xff) << 16 | (data[pos + 2] & 0xff) << 8 | (data[pos + 3] & 0xff);
    }

    private static int syncsafe(byte[] data, int pos) {
        // Takes the seven low bits of each byte, giving 28 bits in all.
        return (data[pos] & 0x7f) << 21 | (data[pos + 1] & 0x7f) << 14 | (data[pos + 2] & 0x7f) << 7 | (data[pos + 3] & 0x7f);
    }
}
