// Stand-in for the Mobile Ads SDK (not served here): little-endian byte writing.
package app.bytes;

public final class ByteWriter {
    private ByteWriter() {
    }

    public static void putInt(int value, byte[] buffer, int offset) {
        buffer[offset] = (byte) value;
        buffer[offset + 1] = (byte) (value >> 8);
        buffer[offset + 2] = (byte) (value >> 16);
        buffer[offset + 3] = (byte) (value >> 24);
    }

    public static void putShort(int value, byte[] buffer, int offset) {
        buffer[offset] = (byte) value;
        buffer[offset + 1] = (byte) (value >> 8);
    }
}
