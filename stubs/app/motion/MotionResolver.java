// Stand-in for material's TextInputLayout / end-icon internals (the served classes keep them
// package-private), as the shrinker merged the exposed-dropdown end icon into app.input
// (DropdownMenuDelegate and its listeners). Only the members those classes use.
package app.motion;

import android.animation.TimeInterpolator;
import android.content.Context;

/** Reads motion durations and easings from the theme; here the defaults are used. */
public final class MotionResolver {
    private MotionResolver() {
    }

    public static int resolveDuration(Context context, int attr, int defaultDuration) {
        return defaultDuration;
    }

    public static TimeInterpolator resolveInterpolator(Context context, int attr, TimeInterpolator defaultInterpolator) {
        return defaultInterpolator;
    }
}
