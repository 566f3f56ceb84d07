// Stand-in for androidx.webkit (WebViewFeature), a library of the Mobile Ads SDK that is not served here.
package webview;

/** A WebView feature. */
public interface Feature {
}
