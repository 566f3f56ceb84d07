/*
 * Static wrappers that each forward their arguments unchanged to one Android window-inset or
 * system-bar call; nothing is stored, so callers own every controller and builder.
 */
package app.compat.window;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;
import android.view.animation.Interpolator;

public abstract class WindowInsetsHelper {
    public static void doNothing() {
    }

    public static WindowInsetsAnimation createAnimation(int mask, Interpolator interpolator, long duration) {
        return new WindowInsetsAnimation(mask, interpolator, duration);
    }

    public static void setBuilderInsets(WindowInsets.Builder builder, int mask, Insets insets) {
        builder.setInsets(mask, insets);
    }

    /**
     * The first Insets is the animation's lower bound and the second its upper bound, in the
     * platform constructor's order.
     */
    public static WindowInsetsAnimation.Bounds createBounds(Insets insets1, Insets insets2) {
        return new WindowInsetsAnimation.Bounds(insets1, insets2);
    }

    /** The system bars hidden by the app come back for a while on a swipe from the edge. */
    public static void applyBehavior(WindowInsetsController controller) {
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    public static void applySystemBarsAppearance(WindowInsetsController controller) {
        int mask = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        // Passing one flag as both value and mask turns light status bars on and leaves every
        // other appearance bit as it was.
        controller.setSystemBarsAppearance(mask, mask);
    }

    /** Same as applyBehavior. */
    public static void applyBarsBehavior(WindowInsetsController controller) {
        applyBehavior(controller);
    }
}
