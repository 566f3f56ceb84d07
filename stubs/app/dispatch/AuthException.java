// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package app.dispatch;

public class AuthException extends Exception {
}
