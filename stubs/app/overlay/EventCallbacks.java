// Stand-in for the Mobile Ads SDK (not served here): the ad's event callbacks.
package app.overlay;

public interface EventCallbacks {
}
