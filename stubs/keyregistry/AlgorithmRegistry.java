// Stand-in for Bouncy Castle's post-quantum algorithm look-up tables (pqc.crypto.util.Utils) that
// the shrunk key encoder in app.widget.util.AppHelper reads (dead code): parameter set -> object
// identifier maps, and the digest look-ups, all empty here.
package keyregistry;

import java.util.HashMap;

import keyinfo.AlgorithmInfo;

public final class AlgorithmRegistry {
    public static final HashMap ENCODED_KEY_IDS = new HashMap();
    public static final HashMap SHARED_KEY_IDS = new HashMap();
    public static final HashMap CURVE_KEY_IDS = new HashMap();
    public static final HashMap POINT_KEY_IDS = new HashMap();
    public static final HashMap COMPACT_KEY_IDS = new HashMap();
    public static final HashMap SIGNING_KEY_IDS = new HashMap();
    public static final HashMap PREFIXED_KEY_IDS = new HashMap();
    public static final HashMap SPLIT_KEY_IDS = new HashMap();
    public static final HashMap JOINED_KEY_IDS = new HashMap();
    public static final HashMap SINGLE_KEY_IDS = new HashMap();
    public static final HashMap TWO_PART_KEY_IDS = new HashMap();
    public static final HashMap PACKED_KEY_IDS = new HashMap();
    public static final HashMap BLOCK_KEY_IDS = new HashMap();
    public static final HashMap CODE_KEY_IDS = new HashMap();
    private static final HashMap DIGESTS = new HashMap();

    private AlgorithmRegistry() {
    }

    /**
     * Like the other three look-ups, this reads the one shared DIGESTS map, which stays empty, so
     * it returns null for any parameters, whereas the library's look-ups return a digest
     * identifier.
     */
    public static AlgorithmInfo forHashKey(Object parameters) {
        return (AlgorithmInfo) DIGESTS.get(parameters);
    }

    public static AlgorithmInfo forDigestKey(Object parameters) {
        return (AlgorithmInfo) DIGESTS.get(parameters);
    }

    public static AlgorithmInfo forPairKey(Object parameters) {
        return (AlgorithmInfo) DIGESTS.get(parameters);
    }

    public static AlgorithmInfo forParamKey(Object parameters) {
        return (AlgorithmInfo) DIGESTS.get(parameters);
    }
}
