// Stand-in for the matrix of a Bouncy Castle McEliece public key (dead code merged into
// app.widget.util.AppHelper): only its encoding.
package paramdata;

public class ParameterData {
    public byte[] encoded;

    public byte[] getEncoded() {
        return encoded;
    }
}
