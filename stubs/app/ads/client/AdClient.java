// Stand-in for the Mobile Ads SDK's client singleton (not served here): only the members the app calls.
package app.ads.client;

/** The SDK's client; only its configuration flag that resets the stored app settings. */
public final class AdClient {
    /** The SDK's client configuration. */
    public static final class Config {
        public boolean resetAppSettings;
    }

    public static final AdClient instance = new AdClient();
    public final Config config = new Config();
}
