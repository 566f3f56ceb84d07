// Stand-in for the Rainbow key encoder of Bouncy Castle (RainbowUtil.getEncoded is not public)
// that the shrunk key encoder in app.widget.util.AppHelper calls (dead code): the coefficients as
// bytes, only the upper triangle of each matrix when triangular.
package bigints;

import java.io.ByteArrayOutputStream;

public final class WordArrays {
    private WordArrays() {
    }

    public static byte[] toBytes(short[][][] values, boolean triangular) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (short[][] matrix : values) {
            for (int i = 0; i < matrix.length; i++) {
                for (int j = triangular ? i : 0; j < matrix[i].length; j++) {
                    out.write((byte) matrix[i][j]);
                }
            }
        }
        return out.toByteArray();
    }
}
