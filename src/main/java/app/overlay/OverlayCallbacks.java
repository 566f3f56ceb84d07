/*
 * Callbacks for an overlay's ready, shown, progress, rewarded, failed and closed events.
 */
package app.overlay;

public interface OverlayCallbacks {

    void onReady();

    void onClosed();

    void onProgress(int i);

    void onFailed();

    void onShow();

    void onRewarded();
}
