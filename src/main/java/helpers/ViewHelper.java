package helpers;

import android.view.View;

import androidx.viewbinding.ViewBindings;

import app.util.AppUtils;

/** View look-up for the hand-written bindings, and the app's own broadcast. */
public final class ViewHelper {
    private ViewHelper() {
    }

    /** The view with id under root (root included), or null. */
    public static <T extends View> T findChildViewById(View root, int id) {
        return ViewBindings.findChildViewById(root, id);
    }

    /** Sends action to the app's own receivers. */
    public static void sendBroadcast(String action) {
        AppUtils.broadcastAction(action);
    }
}
