/*
 * Three touch-handling states that TouchModeResolver returns for a motion event.
 */
package app.dialog;

public enum TouchMode {
    DISABLE, ENABLE, SCROLL;

    TouchMode() {
    }
}
