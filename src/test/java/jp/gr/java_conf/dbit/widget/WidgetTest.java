/*
 * Robolectric tests that drive the home-screen widgets end to end through the shadow
 * AppWidgetManager. addWidget binds a widget, resolves its configure screen through the package
 * manager, then picks a theme and presses OK, so each test starts from a configured widget. The
 * tests then click the views the shadow renders for a widget id. They check the intents those
 * clicks queue: service starts are handed to AppService by runService, and activity starts are
 * read with getNextStartedActivity. AppState and PlaylistHistoryUtil are reached statically, read
 * for stored widget themes or seeded with history.
 */
package jp.gr.java_conf.dbit.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import app.chapter.PlaylistLockDialog;
import app.player.TaskMediaPlayer;
import app.player2.AppState;
import app.widget.RadioWidgetProvider;
import jp.gr.java_conf.dbit.radioplayer.MainActivity;
import jp.gr.java_conf.dbit.radioplayer.R;
import jp.gr.java_conf.dbit.service.AppService;
import jp.gr.java_conf.dbit.struct.PlaylistHistoryUtil;
import jp.gr.java_conf.dbit.struct.PlaylistInfo;

/** Home-screen widget: configure on adding, title and play button, playlist history, deletion. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private Application app;
    /**
     * Shadow of the application's widget manager; createWidget and getViewFor go through it, so
     * rendered widget views are read here rather than on a launcher.
     */
    private ShadowAppWidgetManager widgets;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    /** Adds a widget as a launcher does: bind it, then run the configure screen the system names. */
    private int addWidget(Class<? extends RadioWidgetProvider> provider, int themeRadio) {
        // Binds a new widget of the given provider with the widget_player layout and returns its
        // id, which every later call keys on.
        int id = widgets.createWidget(provider, R.layout.widget_player);
        // Reports a width range for the widget before it is configured, as a launcher does on
        // placement.
        Bundle size = new Bundle();
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 250);
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 320);
        AppWidgetManager.getInstance(app).updateAppWidgetOptions(id, size);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setPackage(app.getPackageName()).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        // Resolving the configure action within this package checks that the manifest routes it to
        // ActivityWidgetConfigure, not just that the activity can be built.
        ResolveInfo info = app.getPackageManager().resolveActivity(configure, 0);
        assertEquals(ActivityWidgetConfigure.class.getName(), info.activityInfo.name);
        Activity screen = Robolectric.buildActivity(ActivityWidgetConfigure.class, configure).setup().get();
        // themeRadio selects the theme that configuring stores for this id; OK then finishes the
        // screen with a result.
        screen.findViewById(themeRadio).performClick();
        screen.findViewById(R.id.button_ok).performClick();
        // A launcher keeps the widget only on RESULT_OK carrying the same widget id, so both are
        // asserted.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(id, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        return id;
    }

    @Test
    public void configuringSavesThemePerWidgetAndDeletingForgetsIt() {
        int light = addWidget(WidgetSmall.class, R.id.radio_theme_light);
        int dark = addWidget(WidgetControl.class, R.id.radio_theme_dark_transparent);
        // Themes are stored per widget id: the light radio gives "light_nobg", the dark
        // transparent radio gives "dark_transparent".
        assertEquals("light_nobg", AppState.getWidgetInfo(light).getTheme());
        assertEquals("dark_transparent", AppState.getWidgetInfo(dark).getTheme());
        TextView title = widgets.getViewFor(light).findViewById(R.id.text_header);
        // The header text colour follows the theme: black on the light widget, white on the dark
        // one.
        assertEquals(app.getColor(android.R.color.black), title.getCurrentTextColor());
        title = widgets.getViewFor(dark).findViewById(R.id.text_header);
        assertEquals(app.getColor(android.R.color.white), title.getCurrentTextColor());

        // The explicit class sends the deletion only to WidgetSmall; idling the main looper lets
        // its receiver run before the checks.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setClass(app, WidgetSmall.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, light));
        ShadowLooper.idleMainLooper();
        // After deletion the light id's info reads "app", while the dark id keeps its theme, so
        // deletion forgets only the named widget.
        assertEquals("app", AppState.getWidgetInfo(light).getTheme());
        assertEquals("dark_transparent", AppState.getWidgetInfo(dark).getTheme());
    }

    /** Hands the intents the widget sent to the service, as the system would. */
    private void runService(ServiceController<AppService> service) {
        // Drains every queued service start, checking each resolves to AppService and delivering
        // it with flags 0 and start id 1.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            assertEquals(AppService.class.getName(), app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
            service.withIntent(intent).startCommand(0, 1);
        }
        // Runs work the service posted to the main looper, so the widget's refreshed views can be
        // read afterwards.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void widgetShowsTitleItsPlayButtonReachesAppServiceAndTitleOpensApp() throws Exception {
        File song = new File(app.getFilesDir(), "song.wav");
        Files.write(song.toPath(), new byte[44]);
        // The stored last_path is the file the widget names in its title and hands to the service
        // on play.
        app.getSharedPreferences("miscellaneous", 0).edit().putString("last_path", song.getPath()).commit();
        // The service is created before the widget exists so runService has a controller to
        // deliver the widget's intents to.
        ServiceController<AppService> service = Robolectric.buildService(AppService.class).create();

        int id = addWidget(WidgetSmall.class, R.id.radio_theme_app);
        View widget = widgets.getViewFor(id);
        assertEquals("song.wav", ((TextView) widget.findViewById(R.id.text_header)).getText().toString());
        widget.findViewById(R.id.widget_button_play).performClick();
        // Peeking leaves the intent queued, so runService still delivers it.
        Intent play = shadowOf(app).peekNextStartedService();
        assertEquals("jp.gr.java_conf.dbit.radioplayer.ACTION_WIDGET", play.getAction());
        runService(service);
        // The service took the widget's command: its player holds the widget's file.
        assertEquals(song.getPath(), ((TaskMediaPlayer) service.get().getStreamPlayer()).path);
        // The title still shows the file after the service has handled the command.
        assertEquals("song.wav", ((TextView) widgets.getViewFor(id).findViewById(R.id.text_header)).getText().toString());

        // Clicking the header must start MainActivity.
        widgets.getViewFor(id).findViewById(R.id.text_header).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playlistButtonOpensPlaylistHistoryAndTheChosenEntryPlays() {
        PlaylistInfo saved = new PlaylistInfo();
        saved.getList().add("/music/old.wav");
        // History is seeded before the widget is added; the asserts below expect the playlist
        // button to be visible then.
        PlaylistHistoryUtil.getHistory().getList().add(saved);
        int id = addWidget(WidgetSmall.class, R.id.radio_theme_app);
        View button = widgets.getViewFor(id).findViewById(R.id.widget_button_playlist);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityWidgetPlaylistHistory.class.getName(), opened.getComponent().getClassName());

        // Built from the intent the button opened, as the system would launch it.
        ActivityWidgetPlaylistHistory history = Robolectric.buildActivity(ActivityWidgetPlaylistHistory.class, opened).setup().get();
        ShadowLooper.idleMainLooper();
        PlaylistLockDialog dialog = (PlaylistLockDialog) history.getSupportFragmentManager().findFragmentByTag("playlist history");
        RecyclerView rows = (RecyclerView) dialog.binding.s;
        // Clicks adapter position 1; the asserts below expect that row to play the seeded list's
        // file.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals("/music/old.wav", play.getStringExtra("path"));
        // The play intent carries the file path and use_playlist set, and the history screen
        // finishes once a row is chosen.
        assertTrue(play.getBooleanExtra("use_playlist", false));
        assertTrue(history.isFinishing());
    }
}
