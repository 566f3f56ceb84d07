// Stand-in for the key-parameter base classes of a crypto library the ads SDK bundles (not
// served here), which app.crypto and app.crypto2 extend. Only the members they use.
package util;

public final class ByteArrays {
    private ByteArrays() {
    }

    /** A copy of bytes, or null for null. */
    public static byte[] copy(byte[] bytes) {
        return bytes == null ? null : bytes.clone();
    }
}
