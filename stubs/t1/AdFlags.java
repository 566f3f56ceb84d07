// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package t1;

import com.google.android.gms.internal.ads.L7;

/** The SDK's flag values: without the SDK every flag has its default. */
public final class AdFlags {
    /** The flag values by key. */
    public static final class Flags {
        public Object a(Object key) {
            if (L7.W0.equals(key)) {
                return "default";
            }
            if (L7.X0.equals(key)) {
                return 0L;
            }
            return Boolean.FALSE;
        }
    }

    public static final AdFlags instance = new AdFlags();
    public final Flags flags = new Flags();
}
