// Stand-in for the Mobile Ads SDK (not served here): there is no ads service here, so there is nothing to reload.
package startup;

public final class AdsInitializer {
    private AdsInitializer() {
    }

    public static void reload() {
    }
}
