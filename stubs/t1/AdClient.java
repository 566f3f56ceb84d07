// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package t1;

import x1.DisplayUtil;

/** The SDK's client singleton. */
public final class AdClient {
    public static final AdClient instance = new AdClient();
    public final DisplayUtil displayUtil = null;
}
