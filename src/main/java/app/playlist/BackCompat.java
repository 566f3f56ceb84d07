/*
 * Connects an activity's OnBackInvokedDispatcher to an ActivityDelegate. Callers fetch the
 * dispatcher, register a BackCallback built from the delegate, keep the returned callback, and
 * later pass it back to unregister it.
 */
package app.playlist;

import android.app.Activity;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import app.back.BackCallback;
import app.back.BackDispatchers;

import java.util.Objects;

public abstract class BackCompat {
    public static OnBackInvokedDispatcher getBackDispatcher(Activity activity) {
        return activity.getOnBackInvokedDispatcher();
    }

    public static OnBackInvokedCallback registerBackCallback(Object obj, ActivityDelegate activityDelegate) {
        Objects.requireNonNull(activityDelegate);
        BackCallback callback = new BackCallback(activityDelegate, 2);
        // The dispatcher arrives as Object and is cast here, so any other type fails with
        // ClassCastException.
        BackDispatchers.register((OnBackInvokedDispatcher) obj, callback);
        return callback;
    }

    public static void unregisterBackCallback(Object obj, Object obj2) {
        OnBackInvokedCallback callback = BackDispatchers.asCallback(obj2);
        ((OnBackInvokedDispatcher) obj).unregisterOnBackInvokedCallback(callback);
    }
}
