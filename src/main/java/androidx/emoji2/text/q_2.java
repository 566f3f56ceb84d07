package androidx.emoji2.text;

import android.content.Context;

import app.overlay.OverlayListener;
import app.overlay.OverlayParams;

/**
 * One shrunk name behind several small roles, told apart by kind: the app's gesture helpers
 * (static), the Mobile Ads initialisation listener, and the ad overlay's intent launcher.
 */
public final class q_2 {
    public final int kind;

    public q_2(int kind) {
        this.kind = kind;
    }

    /**
     * Starts the intent that params carry for an ad overlay. The Mobile Ads SDK is not present
     * (see stubs/), so there is never an overlay intent to start: reports false.
     */
    public static boolean t(Context context, OverlayParams params, Object listener, OverlayListener overlayListener) {
        return false;
    }

    /**
     * Locale change: the notification channel is created again so its name follows the new
     * language.
     */
    public static void o(Context context) {
        app.util.AppUtils.createNotificationChannels(context);
    }
}
