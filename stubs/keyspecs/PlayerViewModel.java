// Stand-in for an ASN.1 key-parameter structure of Bouncy Castle's post-quantum keys, as the shrunk
// key encoder in app.widget.util.AppHelper builds it (dead code): a DER sequence of its fields.
package keyspecs;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;

import keyinfo.AlgorithmInfo;

public class PlayerViewModel extends ASN1Object {
    public final byte[] publicSeed;
    public final byte[] root;

    public PlayerViewModel(byte[] publicSeed, byte[] root) {
        this.publicSeed = publicSeed;
        this.root = root;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        return new DERSequence(new ASN1Encodable[]{new ASN1Integer(0), new DEROctetString(publicSeed), new DEROctetString(root)});
    }
}
