// Stand-in for androidx.webkit (WebViewFeature), a library of the Mobile Ads SDK that is not served here.
package webview;

/** A feature the framework provides from an API level on. */
public final class FrameworkFeature extends WebFeature {
    public FrameworkFeature(String name, int frameworkSdk) {
        super(name, frameworkSdk);
    }
}
