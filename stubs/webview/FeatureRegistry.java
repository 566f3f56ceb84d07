// Stand-in for androidx.webkit (WebViewFeature), a library of the Mobile Ads SDK that is not served here.
package webview;

/** The feature table; loading this class registers the features the app asks about. */
public final class FeatureRegistry {
    /** WebViewCompat.getWebViewClient: the framework has it from API 26 (O). */
    public static final FrameworkFeature first = new FrameworkFeature("GET_WEB_VIEW_CLIENT", 26);

    private FeatureRegistry() {
    }
}
