package app.compat;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/** The API 26 PendingIntent call of the widget and notification buttons. */
public final class ForegroundServiceHelper {
    private ForegroundServiceHelper() {
    }

    /** A PendingIntent that starts the service of intent in the foreground (immutable, updating). */
    public static PendingIntent createPendingIntent(Context context, int requestCode, Intent intent) {
        return PendingIntent.getForegroundService(context, requestCode, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
