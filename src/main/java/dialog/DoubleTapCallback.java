package dialog;

/**
 * Told of a double tap on a gesture layout. The layouts take it but do not keep it.
 */
public interface DoubleTapCallback {
}
