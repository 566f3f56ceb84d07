// Stand-in for the Preconditions checks of the served Google Play services basement, under the
// name the shrunk task waiting in app.widget.util.AppHelper uses (dead code): delegates to them.
package client;

import com.google.android.gms.common.internal.Preconditions;

public final class DialogButtonListener {
    private DialogButtonListener() {
    }

    public static void checkNotMainThread(String message) {
        Preconditions.checkNotMainThread(message);
    }

    public static void checkNotNull(Object value, String message) {
        Preconditions.checkNotNull(value, message);
    }
}
