// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package services;

public class ServiceRegistry {
    public static final ServiceRegistry INSTANCE = new ServiceRegistry();
    public final ErrorReporter errorReporter = new ErrorReporter();

    public static class ErrorReporter {
        public void report(String where, Throwable throwable) {
        }
    }
}
