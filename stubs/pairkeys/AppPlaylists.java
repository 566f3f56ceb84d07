// Stand-in for a post-quantum public-key parameter class of Bouncy Castle that the shrinker merged
// into app.widget.util.AppHelper.encodeKeyInfo (dead code there): only the members it reads.
package pairkeys;

import keyparams.PublicKeyData;

public class AppPlaylists extends PublicKeyData {
    public LevelParameters parameters;
    public Object hashParameters;
    public byte[] primaryValue;
    public byte[] secondaryValue;
    public byte[] encoded;

    public byte[] getEncoded() {
        return encoded;
    }
}
