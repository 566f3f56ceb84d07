/*
 * Checked exception that carries an ErrorReason, so a caller can branch on the kind of failure.
 */
package app.explorer;

/**
 * エラーの種類を保持する例外です。
 */
public final class ReasonException extends Exception {
    public final ErrorReason reason;

    public ReasonException(ErrorReason reason) {
        this.reason = reason;
    }
}
