/*
 * Prepares app-wide state when the process starts, before any activity exists: helper setup with
 * the application context, class loading and notification channels.
 */
package jp.gr.java_conf.dbit.radioplayer;

import checks.Check;

import app.overlay.AppHelper;
import app.player2.AppState;
import app.util.AppUtils;

import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.gr.java_conf.dbit.service.AppService;

public final class MainApplication extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        // Reading these static fields, here and at AppService.instanceRef, makes both classes
        // initialize now.
        ArrayList entries = AppState.entries;
        Context applicationContext = getApplicationContext();
        Check.checkNotNullValue(applicationContext, "getApplicationContext(...)");
        AppHelper.init(applicationContext);
        WeakReference weakReference = AppService.instanceRef;
        AppUtils.createNotificationChannels(this);
    }
}
