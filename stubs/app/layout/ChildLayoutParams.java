// Stand-in for coordinatorlayout's CoordinatorLayout.LayoutParams internals (the served class keeps
// its behavior field package-private), as read by the insets listener merged into
// app.handlers.ComponentDelegate.
package app.layout;

import android.view.ViewGroup;

public class ChildLayoutParams extends ViewGroup.MarginLayoutParams {
    public Object behavior;

    public ChildLayoutParams(int width, int height) {
        super(width, height);
    }
}
