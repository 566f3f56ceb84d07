// Stand-in for Bouncy Castle's post-quantum object identifiers that the shrunk key encoder in
// app.widget.util.AppHelper names (dead code): the served constants.
package keyspecs;

import org.bouncycastle.pqc.asn1.PQCObjectIdentifiers;

import asn1.MediaItem;

public final class PlaylistHistoryCompanion {
    public static final MediaItem DIGEST_KEY_ID = new MediaItem(PQCObjectIdentifiers.sphincs256.getId());
    public static final MediaItem RAW_KEY_ID = new MediaItem(PQCObjectIdentifiers.newHope.getId());
    public static final MediaItem PAIR_KEY_ID = new MediaItem(PQCObjectIdentifiers.xmss.getId());
    public static final MediaItem PAIR_KEY_EXT_ID = new MediaItem(PQCObjectIdentifiers.xmss_mt.getId());
    public static final MediaItem PARAM_KEY_ID = new MediaItem(PQCObjectIdentifiers.mcElieceCca2.getId());

    private PlaylistHistoryCompanion() {
    }
}
