// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package reporting;

import android.util.Log;

/** The SDK's services; only its error reporter, which logs. */
public final class AdServices {
    /** Reports an error of the SDK. */
    public static final class ErrorReporter {
        public void report(String where, Throwable e) {
            Log.w("Ads", where, e);
        }
    }

    public static final AdServices instance = new AdServices();
    public final ErrorReporter errorReporter = new ErrorReporter();
}
