/*
 * Holds the player's process-wide state in static fields: one shared list reachable under five
 * names, a Gson instance, the SharedPreferences handle, the current playback status and a
 * singleton instance. The static block sets status to Retrieving before it builds INSTANCE, so the
 * status is already set once INSTANCE exists. The three static methods only forward to AppHelper,
 * for setup and for reading and saving per-widget info keyed by app widget id.
 */
package app.player2;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.dialog.SettingsManager;
import app.media.PlaybackState2;
import com.google.gson.Gson;
import jp.gr.java_conf.dbit.struct.WidgetInfo;
import app.overlay.AppHelper;

public final class AppState {
    /**
     * Held weakly, so keeping the activity here does not stop it from being collected.
     */
    public static WeakReference activityRef;
    public boolean active;
    public static final ArrayList cueList = new ArrayList();
    // The same list (storage roots), read under these names too
    public static final ArrayList items = cueList, list = cueList, entries = cueList, cueListRows = cueList;
    public static final AppState INSTANCE;
    public static Gson manager;
    public static SharedPreferences prefs;
    public static PlaybackState2 status;
    // Preference key
    public static final String ignorePlayPressTimeKey;
    // The cloud drive is offered (browser drawer, root folder).
    public static boolean enabled = true;
    public SettingsManager player;
    public String outputDir;

    static {
        status = PlaybackState2.Retrieving;
        INSTANCE = new AppState();
        ignorePlayPressTimeKey = "ignore_play_press_time";
    }

    public static void initialize(Context context) {
        AppHelper.initialize(context);
    }

    public static WidgetInfo getWidgetInfo(int appWidgetId) {
        return AppHelper.getWidgetInfo(appWidgetId);
    }

    public static void saveWidgetInfo(int appWidgetId, WidgetInfo widgetInfo) {
        AppHelper.saveWidgetInfo(appWidgetId, widgetInfo);
    }
}
