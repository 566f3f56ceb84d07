// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package app.dispatch;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.concurrent.Executor;

public class AdSharedPreferenceManagerImpl extends WebViewClient {
    public WebView webView;
    public WebViewClient webViewClient;
    public Executor executor;

    public void onClientSet() {
    }
}
