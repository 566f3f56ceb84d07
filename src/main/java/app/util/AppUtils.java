package app.util;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.viewbinding.ViewBindings;

import java.lang.ref.WeakReference;

import app.player2.AppState;
import jp.gr.java_conf.dbit.radioplayer.R;
import jp.gr.java_conf.dbit.struct.WidgetInfo;

/**
 * Small app-wide helpers: notification channels, in-app broadcasts, view look-ups for the
 * hand-written bindings, and the widget redraw.
 */
public final class AppUtils {
    /** The channel every notification of the app is posted on (AppService, MediaNotification). */
    public static final String CHANNEL_SERVICE = "service";

    private AppUtils() {
    }

    /**
     * Creates the app's notification channel. Creating an existing channel again only updates its
     * name, so this is safe to run at every start.
     */
    public static void createNotificationChannels(Context context) {
        NotificationChannelCompat channel = new NotificationChannelCompat.Builder(CHANNEL_SERVICE,
                NotificationManagerCompat.IMPORTANCE_LOW)
                .setName(context.getString(R.string.app_name))
                .setShowBadge(false)
                .build();
        NotificationManagerCompat.from(context).createNotificationChannel(channel);
    }

    /** Sends action to the app's own receivers, with no extras. */
    public static void broadcastAction(String action) {
        broadcastActionWithExtras(action, null);
    }

    /**
     * Sends action with extras (may be null) to the app's own receivers. The context is the one
     * kept in AppState.activityRef; before it is set nothing is sent.
     */
    public static void broadcastActionWithExtras(String action, Bundle extras) {
        WeakReference ref = AppState.activityRef;
        Context context = ref != null ? (Context) ref.get() : null;
        if (context == null) {
            return;
        }
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.sendBroadcast(intent);
    }

    /** The view with id under root (root included), or null. */
    public static <T extends View> T findViewByIdRecursive(View root, int id) {
        return ViewBindings.findChildViewById(root, id);
    }

    /** Same as findViewByIdRecursive. */
    public static <T extends View> T findChildViewById(View root, int id) {
        return ViewBindings.findChildViewById(root, id);
    }

    /** Same as findViewByIdRecursive. */
    public static <T extends View> T findChildView(View root, int id) {
        return ViewBindings.findChildViewById(root, id);
    }

    /** Redraws one widget from its stored settings. */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, WidgetInfo widgetInfo) {
        app.widget.util.AppHelper.updateWidget(context, appWidgetManager, widgetInfo);
    }

    /**
     * Hands intent (an ACTION_EXECUTE or ACTION_COMMAND request) to the player service, starting
     * it in the foreground when needed.
     */
    public static void startPlayerService(Context context, Intent intent) {
        intent.setClass(context, jp.gr.java_conf.dbit.service.AppService.class);
        androidx.core.content.ContextCompat.startForegroundService(context, intent);
    }

    /** Shows the help of the chapter list in a message dialog. */
    public static void showHelp(androidx.fragment.app.FragmentManager fragmentManager) {
        WeakReference ref = AppState.activityRef;
        Context context = ref != null ? (Context) ref.get() : null;
        if (context == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("message", context.getString(R.string.help_chapter_list));
        app.explorer.MessageDialog dialog = new app.explorer.MessageDialog();
        dialog.setArguments(args);
        dialog.show(fragmentManager, "help");
    }

    /**
     * A detail page over paths that lets the user tick entries: it opens at index with the entries
     * at checked already ticked, and returns the ticked indices as param_checked_index_list.
     */
    public static app.chapter.DetailFragment newCheckableListDialog(int index, java.util.List<String> paths,
            int[] checked, String parentDir, String playMode) {
        Bundle args = new Bundle();
        args.putInt("param_index", index);
        args.putStringArray("param_list", paths.toArray(new String[0]));
        args.putBoolean("param_checkable", true);
        args.putIntArray("param_checked_index_list", checked);
        args.putString("param_parent_dir", parentDir);
        args.putString("param_play_mode", playMode);
        app.chapter.DetailFragment fragment = new app.chapter.DetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** The positions in items of the objects in selected (by identity). */
    public static int[] toCheckedList(java.util.List items, java.util.List selected) {
        java.util.ArrayList<Integer> positions = new java.util.ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            for (Object obj : selected) {
                if (obj == items.get(i)) {
                    positions.add(i);
                    break;
                }
            }
        }
        int[] result = new int[positions.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = positions.get(i);
        }
        return result;
    }
}
