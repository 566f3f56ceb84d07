/*
 * Installs the owner as its WebView's client and keeps the client that was there before. Kind 0
 * reads the current client through the platform call on API 26 and later, or through WebViewCompat
 * when the feature check passes, and returns without changes when neither works. Any other kind
 * only queues a new kind 0 instance on the owner's executor.
 */
package app.dispatch;

import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import services.ServiceRegistry;
import androidx.webkit.WebViewCompat;

public final class WebViewClientInstaller
implements Runnable {
    public final int kind;
    /**
     * Shared with the kind 0 instance that the default branch creates.
     */
    public final AdSharedPreferenceManagerImpl owner;

    public WebViewClientInstaller(AdSharedPreferenceManagerImpl adSharedPreferenceManagerImpl, int kind) {
        this.kind = kind;
        this.owner = adSharedPreferenceManagerImpl;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                AdSharedPreferenceManagerImpl adSharedPreferenceManagerImpl = this.owner;
                WebView webView = adSharedPreferenceManagerImpl.webView;
                WebViewClient webViewClient;
                try {
                    if (Build.VERSION.SDK_INT >= 26) {
                        // The platform getter needs no feature check on API 26 and later.
                        webViewClient = webView.getWebViewClient();
                    } else if (com.google.android.gms.internal.auth.m_2.q("GET_WEB_VIEW_CLIENT")) {
                        try {
                            webViewClient = WebViewCompat.getWebViewClient(webView);
                        } catch (RuntimeException runtimeException) {
                            // A failing compat call is reported and rethrown as
                            // IllegalStateException, so every unsupported path ends at the same
                            // catch.
                            ServiceRegistry.INSTANCE.errorReporter.report("AdUtil.getWebViewClient", runtimeException);
                            throw new IllegalStateException("getWebViewClient not supported");
                        }
                    } else {
                        throw new IllegalStateException("getWebViewClient not supported");
                    }
                } catch (IllegalStateException illegalStateException) {
                    // Without a readable client, the owner is not installed.
                    return;
                }
                // The check keeps the owner from being saved as its own previous client when it is
                // already installed.
                if (webViewClient != adSharedPreferenceManagerImpl) {
                    // A null current client leaves any client saved earlier in place.
                    if (webViewClient != null) {
                        adSharedPreferenceManagerImpl.webViewClient = webViewClient;
                    }
                    webView.setWebViewClient(adSharedPreferenceManagerImpl);
                    adSharedPreferenceManagerImpl.onClientSet();
                }
                return;
            }
            default: {
                AdSharedPreferenceManagerImpl adSharedPreferenceManagerImpl = this.owner;
                // The install is deferred to the owner's executor instead of running on this
                // thread.
                WebViewClientInstaller installer = new WebViewClientInstaller(adSharedPreferenceManagerImpl, 0);
                adSharedPreferenceManagerImpl.executor.execute(installer);
                return;
            }
        }
    }
}
