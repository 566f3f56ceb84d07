// Stand-in for coordinatorlayout's CoordinatorLayout internals (the served class keeps its last
// insets and its status-bar drawing flag private), as the shrinker merged its insets listener into
// app.handlers.ComponentDelegate. Only the members that listener uses.
package coordinator;

import android.content.Context;
import android.widget.FrameLayout;

import app.insets.WindowInsetsData;

public class CoordinatorLayout extends FrameLayout {
    /** The insets last applied. */
    public WindowInsetsData E;
    /** Whether the status-bar background is drawn. */
    public boolean F_3;

    public CoordinatorLayout(Context context) {
        super(context);
    }
}
