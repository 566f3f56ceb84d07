// Stand-in for material's TextInputLayout / end-icon internals (the served classes keep them
// package-private), as the shrinker merged the exposed-dropdown end icon into app.input
// (DropdownMenuDelegate and its listeners). Only the members those classes use.
package app.animation;

import android.animation.TimeInterpolator;
import android.view.animation.LinearInterpolator;

public final class AnimationDefaults {
    public static final TimeInterpolator DEFAULT_INTERPOLATOR = new LinearInterpolator();

    private AnimationDefaults() {
    }
}
