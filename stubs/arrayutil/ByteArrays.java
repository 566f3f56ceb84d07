// Stand-in for Bouncy Castle's Arrays helpers under the name the shrunk key encoder in
// app.widget.util.AppHelper uses (dead code): delegates to the served class.
package arrayutil;

import org.bouncycastle.util.Arrays;

public final class ByteArrays {
    private ByteArrays() {
    }

    public static byte[] copy(byte[] data) {
        return Arrays.clone(data);
    }

    public static byte[] concat(byte[] a, byte[] b) {
        return Arrays.concatenate(a, b);
    }
}
