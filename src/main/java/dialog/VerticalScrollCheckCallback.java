package dialog;

/**
 * Asked whether a vertical scroll on a gesture layout may start. The layouts take it but do not
 * keep it.
 */
public interface VerticalScrollCheckCallback {
}
