// Stand-in for the ISARA object identifiers of Bouncy Castle that the shrunk key encoder in
// app.widget.util.AppHelper names (dead code): the served constants.
package keyoids;

import org.bouncycastle.asn1.isara.IsaraObjectIdentifiers;

import asn1.MediaItem;

public final class PairKeyIds {
    public static final MediaItem ENCODED_PAIR_KEY_ID = new MediaItem(IsaraObjectIdentifiers.id_alg_xmss.getId());
    public static final MediaItem ENCODED_PAIR_KEY_EXT_ID = new MediaItem(IsaraObjectIdentifiers.id_alg_xmssmt.getId());

    private PairKeyIds() {
    }
}
