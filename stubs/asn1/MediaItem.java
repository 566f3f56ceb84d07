// Stand-in for Bouncy Castle's ASN1ObjectIdentifier under the name the shrunk key encoder in
// app.widget.util.AppHelper uses (dead code): the served class itself, by extension.
package asn1;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public class MediaItem extends ASN1ObjectIdentifier {
    public MediaItem(String identifier) {
        super(identifier);
    }
}
