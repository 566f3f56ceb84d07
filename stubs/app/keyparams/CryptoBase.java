// Stand-in for the key-parameter base classes of a crypto library the ads SDK bundles (not
// served here), which app.crypto and app.crypto2 extend. Only the members they use.
package app.keyparams;

public class CryptoBase {
    public final Object parameters;
    public final boolean isPrivate;

    public CryptoBase(Object parameters, boolean isPrivate) {
        this.parameters = parameters;
        this.isPrivate = isPrivate;
    }
}
