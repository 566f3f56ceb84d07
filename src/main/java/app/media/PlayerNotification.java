/*
 * Base for player tasks that the service drives with string commands and that build notification
 * controls. createCommandIntent wraps a command, the task identifier and optional extras in a
 * PendingIntent aimed at AppService. sendCommand delivers a command straight to the subclass's
 * handleCommand. service and callback must be assigned before their getters are used. All tasks
 * share static state: notification caches, a PlaylistController built with an empty delegate map
 * and a null state, and a request-code counter.
 */
package app.media;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import app.playlist.PlaylistController;

import jp.gr.java_conf.dbit.service.AppService;

import checks.Check;

import java.util.HashMap;

public abstract class PlayerNotification {
    public static Notification sharedNotification;
    public static final PlaylistController sharedCache;
    /**
     * Starts at 10000 and goes up on each createCommandIntent call, so each PendingIntent gets its
     * own request code.
     */
    public static int requestCode;
    public static Notification cachedNotification;
    public Notification notification;
    public boolean visible;
    public int identifier;
    public AppService service;
    public TaskListener callback;

    public final PendingIntent createCommandIntent(Context context, String command, Bundle extras) {
        Check.checkNotNullParameter(context, "context");
        Intent intent = new Intent("jp.gr.java_conf.dbit.radioplayer.ACTION_COMMAND");
        intent.setClass(context, AppService.class);
        intent.putExtra("command", command);
        intent.putExtra("identifer", identifier);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // API 26 and later use getForegroundService to target the service; older versions use
        // getService.
        if (Build.VERSION.SDK_INT >= 26) {
            PendingIntent foregroundService = PendingIntent.getForegroundService(context, requestCode++, intent, 201326592);
            Check.checkNotNull(foregroundService);
            return foregroundService;
        }
        PendingIntent service$default =
                PendingIntent.getService(context, requestCode++, intent, 201326592);
        Check.checkNotNullExpressionValue(service$default, "getService(...)");
        return service$default;
    }

    /**
     * When callback is unassigned, this throws through the Check helper instead of returning null.
     */
    public final TaskListener getCallback() {
        if (callback != null) {
            return callback;
        }
        Check.throwUninitializedPropertyAccessException("callback");
        throw null;
    }

    public final AppService getService() {
        if (service != null) {
            return service;
        }
        Check.throwUninitializedPropertyAccessException("service");
        throw null;
    }

    public abstract void refresh();

    /**
     * Keeps a copy of the stopped notification in cachedNotification, so the service can post it
     * again after this task is gone.
     */
    public abstract void dispose();

    /**
     * Returns the service itself as the Context, so it throws when service is unset.
     */
    public final Context getContext() {
        return getService();
    }

    public abstract void handleCommand(Intent intent, String command);

    /**
     * Without extras the subclass receives a null Intent, so handleCommand implementations must
     * accept null; with extras, it gets a new Intent that carries only those extras.
     */
    public final void sendCommand(String command, Bundle extras) {
        Intent commandIntent;
        if (extras != null) {
            Intent intent = new Intent();
            intent.putExtras(extras);
            commandIntent = intent;
        } else {
            commandIntent = null;
        }
        handleCommand(commandIntent, command);
    }

    static {
        PlaylistController controller = new PlaylistController();
        controller.delegate = new HashMap<>();
        controller.state = null;
        sharedCache = controller;
        requestCode = 10000;
    }
}
