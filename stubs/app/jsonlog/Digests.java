// Stand-in for the Mobile Ads SDK's request logging, not served here: only the members the app
// calls.
package app.jsonlog;

import java.security.MessageDigest;

public final class Digests {
    private Digests() {
    }

    /** The hex digest of text with the named algorithm, or null when it is not available. */
    public static String digest(String text, String algorithm) {
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : hash) {
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
