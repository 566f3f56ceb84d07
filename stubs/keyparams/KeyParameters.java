// Stand-in for the key-parameter base classes of a crypto library the ads SDK bundles (not
// served here), which app.crypto and app.crypto2 extend. Only the members they use.
package keyparams;

public class KeyParameters {
    public final Object context;
    public final boolean isPrivate;

    public KeyParameters(Object context, boolean isPrivate) {
        this.context = context;
        this.isPrivate = isPrivate;
    }
}
