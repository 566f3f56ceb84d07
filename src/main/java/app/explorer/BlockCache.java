/*
 * Keeps byte blocks by index in least-recently-used order: putBlock stores a block and first
 * evicts the oldest entry when 256 are held, and hasBlock reports whether an index is present,
 * refreshing its place on a hit. Both methods run under lock, which guards the public blocks map.
 */
package app.explorer;

import java.util.LinkedHashMap;
import java.util.Set;

/**
 * 最大 256 ブロックを保持するブロックキャッシュ
 *
 */
public final class BlockCache {

    /** The blocks. */
    public final LinkedHashMap blocks = new LinkedHashMap();

    /** The lock. */
    public final Object lock = new Object();

    /** The length. */
    public final long length;

    /**
         * コンストラクタ
         *
         * @param length the length
         */
        public BlockCache(long length) {
            super();
            this.length = length;
        }


        /**
         * ブロックデータを追加する
         *
         * @param index the index
         * @param data the data
         */
        public final void putBlock(int index, byte[] data) {
            synchronized (lock) {
                Set keys = blocks.keySet();
                int size = keys.size();
                // Once 256 entries are held, the first key in iteration order is dropped. Because
                // hasBlock re-inserts on every hit, that key is the block least recently added or
                // found.
                if (256 <= size) {
                    Set currentKeys = blocks.keySet();
                    Integer key = ((Integer[]) currentKeys.toArray(new Integer[0]))[0];
                    blocks.remove(key);
                }
                BlockData bdata = new BlockData();
                bdata.data = data;
                blocks.put(index, bdata);
            }
        }

        /**
         * ブロックデータを検索する
         *
         * @param index the index
         * @return true, if successful
         */
        public final boolean hasBlock(int index) {
            synchronized (lock) {
                // Valid indices run from 0 to (length - 1) / 16384. For length 40000 that is 2, so
                // index 3 takes this branch and reports true without consulting the map.
                int lastblock = (int) ((length - 1) / 16384L);
                if (index > lastblock) {
                    checks.Check.e("checkBlock:" + index + " > lastblock " + lastblock, "text");
                    return true;
                }
                if (blocks.containsKey(index)) {
                    // Removing and re-putting moves the hit to the end of insertion order, which
                    // keeps it away from the next eviction.
                    BlockData data = (BlockData) blocks.remove(index);
                    blocks.put(index, data);
                    return true;
                } else {
                    return false;
                }
            }
        }
    }
