// Stand-in for androidx.core's ViewCompat internals (the served class keeps its map of view
// property animators private), whose loading the shrunk library code merged into
// app.core.DispatchHolder reads.
package app.compat;

import java.util.WeakHashMap;

public final class ViewHelper {
    public static final WeakHashMap animators = new WeakHashMap();

    private ViewHelper() {
    }
}
