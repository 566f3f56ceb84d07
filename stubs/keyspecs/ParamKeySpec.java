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

public class ParamKeySpec extends ASN1Object {
    public final int n;
    public final int t;
    public final paramdata.ParameterData matrix;
    public final AlgorithmInfo digest;

    public ParamKeySpec(int n, int t, paramdata.ParameterData matrix, AlgorithmInfo digest) {
        this.n = n;
        this.t = t;
        this.matrix = matrix;
        this.digest = digest;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        return new DERSequence(new ASN1Encodable[]{new ASN1Integer(n), new ASN1Integer(t), new DEROctetString(matrix.getEncoded()), digest});
    }
}
