// Stand-in for the Mobile Ads SDK's request logging, not served here: only the members the app
// calls.
package app.jsonlog;

public final class JsonLog {
    public static final Object config = new Object();

    private JsonLog() {
    }
}
