// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package webviewsupport;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewClientLookup {
    public static WebViewClient getWebViewClient(WebView webView) {
        return null;
    }
}
