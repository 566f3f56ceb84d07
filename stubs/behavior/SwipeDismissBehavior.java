// Stand-in for material's SwipeDismissBehavior internals (the served class keeps its swipe
// direction package-private), as the shrinker merged its accessibility dismiss action into
// app.core.DispatchHolder. Only the members that method calls.
package behavior;

import android.view.View;

public class SwipeDismissBehavior {
    /** The swipe direction: 0 start to end, 1 end to start, 2 any. */
    public int u;

    /** Whether the view may be swiped away. */
    public boolean v(View view) {
        return false;
    }
}
