// Stand-in for Bouncy Castle's AlgorithmIdentifier under the name the shrunk key encoder in
// app.widget.util.AppHelper uses (dead code): the served class itself, by extension.
package keyinfo;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

import asn1.MediaItem;

public class AlgorithmInfo extends AlgorithmIdentifier {
    public AlgorithmInfo(MediaItem algorithm) {
        super(algorithm);
    }

    public AlgorithmInfo(MediaItem algorithm, ASN1Encodable parameters) {
        super(algorithm, parameters);
    }
}
