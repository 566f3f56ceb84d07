// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package appevents;

public class AppEventSource {
    public Object listener;
}
