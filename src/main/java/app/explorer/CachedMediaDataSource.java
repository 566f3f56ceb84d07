/*
 * Serves random-access reads of an SMB file as an Android MediaDataSource, from a cache of
 * 16384-byte blocks. readAt lists the blocks a request spans and loads the missing ones through
 * loadBlock. It then queues up to four blocks, counted from the request's first block, for a
 * background thread, and copies the bytes out under the cache lock. The static fields are shared
 * by all instances: each readAt call sets instance, and readLock serializes every loadBlock.
 */
package app.explorer;

import android.media.MediaDataSource;

import com.google.android.gms.internal.auth.m_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashSet;

import app.tasks.PrefetchRunnable;
import checks.Check;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;

public final class CachedMediaDataSource extends MediaDataSource {
    public static CachedMediaDataSource instance;
    public static Thread prefetchThread;
    public final BlockCache cache;
    public SmbFileInputStream reader;
    public final SmbFile source;
    /**
     * Block indexes waiting for the prefetch thread, added to under pendingLock. As a
     * LinkedHashSet it keeps queue order and ignores an index queued twice.
     */
    public static final LinkedHashSet<Integer> pendingBlocks = new LinkedHashSet<>();
    public static final LinkedHashSet<Integer> loadedBlocks = new LinkedHashSet<>();
    public static final Object pendingLock = new Object();
    public static final Object spareLock = new Object();
    public static final Object readLock = new Object();
    /**
     * Byte offset the open reader stands at. The value -1 means unknown, which makes loadBlock
     * reopen the stream.
     */
    public long position = -1;

    public CachedMediaDataSource(SmbFile byteSource, BlockCache cache) {
        this.source = byteSource;
        this.cache = cache;
    }

    /** Reads one 16 KiB block from the stream into the cache unless it is already cached. */
    public final void loadBlock(int blockIndex) throws java.io.IOException {
        synchronized (readLock) {
            if (this.cache.hasBlock(blockIndex)) {
                return;
            }
            // Long arithmetic keeps big offsets from overflowing: block 200000 starts at byte
            // 3276800000, which is past the int range.
            long offset = blockIndex * 16384L;
            SmbFileInputStream byteStreamReader = this.reader;
            // A sequential load reuses the stream. After block 3 fills, position is 65536, exactly
            // block 4's offset, so no reopen happens.
            if (byteStreamReader == null || this.position != offset) {
                WeakReference weakReference = MediaItem.contextRef;
                m_2.r("readAt:作成orSEEK:" + this.position + "!=" + offset);
                try {
                    SmbFileInputStream byteStreamReader2 = this.reader;
                    if (byteStreamReader2 != null) {
                        byteStreamReader2.close();
                    }
                } catch (Exception e) {
                }
                SmbFile byteSource = this.source;
                byteSource.getClass();
                this.reader = new SmbFileInputStream(byteSource);
                byteStreamReader = this.reader;
                byteStreamReader.skip(offset);
                this.position = offset;
            }
            byte[] buffer = new byte[16384];
            int filled = 0;
            try {
                while (filled < 16384) {
                    SmbFileInputStream current = this.reader;
                    // close sets reader to null without taking readLock, so a load running
                    // alongside close can stop here without caching anything.
                    if (current == null) {
                        WeakReference weakReference3 = MediaItem.contextRef;
                        return;
                    }
                    int count = current.readDirect(buffer, filled, 16384 - filled);
                    if (count < 0) {
                        break;
                    }
                    filled += count;
                }
                // An empty read at end of file leaves the cache untouched. A short last block is
                // stored as a full 16384-byte array whose tail stays zero.
                if (filled <= 0) {
                    return;
                }
                this.cache.putBlock(blockIndex, buffer);
                this.position += filled;
            } catch (Exception e2) {
                WeakReference weakReference2 = MediaItem.contextRef;
                m_2.r("readAt:例外" + e2);
                this.position = -1;
                throw new java.io.IOException(e2);
            }
        }
    }

    /**
     * Errors from closing the stream and the file are ignored. Clearing reader afterwards makes
     * the next loadBlock open a fresh stream.
     */
    @Override
    public final void close() {
        try {
            SmbFileInputStream byteStreamReader = this.reader;
            if (byteStreamReader != null) {
                byteStreamReader.close();
            }
        } catch (Exception e) {
        }
        try {
            this.source.close();
        } catch (Exception e2) {
        }
        this.reader = null;
    }

    @Override
    public final long getSize() throws java.io.IOException {
        return this.source.length();
    }

