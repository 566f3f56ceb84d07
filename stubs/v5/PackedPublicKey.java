// Stand-in for a post-quantum public-key parameter class of Bouncy Castle that the shrinker merged
// into app.widget.util.AppHelper.encodeKeyInfo (dead code there): only the members it reads.
package v5;

import keyparams.PublicKeyData;

public class PackedPublicKey extends PublicKeyData {
    public Object parameters;
    public byte[] keyBytes;
}
