// Stand-in for Bouncy Castle's SubjectPublicKeyInfo under the name the shrunk key encoder in
// app.widget.util.AppHelper uses (dead code): the served class itself, by extension.
package keyinfo;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

public class EncodedKeyInfo extends SubjectPublicKeyInfo {
    public EncodedKeyInfo(AlgorithmInfo algorithm, ASN1BitString publicKey) {
        super(algorithm, publicKey);
    }

    public EncodedKeyInfo(AlgorithmInfo algorithm, ASN1Encodable publicKey) throws IOException {
        super(algorithm, publicKey);
    }

    public EncodedKeyInfo(AlgorithmInfo algorithm, byte[] publicKey) {
        super(algorithm, publicKey);
    }
}
