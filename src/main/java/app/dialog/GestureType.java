/*
 * Gesture kinds reported to GestureCallback; double taps arrive as DBLTAP.
 */
package app.dialog;

public enum GestureType {
    LEFT,
    RIGHT,
    UP,
    DOWN,
    DBLTAP,
    LONGPRESS;

    GestureType() {
    }
}
