// Stand-in for a post-quantum public-key parameter class of Bouncy Castle that the shrinker merged
// into app.widget.util.AppHelper.encodeKeyInfo (dead code there): only the members it reads.
package paramkeys;

import keyparams.PublicKeyData;

public class ParameterizedPublicKey extends PublicKeyData {
    public Object parameters;
    public int firstSize;
    public int secondSize;
    public paramdata.ParameterData data;
}
