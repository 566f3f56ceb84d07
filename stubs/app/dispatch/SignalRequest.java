// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package app.dispatch;

import android.webkit.WebView;

public class SignalRequest {
    public WebView webView;
    public String uri;
}
