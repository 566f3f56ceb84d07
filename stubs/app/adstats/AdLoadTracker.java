// Stand-in for the Mobile Ads SDK's ad-load timing reporter, not served here: only the members the
// app calls. Nothing is reported.
package app.adstats;

public final class AdLoadTracker {
    /** Receives the timings. */
    public static final class Reporter {
        public void reportSuccess(int requestType, long elapsedMs) {
        }

        public void reportFailure(int requestType, long elapsedMs, Object code, Object detail, String message) {
        }
    }

    public final Reporter reporter = new Reporter();
}
