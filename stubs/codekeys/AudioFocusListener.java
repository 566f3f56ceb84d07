// Stand-in for a post-quantum public-key parameter class of Bouncy Castle that the shrinker merged
// into app.widget.util.AppHelper.encodeKeyInfo (dead code there): only the members it reads.
package codekeys;

import keyparams.PublicKeyData;

public class AudioFocusListener extends PublicKeyData {
    public Object parameters;
    public byte[] head;
    public short[][][] firstValue;
    public short[][][] secondValue;
    public short[][][] thirdValue;
    public short[][][] fourthValue;
    public short[][][] fifthValue;
    public short[][][] encoded;
}
