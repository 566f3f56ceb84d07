/*
 * Supplies AAC audio samples through a MediaExtractor-style interface (select, format, read, seek,
 * time, release), choosing one of three paths when a MediaItem is opened. Local, media-store and
 * SMB sources are first sniffed for ADTS: if they start with a valid header, frames are read
 * straight from an InputStream with timing derived from a frame count, and otherwise a
 * MediaExtractor does the work. A DriveFile with the ADTS MIME type is read frame by frame from
 * the shared download cache under its lock. The useFrameCache and isAdtsStream flags pick the path
 * for every later call, so open or openAdts must run first.
 */
package app.player;

import android.content.Context;
import android.media.MediaDataSource;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.google.android.gms.internal.auth.m_2;

import app.explorer.DriveFile;
import app.explorer.MediaItem;
import app.explorer.MediaStoreItem;
import app.explorer.SafDocumentFile;
import app.explorer.SmbEntry;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class AdtsMediaSource {
    /**
     * Byte position of the next frame in the download cache; used only when useFrameCache is set.
     */
    public int sampleIndex;
    public DownloadSession sampleCache;
    /**
     * ADTS sampling-frequency index table: a 4-bit index picks the rate, e.g. index 4 gives 44100
     * Hz.
     */
    public final int[] sampleRates = new int[]{96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};

    public boolean isAdtsStream = false;
    /**
     * When set, reads come from sampleCache; isAdtsStream is then also set, so checks of this flag
     * must come before checks of isAdtsStream.
     */
    public boolean useFrameCache = false;
    public MediaItem source = null;

    public InputStream inputStream = null;

    public int sampleRateIndex = 0;
    public int channelCount = 0;
    public int profile = 0;
    public boolean hasCrc = false;
    public int fileSize = 0;
    public int frameLength = 0;
    /**
     * Sum of full frame lengths, headers included, read on the stream path; release divides it by
     * sampleCount to refresh averageFrameSize.
     */
    public int bytesRead = 0;
    /**
     * Number of frames read or skipped so far; a frame's timestamp is its count times usPerFrame.
     */
    public long sampleCount = 0;
    /**
     * Mean frame length in bytes including the 7-byte header; it drives the bitrate, duration and
     * seek-position estimates.
     */
    public float averageFrameSize = 0.0F;

    /**
     * Copy of the first frame's header; findSyncHeader matches its second byte when
     * resynchronising.
     */
    public final byte[] header = new byte[7];
    public long presentationTimeUs = 0;
    /**
     * Duration of one AAC frame of 1024 samples, e.g. 1024 * 1e6 / 44100 ≈ 23219.95 µs.
     */
    public float usPerFrame = 0.0F;

    /** Parses a 7-byte ADTS header into the stream fields. */
    public final boolean parseHeader(byte[] data) {
        // A header needs a 12-bit sync word of all ones across the first byte and the top nibble
        // of the second.
        if (data[0] != (byte) 0xFF || (byte) (data[1] & 0xF0) != (byte) 0xF0) {
            return false;
        }
        int nProtectionAbsent = data[1] & 0x1;
        int nProfile = (data[2] & 0xC0) >> 6;
        int nSampleRateIndex = (data[2] & 0x3C) >> 2;
        // The 3-bit channel configuration spans bytes: its top bit is the low bit of byte 2 and
        // its low two bits are the top of byte 3.
        int nChannelCount = ((data[2] & 0x1) << 2) + ((data[3] & 0xC0) >> 6);
        int nOriginalCopy = (data[3] & 0x08) >> 3;
        // The 13-bit frame length includes the header: 2 bits from byte 3, 8 from byte 4 and 3
        // from byte 5; the masks undo sign extension of the Java bytes.
        int nFrameLength = ((data[3] & 0x3) << 11) + ((data[4] << 3) & 0x7F8) + ((data[5] >> 5) & 0x7);
        int nNumberRawBlocks = data[6] & 0x3;
        int nID = (data[1] & 0x06) >> 1;

        // The layer bits must be zero, and the copy bit and raw-block count must be zero too, or
        // the header is rejected and no field is written.
        if (nID != 0) return false;
        if (nOriginalCopy != 0) return false;
        if (nNumberRawBlocks != 0) return false;

        this.sampleRateIndex = nSampleRateIndex;
        this.channelCount = nChannelCount;
        this.hasCrc = nProtectionAbsent == 0;
        this.profile = nProfile;
        this.frameLength = nFrameLength;

        return true;
    }

    /**
     * On the custom paths this is the time of the frame most recently read, or the seek target
     * before any read.
     */
    public final long getSampleTimeUs() {
        if (this.useFrameCache) {
            return this.presentationTimeUs;
        } else if (this.isAdtsStream) {
            return this.presentationTimeUs;
        } else {
            return (null != this.extractor) ? this.extractor.getSampleTime() : 0;
        }
    }

    public final MediaFormat getFormat(int trackIndex) {
        if (this.useFrameCache || this.isAdtsStream) {
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, this.sampleRates[this.sampleRateIndex], this.channelCount);
            // The ADTS profile field is the MPEG-4 audio object type minus one, so LC (profile 1)
            // is reported as 2.
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, this.profile + 1);
            // Bits per second from mean frame size: 44100 Hz * 371.5 bytes * 8 / 1024 samples ≈
            // 127993.
            float floatAvgBitrate = ((this.sampleRates[this.sampleRateIndex] * this.averageFrameSize * 8) / 1024);
            int avgBitrate = (int)floatAvgBitrate;
            format.setInteger(MediaFormat.KEY_BIT_RATE, avgBitrate);
            format.setInteger("bit-rate", avgBitrate);
            // Duration estimated from file size and bitrate: 4,000,000 bytes * 8 / 127993 ≈ 250 s,
            // stored in microseconds.
            format.setLong("durationUs", (long)(((this.fileSize * 8) / floatAvgBitrate) * 1e6f));
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 8192);
            format.setInteger("aac-format-adif", 0);
            final ByteBuffer buf = ByteBuffer.allocate(2);
            // csd-0 is a 2-byte AudioSpecificConfig of 5 bits object type, 4 bits rate index and 4
            // bits channels; LC, index 4, stereo gives 0x12 0x10.
            buf.put(0, (byte) (((this.profile + 1) << 3) | (this.sampleRateIndex >> 1)));
            buf.put(1, (byte) (((this.sampleRateIndex & 1) << 7) | (this.channelCount << 3)));
            format.setByteBuffer("csd-0", buf);
            return format;
        } else {
            return (null != this.extractor) ? this.extractor.getTrackFormat(trackIndex) : null;
        }
    }

    public final int readSampleData(ByteBuffer buffer) {
        if (this.useFrameCache) {
            // Reaching the file size ends the stream with -1, the same end signal MediaExtractor
            // uses.
            if(this.fileSize <= this.sampleIndex){
                return -1;
            }
            // Under the cache lock, a non-negative offset from findOffset, taken relative to the
            // page start, moves sampleIndex to page start plus that offset.
            synchronized (this.sampleCache.lock) {
                CachedPage page = this.sampleCache.getPage(this.sampleIndex);
                if (null != page) {
                    int startIndex = page.startIndex;
                    int reIndex = page.findOffset(this.sampleIndex - startIndex);
                    if (reIndex >= 0) {
                        this.sampleIndex = (startIndex + reIndex);
                    }
                }
            }

            byte[] sample = this.sampleCache.getSample(this.sampleIndex);
            if (null != sample) {
                // Cached samples carry a HEADER_SIZE prefix that is skipped when copying, but
                // sampleIndex advances past the whole stored sample.
                int sampleSize = sample.length - CachedPage.HEADER_SIZE;
                buffer.position(0);
                buffer.put(sample, CachedPage.HEADER_SIZE, sampleSize);
                buffer.position(0);
                this.sampleIndex += sample.length;
                this.presentationTimeUs = (long) (this.sampleCount * this.usPerFrame);
                this.sampleCount++;
                return sampleSize;
            } else {
                // No sample is available at this position, so zero bytes are returned while the
                // position stays unchanged.
                return 0;
            }
        } else if (this.isAdtsStream) {
            try {
                byte[] buf = new byte[7];
                buf[0] = (byte) this.inputStream.read();
                // If the first byte is not 0xFF, the second is never read (short-circuit) and
                // findSyncHeader scans on from the current position; otherwise both sync bytes
                // were taken and the remaining 5 header bytes are read.
                if (buf[0] != (byte) 0xFF || (byte) ((buf[1] = (byte) this.inputStream.read()) & 0xF0) != (byte) 0xF0) {
                    byte[] sync = findSyncHeader();
                    if (null != sync) {
                        buf = sync;
                    } else {
                        throw new IOException();
                    }
                } else {
                    new DataInputStream(this.inputStream).readFully(buf, 2, 5);
                }
                // Full frame length from the 13-bit field, header included.
                int sampleSize = ((buf[3] & 0x3) << 11) + ((buf[4] << 3) & 0x7F8) + ((buf[5] >> 5) & 0x7);
                if (this.hasCrc) {
                    // The 2-byte CRC follows the header; hasCrc comes from the first frame's
                    // header, not this one.
                    this.inputStream.skip(2);
                }
                bytesRead += sampleSize;
                // Payload size, e.g. a 371-byte frame without CRC gives 364 bytes; bytesRead keeps
                // the full length.
                sampleSize -= 7 + (this.hasCrc ? 2 : 0);
                // A negative size or one beyond the buffer's capacity fails the read instead of
                // overflowing the caller's buffer.
                if (sampleSize < 0 || sampleSize > buffer.capacity()) {
                    throw new IOException();
                }
                final byte[] sample = new byte[sampleSize];
                int offset = 0;
                // Loops because a single read may return fewer bytes than asked.
                while (offset < sampleSize) {
                    int n = this.inputStream.read(sample, offset, sampleSize - offset);
                    if (n < 0) {
                        throw new IOException();
                    }
                    offset += n;
                }
                buffer.position(0);
                buffer.put(sample);
                buffer.position(0);
                // Timestamp uses the count before incrementing, so the first frame after open is
                // at 0 µs.
                this.presentationTimeUs = (long) (this.sampleCount * this.usPerFrame);
                this.sampleCount++;

                return sampleSize;
            } catch (IOException e) {
                e.printStackTrace();
                // Any failure, including end of stream, is reported as -1.
                return -1;
            }
        } else {
            return null != this.extractor ? this.extractor.readSampleData(buffer, 0) : -1;
        }
    }

    public final void release() {
        if (null != this.extractor) {
            this.extractor.release();
            this.extractor = null;
        }
        if (null != this.inputStream) {
            // Replaces the sniffed estimate with the average over frames actually read.
            if (this.sampleCount != 0) {
                this.averageFrameSize = ((float) bytesRead / (float) this.sampleCount);
            }
            try {
                this.inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.inputStream = null;
        }
    }

    /**
     * Returns a full 7-byte header whose first two bytes match the first frame's, or null when the
     * stream ends or fails.
     */
    public final byte[] findSyncHeader() {
        byte[] buf = new byte[7];
        try {
            int value;
            // scan for 0xFF followed by the second byte of the first header; the end of the stream stops the scan
            while ((value = this.inputStream.read()) != 0xFF || (value = this.inputStream.read()) != (this.header[1] & 0xFF)) {
                if (value < 0) {
                    throw new IOException();
                }
            }
            buf[0] = (byte) 0xFF;
            buf[1] = this.header[1];
            new DataInputStream(this.inputStream).readFully(buf, 2, 5);
            return buf;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public final void seekTo(int seekMode, long timeUs) {
        if (this.useFrameCache) {
            // Frame count from time, then an estimated byte position half a frame early:
            // 10,000,000 µs / 23219.95 gives 430 frames, 430 * 371.5 - 185.75 ≈ 159559 bytes.
            this.sampleCount = (long) ((float) timeUs / this.usPerFrame);
            long readPosition = (long) (((float) this.sampleCount * this.averageFrameSize) - (this.averageFrameSize / 2));
            this.sampleIndex = (int) (readPosition < 0 ? 0 : readPosition);
            this.presentationTimeUs = (long) (this.sampleCount * this.usPerFrame);
            // Resets the cache's page cursor and points its read position at the estimated byte.
            this.sampleCache.pageIndex = 0;
            this.sampleCache.pageOffset = 0;
            this.sampleCache.readPosition = this.sampleIndex;
        } else if (isAdtsStream) {
            this.sampleCount = (long) ((float) timeUs / this.usPerFrame);
            long readPosition = (long) (((float) this.sampleCount * this.averageFrameSize) - (this.averageFrameSize / 2));
            if (readPosition < 0) {
                readPosition = 0;
            }
            // The stream cannot rewind, so it is reopened from the start and skipped forward;
            // landing mid-frame is resolved on the next read by findSyncHeader.
            try {
                this.inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                this.inputStream = this.source.openStream();
                long remaining = readPosition;
                // Skips in a loop because skip may move fewer bytes than asked; a zero or negative
                // skip stops early.
                while (remaining > 0) {
                    long skipped = this.inputStream.skip(remaining);
                    if (skipped <= 0) {
                        break;
                    }
                    remaining -= skipped;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.presentationTimeUs = (long) (this.sampleCount * this.usPerFrame);
        } else {
            if (null != this.extractor) {
                this.extractor.seekTo(timeUs, seekMode);
            }
        }
    }

    public final void selectTrack(int trackIndex) {
        // getFormat ignores the track index on these paths, so there is nothing to select.
        if (this.useFrameCache || this.isAdtsStream) {
            // noop
        } else {
            if (null != this.extractor) {
                this.extractor.selectTrack(trackIndex);
            }
        }
    }

    public MediaExtractor extractor = null;

    /**
     * Closes any previous stream or extractor first; on the extractor path the source type picks
     * how the data source is set.
     */
    public final void open(MediaItem source) throws IOException {
        byte[] start_code = this.header;
        release();
        boolean useMediaExtractor = false;
        if (source instanceof SafDocumentFile) {
            // use MediaExtractor
            useMediaExtractor = true;
        } else if (source instanceof MediaStoreItem) {
            // use MediaExtractor
            useMediaExtractor = true;
        } else if (source instanceof SmbEntry) {
            // use MediaExtractor
            useMediaExtractor = true;
        } else if (source instanceof DriveFile && source.getMimeType().equals("audio/vnd.dlna.adts")) {
            try {
                // The stream is read from the download cache: its download starts here, and reading
                // waits for the first bytes.
                source.prepare();
                while (!source.isPrepared()) {
                    Thread.sleep(10);
                }
                this.openAdts((DriveFile) source);
            } catch (Exception e) {
                e.printStackTrace();
                throw new IOException(e);
            }
            return;
        }

        // Sniff step: a readable stream that starts with a valid ADTS header switches to the
        // stream path; anything else falls through to MediaExtractor.
        if (useMediaExtractor) {
            Long fileSize = source.size;
            {
                Long checkLong = fileSize;
                if (null == fileSize) {
                    checkLong = 0L;
                }
                fileSize = checkLong;
            }
            // A missing size counts as 0.
            this.fileSize = fileSize.intValue();
            this.isAdtsStream = false;
            this.source = source;

            List<Long> frames = new ArrayList<>();
            InputStream is = null;
            try {
                is = source.openStream();
                if (null == is) {
                    throw new IOException();
                }
                int c;
                byte[] buf = new byte[7];
                c = is.read(buf);
                // A short first read of fewer than 7 bytes is treated as non-ADTS.
                if (c == 7) {
                    if (buf[0] == (byte) 0xFF && (buf[1] & 0b11110000) == 0b11110000) {
                        if (this.parseHeader(buf)) {
                            this.isAdtsStream = true;
                            System.arraycopy(buf, 0, start_code, 0, 7);
                            // 1024 samples per AAC frame, so each frame lasts 1024 / sampleRate
                            // seconds.
                            this.usPerFrame = 1024/* samples */ * 1000000F /* micros */ / sampleRates[this.sampleRateIndex];
                            // estimate the average frame size from the first frames
                            long total_frame_size = frameLength;
                            long frames_count = 1;
                            int frame_size;
                            // Jumps over the frame body to the next header; up to 500 frames are
                            // averaged.
                            is.skip(frameLength - 7);
                            while (frames_count < 500) {
                                c = is.read(buf);
                                if (c != 7) {
                                    break;
                                }
                                // The estimate stops at the first header whose first two bytes
                                // differ from the first frame's.
                                if (buf[0] != start_code[0] || buf[1] != start_code[1])
                                    break;
                                frame_size = ((buf[3] & 0x3) << 11) + ((buf[4] << 3) & 0x7F8) + ((buf[5] >> 5) & 0x7);
                                total_frame_size += frame_size;
                                frames_count++;
                                is.skip(frame_size - 7);
                            }
                            averageFrameSize = (float) total_frame_size / (float) frames_count;
                        }
                    }
                }
                // The sniffing stream is closed and a fresh one opened below, so reading restarts
                // at byte 0.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
                if (null != is) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            if (this.isAdtsStream) {
                this.inputStream = this.source.openStream();
                this.bytesRead = 0;
                this.sampleCount = 0;
                return;
            }
        }

        // Reached by non-ADTS SAF, media-store or SMB sources, by DriveFiles with another MIME
        // type and by every other MediaItem.
        this.extractor = new MediaExtractor();
        if (source instanceof SafDocumentFile) {
            SafDocumentFile doc = (SafDocumentFile) source;
            Context context = m_2.n();
            Uri uri = doc.uri;
            this.extractor.setDataSource(context, uri, null);
        } else if (source instanceof DriveFile) {
            DriveFile file = (DriveFile) source;
            String url = file.fetchDownloadUrl();
            // MediaExtractor takes string headers, so values are converted first.
            LinkedHashMap<String, String> headers = stringHeaders(file.getHeaders());
            m_2.r("url="+url);
            for (String key : headers.keySet()) {
                m_2.r("headers:"+key+":"+headers.get(key));
            }
            this.extractor.setDataSource(url, headers);
        } else if (source instanceof MediaStoreItem) {
            MediaStoreItem file = (MediaStoreItem) source;
            FileDescriptor fd = null;
            Closeable fdOwner = null;
            // On Android Q (API 29) the file is opened through the content resolver by URI; on
            // other versions by its path.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                Uri uri = file.getUri();
                try {
                    if (null != uri) {
                        ParcelFileDescriptor pfdLocal = MediaStoreItem.contentResolver.openFileDescriptor(uri, "r");
                        if (null != pfdLocal) {
                            fdOwner = pfdLocal;
                            fd = pfdLocal.getFileDescriptor();
                        }
                    }
                } catch (Exception e) {
                    // the descriptor stays null
                }
            } else {
                try {
                    FileInputStream fis = new FileInputStream(file.path2);
                    fdOwner = fis;
                    fd = fis.getFD();
                } catch (Exception e) {
                    // the descriptor stays null
                }
            }
            // The descriptor is closed whether or not setDataSource succeeds, and a missing
            // descriptor fails the open.
            try {
                if (null == fd) {
                    throw new IOException("file descriptor unavailable");
                }
                this.extractor.setDataSource(fd);
            } finally {
                if (null != fdOwner) {
                    fdOwner.close();
                }
            }
        } else if (source instanceof SmbEntry) {
            MediaDataSource dataSource = ((SmbEntry) source).openMediaDataSource();
            this.extractor.setDataSource(dataSource);
        } else {
            this.extractor.setDataSource(source.getFilePath());
        }
    }

    /**
     * Sets up the cache path: both flags are set, reading starts at byte 0, and rate and frame
     * timing come from the first cached page.
     */
    public final void openAdts(DriveFile file) throws Exception {
        release();
        this.extractor = new MediaExtractor();
        this.isAdtsStream = true;
        this.useFrameCache = true;
        this.sampleIndex = 0;
        this.source = file;
        file.getClass();
        List<Long> frames = new ArrayList<>();
        Long fileSize = this.source.size;
        if (null == fileSize) {
            fileSize = (long) 0;
        }
        this.fileSize = fileSize.intValue();
        this.bytesRead = 0;
        this.sampleCount = 0;
        // The download cache is a static session on DriveFile, shared rather than owned by this
        // source.
        this.sampleCache = DriveFile.downloadSession;
        byte[] sample = this.sampleCache.getSample(0);
        if (null != sample) {
            if (!this.parseHeader(sample)) {
                throw new Exception("aac header error");
            } else {
                // Holds the cache lock while walking up to 500 frames of page 0 to average their
                // sizes.
                synchronized (this.sampleCache.lock) {
                    CachedPage page = this.sampleCache.getPage(0);
                    float avg = 0;
                    int index = 0;
                    int count = 0;
                    while (count < 500) {
                        // Each found frame start plus its computed size gives the position
                        // searched next.
                        index = page.findOffset(index);
                        if (index >= 0) {
                            int size = CachedPage.computeFrameSize(index, page.data);
                            avg += size;
                            count++;
                            index += size;
                        } else {
                            break;
                        }
                    }
                    avg = (avg / (float) count);
                    CachedPage.averageFrameSize = avg;
                    int result1 = CachedPage.frameTable[CachedPage.rateIndex];
                    int result2 = CachedPage.rateIndex;
                    float result3 = CachedPage.usPerFrame;

                    // Rate index and frame duration are taken from CachedPage rather than from the
                    // parsed header.
                    this.sampleRateIndex = result2;
                    this.usPerFrame = result3;
                    this.averageFrameSize = avg;
                }
            }
        }
    }

    /** The request headers as strings, as MediaExtractor takes them. */
    public static LinkedHashMap<String, String> stringHeaders(java.util.Map<String, ?> headers) {
        // Keeps the map's iteration order; String.valueOf turns a null value into "null".
        LinkedHashMap<String, String> result = new LinkedHashMap<>();
        for (java.util.Map.Entry<String, ?> entry : headers.entrySet()) {
            result.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return result;
    }
}
