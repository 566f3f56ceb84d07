/*
 * Shows the configuration screen for a widget, lets the user pick one of five themes, and starts
 * with the widget's stored theme already selected. onCreate inflates the layout, checks that the
 * OK button, every radio button and the group exist, and stores the button and group in the
 * binding. It then reads the widget ID from the launching intent and quits if none is given.
 * radioIds and themeNames are parallel arrays, so the stored theme name is turned into a radio ID
 * by its position. Clicks on OK go to clickListener.
 */
package jp.gr.java_conf.dbit.widget;

import jp.gr.java_conf.dbit.radioplayer.R;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.widget.ClickHandler;

import kotlin.collections.ArraysKt;

import java.util.ArrayList;

import jp.gr.java_conf.dbit.struct.WidgetInfo;

import player.Registry;

import app.player2.AppState;

import databinding.ActivityConfigureWidgetBinding;

import app.util.AppUtils;

public final class ActivityWidgetConfigure extends Activity {
    /**
     * Stays 0 when the intent has no extras, which equals AppWidgetManager.INVALID_APPWIDGET_ID,
     * so onCreate then finishes.
     */
    public int appWidgetId;

    public ActivityConfigureWidgetBinding binding;

    public static final int defaultId = 0;
    /**
     * Same order as themeNames: the entry at index k is the radio button for theme name k.
     */
    public final int[] radioIds = new int[] {
        R.id.radio_theme_app,
        R.id.radio_theme_default,
        R.id.radio_theme_dark_transparent,
        R.id.radio_theme_light,
        R.id.radio_theme_light_transparent
    };
    public final String[] themeNames = new String[] {
        "app",
        "dark_nobg",
        "dark_transparent",
        "light_nobg",
        "light_transparent"
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything can fail or finish, so leaving the screen early reports a cancel and
        // the host does not add the widget.
        setResult(RESULT_CANCELED);

        View rootView = getLayoutInflater().inflate(R.layout.activity_configure_widget, null, false);
        // i always holds the ID just looked up, so if a lookup returns null, the exception at the
        // end names that view.
        int i = R.id.button_ok;
        Button button_ok = (Button) AppUtils.findViewByIdRecursive(rootView, i);
        if (button_ok != null) {
            i = R.id.radio_theme_app;
            RadioButton radio_theme_app = (RadioButton) AppUtils.findViewByIdRecursive(rootView, i);
            if (radio_theme_app != null) {
                i = R.id.radio_theme_default;
                RadioButton radio_theme_default = (RadioButton) AppUtils.findViewByIdRecursive(rootView, i);
                if (radio_theme_default != null) {
                    i = R.id.radio_theme_dark_transparent;
                    RadioButton radio_theme_dark_transparent = (RadioButton) AppUtils.findViewByIdRecursive(rootView, i);
                    if (radio_theme_dark_transparent != null) {
                        i = R.id.radio_theme_light;
                        RadioButton radio_theme_light = (RadioButton) AppUtils.findViewByIdRecursive(rootView, i);
                        if (radio_theme_light != null) {
                            i = R.id.radio_theme_light_transparent;
                            RadioButton radio_theme_light_transparent = (RadioButton) AppUtils.findViewByIdRecursive(rootView, i);
                            if (radio_theme_light_transparent != null) {
                                i = R.id.radio_theme_select;
                                RadioGroup radio_theme_select = (RadioGroup) AppUtils.findViewByIdRecursive(rootView, i);
                                if (radio_theme_select != null) {
                                    // Assumes the layout's root is a LinearLayout; any other root
                                    // type throws ClassCastException here.
                                    LinearLayout layout = (LinearLayout) rootView;
                                    ActivityConfigureWidgetBinding holder = new ActivityConfigureWidgetBinding();
                                    holder.primary = button_ok;
                                    holder.secondary = radio_theme_select;
                                    binding = holder;
                                    setContentView(layout);

                                    ((Button) binding.primary).setOnClickListener(clickListener);

                                    Bundle extras = getIntent().getExtras();
                                    if (extras != null) {
                                        appWidgetId = extras.getInt(
                                                AppWidgetManager.EXTRA_APPWIDGET_ID,
                                                AppWidgetManager.INVALID_APPWIDGET_ID);
                                    }
                                    // Covers both a missing extras bundle and an intent without
                                    // the ID extra; without a valid ID there is no widget to
                                    // configure.
                                    if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                                        finish();
                                        return;
                                    }

                                    // makes sure Registry is initialized before the widget info is read
                                    ArrayList items = Registry.items;
                                    WidgetInfo widgetInfo = AppState.getWidgetInfo(appWidgetId);

                                    // A stored theme of "light_nobg" gives index 3 and checks
                                    // R.id.radio_theme_light; a name not in the array, or null,
                                    // gives -1, which falls back to index 0 and "app".
                                    int index = ArraysKt.indexOf(themeNames, widgetInfo.getTheme());
                                    if (index < 0) index = 0;
                                    int checkedId = radioIds[index];
                                    ((RadioGroup) binding.secondary).check(checkedId);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached when a required view is missing, because the full success path returns at
        // the end of the nested checks.
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * A field initializer, so it is built with the activity instance and is already set when
     * onCreate attaches it to the OK button.
     */
    public final ClickHandler clickListener = new ClickHandler(this, 0);
}
