package app.ui;

import android.view.View;
import android.view.ViewGroup;

/**
 * Enables or disables a whole view subtree (the sort dialog greys out its sort controls this way).
 */
public final class ViewStateUtil {
    private ViewStateUtil() {
    }

    public static void setEnabledRecursive(ViewGroup group, boolean enabled) {
        group.setEnabled(enabled);
        int count = group.getChildCount();
        for (int index = 0; index < count; index++) {
            View child = group.getChildAt(index);
            if (child instanceof ViewGroup) {
                setEnabledRecursive((ViewGroup) child, enabled);
            } else {
                child.setEnabled(enabled);
            }
        }
    }
}
