// Stand-in for appcompat's ActionBarOverlayLayout internals (the served class keeps its action bar
// container, its animator and its listener private), as the shrinker merged its hide/show
// runnables into app.handlers.OverlayAnimator. Only the members those runnables use.
package appcompat;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class ActionBarOverlayLayout {
    /** The action bar container. */
    public View u;
    /** The running hide/show animation. */
    public ViewPropertyAnimator N;
    /** Its listener. */
    public Animator.AnimatorListener O;

    /** Cancels the running hide/show animation. */
    public void h() {
        if (N != null) {
            N.cancel();
        }
    }
}
