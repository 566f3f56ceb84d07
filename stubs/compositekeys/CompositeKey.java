// Stand-in for a post-quantum public-key parameter class of Bouncy Castle that the shrinker merged
// into app.widget.util.AppHelper.encodeKeyInfo (dead code there): only the members it reads.
package compositekeys;

import keyparams.PublicKeyData;

public class CompositeKey extends PublicKeyData {
    public byte[] encoded;

    public byte[] getEncoded() {
        return encoded;
    }
}
