// Stand-in for the Mobile Ads SDK (not served here): hears the ad overlay's close button.
package app.overlay;

public interface CloseHandler {
}
