// Stand-in for Bouncy Castle's DERBitString under the name the shrunk key encoder in
// app.widget.util.AppHelper uses (dead code): the served class itself, by extension.
package asn1;

import org.bouncycastle.asn1.DERBitString;

public class BitStringData extends DERBitString {
    public BitStringData(byte[] data, int padBits) {
        super(data, padBits);
    }
}
