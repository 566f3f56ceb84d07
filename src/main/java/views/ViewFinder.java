package views;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/** View look-up for the hand-written bindings (the rename screen's name for app.views.ViewLookup). */
public final class ViewFinder {
    private ViewFinder() {
    }

    /** The view with id under root (root included), or null. */
    public static <T extends View> T find(View root, int id) {
        return ViewBindings.findChildViewById(root, id);
    }

    /** The same look-up, under the name the purchase and storage screens call. */
    public static <T extends View> T findChildViewById(View root, int id) {
        return ViewBindings.findChildViewById(root, id);
    }
}
