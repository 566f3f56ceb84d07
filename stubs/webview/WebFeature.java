// Stand-in for androidx.webkit (WebViewFeature), a library of the Mobile Ads SDK that is not served here.
package webview;

import android.os.Build;

import java.util.HashSet;
import java.util.Set;

/**
 * A WebView feature that the framework has from an API level on. The stand-in has no WebView
 * support library, so a feature is never supported by the WebView itself.
 */
public class WebFeature implements Feature {
    /** Every known feature. */
    public static final Set<Feature> values = new HashSet<>();

    public final String name;
    public final int frameworkSdk;

    public WebFeature(String name, int frameworkSdk) {
        this.name = name;
        this.frameworkSdk = frameworkSdk;
        values.add(this);
    }

    public boolean isSupportedByFramework() {
        return Build.VERSION.SDK_INT >= frameworkSdk;
    }

    public boolean isSupportedByWebView() {
        return false;
    }
}
