package app.views;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/** View look-up for the hand-written bindings. */
public final class ViewLookup {
    private ViewLookup() {
    }

    /** The view with id under root (root included), or null. */
    public static <T extends View> T findChildById(View root, int id) {
        return ViewBindings.findChildViewById(root, id);
    }

    /** The same look-up under the name the browser settings dialog uses. */
    public static <T extends View> T findViewByIdRecursive(View root, int id) {
        return ViewBindings.findChildViewById(root, id);
    }
}
