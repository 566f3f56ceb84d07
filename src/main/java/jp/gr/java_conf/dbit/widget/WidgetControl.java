/*
 * Widget provider that redraws widgets through AppUtils.updateWidget from each widget's stored
 * WidgetInfo. Both callbacks let the base class run first. onUpdate logs the batch size and then
 * handles each ID in turn.
 */
package jp.gr.java_conf.dbit.widget;

import app.widget.RadioWidgetProvider;

import checks.Check;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.v_2;

import java.util.ArrayList;

import jp.gr.java_conf.dbit.struct.WidgetInfo;

import player.Registry;

import app.player2.AppState;

import app.util.AppUtils;

public final class WidgetControl extends RadioWidgetProvider {

	public static final int defaultId = 0;

	@Override
	public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
		super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
		v_2.v(appWidgetId, "onAppWidgetOptionsChanged:id=", "text");
		// Checked after super so the base class still sees the call; without a context or manager
		// nothing can be drawn.
		if (context == null) return;
		if (appWidgetManager == null) return;
		// makes sure Registry is initialized before the widget info is read
		ArrayList items = Registry.items;
		AppUtils.updateWidget(context, appWidgetManager, AppState.getWidgetInfo(appWidgetId));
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
			// The first update stamps the provider class on the stored info and saves it; a value
			// already present is kept and not saved again. Class.toString gives names like "class
			// jp.gr.java_conf.dbit.widget.WidgetControl".
			if (widgetInfo.getClassName() == null) {
				widgetInfo.setClassName(WidgetControl.class.toString());
				AppState.saveWidgetInfo(appWidgetId, widgetInfo);
			}
			AppUtils.updateWidget(context, appWidgetManager, widgetInfo);
		}
	}
}
