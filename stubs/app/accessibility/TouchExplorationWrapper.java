// Stand-in for material's TextInputLayout / end-icon internals (the served classes keep them
// package-private), as the shrinker merged the exposed-dropdown end icon into app.input
// (DropdownMenuDelegate and its listeners). Only the members those classes use.
package app.accessibility;

import android.view.accessibility.AccessibilityManager;

/** Hands touch-exploration changes to the delegate's listener. */
public class TouchExplorationWrapper implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final Object listener;

    public TouchExplorationWrapper(Object listener) {
        this.listener = listener;
    }

    @Override
    public void onTouchExplorationStateChanged(boolean enabled) {
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TouchExplorationWrapper && ((TouchExplorationWrapper) other).listener == listener;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(listener);
    }
}
