package app.view;

import android.view.View;
import android.view.ViewGroup;

/** Small view helpers shared by the settings pages and the sleep timer. */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** Enables or disables every child of group, descending into nested groups. */
    public static void setChildrenEnabled(ViewGroup group, boolean enabled) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            child.setEnabled(enabled);
            if (child instanceof ViewGroup) {
                setChildrenEnabled((ViewGroup) child, enabled);
            }
        }
    }

    /** Same as setChildrenEnabled. */
    public static void setGroupEnabled(ViewGroup group, boolean enabled) {
        setChildrenEnabled(group, enabled);
    }

    /** Shows or hides view, fading it in when it is shown. */
    public static void setVisibleAnimated(View view, boolean visible) {
        if (!visible) {
            view.animate().cancel();
            view.setVisibility(View.GONE);
            return;
        }
        if (view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(200L);
        }
    }
}
