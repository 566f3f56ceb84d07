// Stand-in for material's TextInputLayout / end-icon internals (the served classes keep them
// package-private), as the shrinker merged the exposed-dropdown end icon into app.input
// (DropdownMenuDelegate and its listeners). Only the members those classes use.
package app.animators;

import android.animation.AnimatorListenerAdapter;

/** Hears the end of the delegate's fade-out. */
public class AnimatorStateListener extends AnimatorListenerAdapter {
    public final Object owner;
    public final int kind;

    public AnimatorStateListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
