/*
 * Checked exception for overlay failures, carrying a message and optionally the underlying cause.
 */
package app.overlay;

public final class OverlayException extends Exception {
    public OverlayException(String message) {
        super(message);
    }

    public OverlayException(String message, Throwable cause) {
        super(message, cause);
    }
}
