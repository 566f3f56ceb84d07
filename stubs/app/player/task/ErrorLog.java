// Stand-in for the Mobile Ads SDK's error log (not served here): only the members the app calls.
package app.player.task;

import android.util.Log;

/** The SDK's error log, which logs. */
public final class ErrorLog {
    public static void log(String message, Throwable e) {
        Log.e("Ads", message, e);
    }
}
