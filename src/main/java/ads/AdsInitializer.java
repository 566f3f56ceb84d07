package ads;

import org.bouncycastle.util.Arrays;

/**
 * Library calls the shrinker gathered under this name: the byte-array copy of the key encoder in
 * app.widget.util.AppHelper (Bouncy Castle's Arrays.clone).
 */
public final class AdsInitializer {
    private AdsInitializer() {
    }

    public static byte[] toBytes(byte[] value) {
        return Arrays.clone(value);
    }
}
