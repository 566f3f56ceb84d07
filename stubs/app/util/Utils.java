// Stand-in for static helpers of served libraries that the shrinker merged into one class (byte
// array copies of a crypto parameter library, androidx.tracing's Trace.isEnabled), as
// app.crypto and app.startup call them. Only those members.
package app.util;

import java.util.Arrays;

public final class Utils {
    private Utils() {
    }

    /** A copy of bytes, or null for null. */
    public static byte[] copy(byte[] bytes) {
        return bytes == null ? null : bytes.clone();
    }

    /** The bytes from start (inclusive) to end (exclusive). */
    public static byte[] slice(byte[] bytes, int start, int end) {
        return Arrays.copyOfRange(bytes, start, end);
    }

    public static boolean isTraceEnabled() {
        return androidx.tracing.Trace.isEnabled();
    }
}
