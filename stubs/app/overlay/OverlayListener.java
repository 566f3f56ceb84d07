// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls; no ad is ever shown.
package app.overlay;

/** Told when an ad overlay's activity ends. */
public interface OverlayListener {
}
