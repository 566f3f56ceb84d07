/*
 * Shared base for the app's home-screen widgets. Static helpers build the PendingIntents that
 * widget buttons use to send player commands to the app's service, each with a fresh request code,
 * and ask a provider's widgets to redraw. Per-widget data lives in shared preferences under
 * "WIDGET:" plus the widget id; it is removed when a widget is deleted and moved to the new id
 * when widgets are restored. Option changes and updates redraw through AppHelper.updateWidgets.
 */
package app.widget;

import checks.Check;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;

import app.compat.ForegroundServiceHelper;

import app.overlay.AppHelper;

import app.player2.AppState;

import app.media.PlayerNotification;

public abstract class RadioWidgetProvider extends AppWidgetProvider {
    public static final int defaultRequestCode = 0;
    /** Log tag number of the widget code. */
    public static final int TAG = 0;

    /**
     * Asks every widget of provider (a RadioWidgetProvider subclass) to redraw, through the
     * provider's own ACTION_APPWIDGET_UPDATE.
     */
    public static void updateWidgets(Context context, Class<?> provider) {
        android.content.ComponentName component = new android.content.ComponentName(context, provider);
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(component);
        // With no placed widgets nothing is broadcast.
        if (ids == null || ids.length == 0) {
            return;
        }
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // Setting the component makes the broadcast explicit, so only this provider receives it.
        intent.setComponent(component);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);
    }

    public static final PendingIntent createCommandIntent(Context context, String string) {
        Check.e(context, "context");
        Intent intent = new Intent();
        intent.putExtra("task", "mediaplayer");
        // The Intent above only builds the extras Bundle, task=mediaplayer, that goes along with
        // the command.
        PendingIntent pendingIntent = createCommandPendingIntent(context, string, intent.getExtras());
        return pendingIntent;
    }

    public static final PendingIntent createCommandPendingIntent(Context context, String string, Bundle bundle) {
        Check.e(context, "context");
        Intent intent = new Intent("jp.gr.java_conf.dbit.radioplayer.ACTION_COMMAND");
        // setPackage limits the intent to this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra("command", string);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        PendingIntent pendingIntent;
        // From API 26 ForegroundServiceHelper creates the PendingIntent; older releases get an
        // ordinary service PendingIntent.
        if (Build.VERSION.SDK_INT >= 26) {
            // requestCode++ gives each PendingIntent its own request code; the system treats
            // PendingIntents that differ only in extras as the same, so a shared code could hand
            // back or overwrite an earlier command.
            pendingIntent = ForegroundServiceHelper.createPendingIntent(context, PlayerNotification.requestCode++, intent);
            Check.b(pendingIntent);
        } else {
            pendingIntent = PendingIntent.getService(context, PlayerNotification.requestCode++, intent, 201326592);
            Check.d(pendingIntent, "getService(...)");
        }
        return pendingIntent;
    }

    public static final PendingIntent createPlayPendingIntent(Context context) {
        PendingIntent pendingIntent;
        if (context != null) {
            // The play command goes out under the widget action rather than the command action,
            // with the same task extra and request-code scheme.
            Intent intent = new Intent("jp.gr.java_conf.dbit.radioplayer.ACTION_WIDGET");
            intent.putExtra("task", "mediaplayer");
            intent.putExtra("command", "play");
            intent.setPackage(context.getPackageName());
            if (Build.VERSION.SDK_INT >= 26) {
                pendingIntent = ForegroundServiceHelper.createPendingIntent(context, PlayerNotification.requestCode++, intent);
            } else {
                pendingIntent = PendingIntent.getService(context, PlayerNotification.requestCode++, intent, 201326592);
            }
        } else {
            pendingIntent = null;
        }
        return pendingIntent;
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int i, Bundle bundle) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, i, bundle);
        if (context != null) {

            ArrayList arrayList = AppState.cueList;
            // The changed widget id is not passed on; the redraw goes through AppHelper with only
            // the context.
            AppHelper.updateWidgets(context);
        }
    }

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        if (appWidgetIds != null) {
            // Each deleted id loses its "WIDGET:" entry, with its own Editor and apply(), which
            // writes to disk in the background.
            for (int i : appWidgetIds) {

                ArrayList arrayList = AppState.cueList;
                SharedPreferences sharedPreferences = AppState.prefs;
                // AppState.prefs must already be set; otherwise this ends in an exception.
                if (sharedPreferences == null) {
                    Check.g("pref");
                    throw null;
                }
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.remove("WIDGET:" + i);
                editor.apply();
            }
        }
    }

    @Override
    public final void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
        if (newWidgetIds != null) {
            if (oldWidgetIds != null) {
                int length = oldWidgetIds.length;
                // Ids are paired by position, old[i] to new[i], so newWidgetIds must be at least
                // as long as oldWidgetIds.
                for (int i = 0; i < length; i++) {
                    ArrayList arrayList = AppState.cueList;
                    int oldId = oldWidgetIds[i];
                    int newId = newWidgetIds[i];
                    SharedPreferences sharedPreferences = AppState.prefs;
                    if (sharedPreferences == null) {
                        Check.g("pref");
                        throw null;
                    }
                    String str = "WIDGET:" + oldId;
                    String string = sharedPreferences.getString(str, null);
                    // Example: old id 5 and new id 12 move the value of "WIDGET:5" to "WIDGET:12";
                    // ids with no stored value are skipped.
                    if (string != null) {
                        SharedPreferences restorePrefs = AppState.prefs;
                        if (restorePrefs == null) {
                            Check.g("pref");
                            throw null;
                        }
                        SharedPreferences.Editor editor = restorePrefs.edit();
                        // Putting null through an Editor removes the old key.
                        editor.putString(str, null);
                        editor.putString("WIDGET:" + newId, string);
                        editor.apply();
                    }
                }
            }

        }

    }

    @Override // android.appwidget.AppWidgetProvider
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Check.e(context, "context");
        Check.e(appWidgetManager, "appWidgetManager");
        Check.e(appWidgetIds, "appWidgetIds");
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        ArrayList arrayList = AppState.cueList;
        // Redraws through AppHelper regardless of which ids the system asked for.
        AppHelper.updateWidgets(context);
    }
}
