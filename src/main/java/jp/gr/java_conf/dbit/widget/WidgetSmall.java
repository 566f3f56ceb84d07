/*
 * Widget provider for the small widget. It works like the main provider but draws through
 * AppHelper.updateWidget and records WidgetSmall as the owning class. onReceive also handles a
 * custom broadcast that opens the playlist history activity.
 */
package jp.gr.java_conf.dbit.widget;

import app.widget.RadioWidgetProvider;

import checks.Check;

import app.widget.util.AppHelper;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.v_2;

import java.util.ArrayList;

import jp.gr.java_conf.dbit.struct.WidgetInfo;

import player.Registry;

import app.player2.AppState;

public final class WidgetSmall extends RadioWidgetProvider {

	public static final int defaultId = 0;

	@Override
	public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
		super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
		v_2.v(appWidgetId, "onAppWidgetOptionsChanged:", "text");
		// Checked after super so the base class still sees the call; without a context or manager
		// nothing can be drawn.
		if (context == null) return;
		if (appWidgetManager == null) return;
		// makes sure Registry is initialized before the widget info is read
		ArrayList items = Registry.items;
		AppHelper.updateWidget(context, appWidgetManager, AppState.getWidgetInfo(appWidgetId));
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		Check.checkNotNullParameter(context, "context");
		Check.checkNotNullParameter(appWidgetManager, "appWidgetManager");
		Check.checkNotNullParameter(appWidgetIds, "appWidgetIds");

		super.onUpdate(context, appWidgetManager, appWidgetIds);

		v_2.v(appWidgetIds.length, "onUpdate:size=", "text");
		for (int appWidgetId : appWidgetIds) {
			v_2.v(appWidgetId, "onUpdate:", "text");

			ArrayList items = Registry.items;
			WidgetInfo widgetInfo = AppState.getWidgetInfo(appWidgetId);
			// Stamped and saved only when no class name is stored, so a widget keeps the first
			// provider class it recorded, in the form "class
			// jp.gr.java_conf.dbit.widget.WidgetSmall".
			if (widgetInfo.getClassName() == null) {
				widgetInfo.setClassName(WidgetSmall.class.toString());
				AppState.saveWidgetInfo(appWidgetId, widgetInfo);
			}
			AppHelper.updateWidget(context, appWidgetManager, widgetInfo);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Called first so the base class still turns the standard widget broadcasts into the
		// update and options callbacks above.
		super.onReceive(context, intent);

        // A null intent or null action compares unequal, so only this exact action string opens
        // the activity.
        if (Check.areEqual(intent != null ? intent.getAction() : null,
                "jp.gr.java_conf.dbit.radioplayer.BROADCAST_WIDGET_SMALL_PLAYLIST")) {
            Intent launchIntent = new Intent(context, ActivityWidgetPlaylistHistory.class);
			// NEW_TASK is needed to start an activity from a non-activity context such as a
			// receiver, and NO_HISTORY keeps the activity off the back stack once the user leaves
			// it.
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			if (context != null)
				context.startActivity(launchIntent);
		}
	}
}
