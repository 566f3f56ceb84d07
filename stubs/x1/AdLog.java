// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls; no ad is ever shown.
package x1;

import android.util.Log;

/** The SDK's log. */
public final class AdLog {
    public static void log(String message) {
        Log.w("Ads", message);
    }

    public static void logException(String message, Throwable e) {
        Log.w("Ads", message, e);
    }

    public static void warn(String message, Throwable e) {
        Log.w("Ads", message, e);
    }

    public static void warn(String message) {
        Log.w("Ads", message);
    }

    public static void error(String message, Throwable e) {
        Log.e("Ads", message, e);
    }

    public static void e(String message, Throwable e) {
        Log.e("Ads", message, e);
    }
}
