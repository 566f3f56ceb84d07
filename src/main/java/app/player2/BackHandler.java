/*
 * Single-method contract for handling a back press; implementations return a boolean.
 */
package app.player2;

public interface BackHandler {

	boolean handleBackPress();
}
