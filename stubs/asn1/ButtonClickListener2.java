// Stand-in for Bouncy Castle's DERSequence of one element under the name the shrunk key encoder
// in app.widget.util.AppHelper uses (dead code); cachedLength is its cached contents length.
package asn1;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.DERSequence;

public class ButtonClickListener2 extends DERSequence {
    public int cachedLength;

    public ButtonClickListener2(ASN1Encodable element, boolean explicit) {
        super(element);
    }
}
