// Stand-in for the key-parameter base classes of a crypto library the ads SDK bundles (not
// served here), which app.crypto and app.crypto2 extend. Only the members they use.
package app.crypto2;

/** The parameters a key is made for. */
public class BaseContext {
}
