// Stand-in for the base of Bouncy Castle's post-quantum public-key parameters, as the shrinker
// merged it into app.widget.util.AppHelper.encodeKeyInfo (dead code): a public
// AsymmetricKeyParameter of the served Bouncy Castle.
package keyparams;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

public class PublicKeyData extends AsymmetricKeyParameter {
    public PublicKeyData() {
        super(false);
    }
}
