package i6;

import java.util.Arrays;

/**
 * Guesses the character set of a byte run with the platform's ICU detector. Plain ASCII (or no
 * data) finds nothing, so the caller keeps its default charset.
 */
public final class CharsetDetector {
    public boolean found;
    public String charsetName;
    private byte[] data = new byte[0];

    public void feed(int length, byte[] buf) {
        int old = data.length;
        data = Arrays.copyOf(data, old + length);
        System.arraycopy(buf, 0, data, old, length);
    }

    public void finish() {
        found = false;
        charsetName = null;
        boolean ascii = true;
        for (byte b : data) {
            if (b < 0) {
                ascii = false;
                break;
            }
        }
        if (ascii) {
            return;
        }
        android.icu.text.CharsetDetector detector = new android.icu.text.CharsetDetector();
        detector.setText(data);
        android.icu.text.CharsetMatch match = detector.detect();
        if (match != null && java.nio.charset.Charset.isSupported(match.getName())) {
            charsetName = match.getName();
            found = true;
        }
    }
}
