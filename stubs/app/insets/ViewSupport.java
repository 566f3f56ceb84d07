// Stand-in for androidx.core's ViewCompat internals (the served class keeps its map of view
// property animators private), whose loading the CoordinatorLayout listener merged into
// app.handlers.ComponentDelegate reads.
package app.insets;

import java.util.WeakHashMap;

public final class ViewSupport {
    public static final WeakHashMap propertyAnimators = new WeakHashMap();

    private ViewSupport() {
    }
}
