// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls; no ad is ever shown.
package t1;

/** The ad's click listener. */
public interface AdListener {
    void onEvent();
}
