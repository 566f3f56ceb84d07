// Stand-in for material's TextInputLayout / end-icon internals (the served classes keep them
// package-private), as the shrinker merged the exposed-dropdown end icon into app.input
// (DropdownMenuDelegate and its listeners). Only the members those classes use.
package app.core;

import android.view.ViewTreeObserver;

/** A global-layout listener registered with a view's tree observer. */
public class LayoutObserver {
    public ViewTreeObserver treeObserver;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
}
