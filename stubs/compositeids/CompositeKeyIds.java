// Stand-in for the PKCS object identifier of Bouncy Castle that the shrunk key encoder in
// app.widget.util.AppHelper names for hash-based keys (dead code): the served constant.
package compositeids;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;

import asn1.MediaItem;

public final class CompositeKeyIds {
    public static final MediaItem ID = new MediaItem(PKCSObjectIdentifiers.id_alg_hss_lms_hashsig.getId());

    private CompositeKeyIds() {
    }
}