    /**
     * Returns the number of bytes copied into dst. The count is short if a needed block is absent
     * from the cache, and -1 when a non-empty request copied nothing.
     */
    @Override
    public final int readAt(long position, byte[] dst, int offset, int length) throws java.io.IOException {
        if (dst == null) {
            return -1;
        }
        instance = this;
        BlockCache blockCache = this.cache;
        blockCache.getClass();
        ArrayList<Integer> neededBlocks = new ArrayList<>();
        // A position at or past the cached length gives block -1. Its end is 0, so the step is not
        // positive and the loop stops right after adding it.
        int block = -1;
        if (position < blockCache.length) {
            block = (int) (position / 16384L);
        }
        long cursor = position;
        int remaining = length;
        // Trace for position 20000 and length 30000 in a large file: block 1 ends at 32768 (step
        // 12768) and block 2 at 49152 (step 16384). Block 3 is then added and remaining drops
        // below zero, so blocks 1, 2 and 3 are needed.
        while (remaining > 0) {
            int nextBlock = block + 1;
            neededBlocks.add(Integer.valueOf(block));
            long blockEnd = nextBlock * 16384L;
            long size = blockCache.length;
            if (blockEnd > size) {
                blockEnd = size;
            }
            long step = blockEnd - cursor;
            if (step <= 0) {
                break;
            }
            cursor += step;
            remaining = (int) (remaining - step);
            if (cursor >= size) {
                break;
            }
            block = nextBlock;
        }
        Integer[] blocks = neededBlocks.toArray(new Integer[0]);
        Check.b(blocks);
        // Blocks needed for this read are loaded synchronously.
        for (Integer num : blocks) {
            CachedMediaDataSource cachedMediaDataSource = instance;
            Boolean cached = cachedMediaDataSource != null ? Boolean.valueOf(cachedMediaDataSource.cache.hasBlock(num.intValue())) : null;
            if (Check.a(cached, Boolean.FALSE)) {
                WeakReference weakReference = MediaItem.contextRef;
                m_2.r("readAt:同期load blk=" + num);
                CachedMediaDataSource cachedMediaDataSource2 = instance;
                if (cachedMediaDataSource2 != null) {
                    cachedMediaDataSource2.loadBlock(num.intValue());
                }
            }
        }
        int firstBlock = position >= this.cache.length ? -1 : (int) (position / 16384L);
        instance = this;
        // The next four blocks are queued for the background prefetch thread.
        synchronized (pendingLock) {
            for (int ahead = 0; ahead < 4; ahead++) {
                CachedMediaDataSource cachedMediaDataSource3 = instance;
                if (cachedMediaDataSource3 != null) {
                    // Candidates start at the request's first block, so with firstBlock 1 they are
                    // 1 to 4. Blocks the cache already holds are skipped, so only uncached ones,
                    // such as block 4 after this read, are queued.
                    int candidate = firstBlock + ahead;
                    if (!cachedMediaDataSource3.cache.hasBlock(candidate)) {
                        pendingBlocks.add(Integer.valueOf(candidate));
                    }
                }
            }
        }
        if (prefetchThread == null && !pendingBlocks.isEmpty()) {
            prefetchThread = new Thread(new PrefetchRunnable(2));
            loadedBlocks.clear();
            Thread thread = prefetchThread;
            if (thread != null) {
                thread.start();
            }
        }
        BlockCache blockCache2 = this.cache;
        synchronized (blockCache2.lock) {
            long total = blockCache2.length;
            // toCopy is the request clipped to the file end. A request starting past the end gives
            // a value of zero or less and copies nothing.
            long toCopy = position + length > total ? total - position : length;
            long readPos = position;
            int writePos = offset;
            while (toCopy > 0) {
                BlockData blockData = (BlockData) blockCache2.blocks.get((int) (readPos / 16384L));
                // For position 20000 the first block is 1 with blockOffset 3616, so 12768 bytes
                // come from it. The copy then moves to block 2 at offset 0.
                int available = (int) (16384L - readPos % 16384L);
                int blockOffset = (int) (readPos % 16384L);
                if (blockData == null || blockData.data == null) {
                    WeakReference weakReference2 = MediaItem.contextRef;
                    break;
                }
                if (toCopy <= available) {
                    System.arraycopy(blockData.data, blockOffset, dst, writePos, (int) toCopy);
                    readPos += toCopy;
                    writePos = (int) (writePos + toCopy);
                    toCopy = 0;
                    continue;
                }
                System.arraycopy(blockData.data, blockOffset, dst, writePos, available);
                readPos += available;
                writePos += available;
                toCopy -= available;
            }
            int copied = writePos - offset;
            return copied > 0 || length == 0 ? copied : -1;
        }
    }
}
