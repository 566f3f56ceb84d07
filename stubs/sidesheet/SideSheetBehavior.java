// Stand-in for material's SideSheetBehavior internals (the served class keeps its view reference and
// startSettling private), as the shrinker merged its settle runnable into app.tasks.ParamRunnable
// kind 1. Only the members that branch calls.
package sidesheet;

import android.view.View;

import java.lang.ref.WeakReference;

public class SideSheetBehavior {
    public WeakReference G;

    public void y(View child, int state, boolean animate) {
    }
}
