// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package flags;

/** The SDK's feature flags: without the SDK every flag is off. */
public final class FlagRegistry {
    /** The flag values by key. */
    public static final class Flags {
        public Object get(Object key) {
            return Boolean.FALSE;
        }
    }

    public static final FlagRegistry instance = new FlagRegistry();
    public final Flags flags = new Flags();
}
