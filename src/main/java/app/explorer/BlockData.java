package app.explorer;

/**
 * キャッシュされたブロックのデータ
 */
public final class BlockData {

    /** The data. */
    public byte[] data;
}
