package app.player2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.audiofx.DynamicsProcessing;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;

import app.dialog.GestureType;
import app.dialog.PlayerAction;
import app.dialog.SettingsManager;
import app.explorer.MediaItem;
import app.explorer.ScaleListFragment;
import app.media.PlaybackState2;
import app.overlay.AppHelper;
import app.player.PlaybackEngine;
import app.player.PlaybackEngine2;
import app.player.PlaybackHelper;
import app.player.TaskMediaPlayer;
import history.HistoryDatabase;
import jp.gr.java_conf.dbit.browser.FragmentExplorer;
import jp.gr.java_conf.dbit.radioplayer.AppHarness;
import jp.gr.java_conf.dbit.radioplayer.MainActivity;
import jp.gr.java_conf.dbit.radioplayer.R;
import jp.gr.java_conf.dbit.service.AppService;
import jp.gr.java_conf.dbit.struct.GestureSetting;

/** The settings screen from the option drawer: options saved and applied, the value editors. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private MainActivity activity;
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<AppService> service;

    @Before
    public void open() throws Exception {
        // The device: a PCM decoder, and an audio output that takes data at its real pace.
        AppHarness.pcmDecoders(MediaFormat.MIMETYPE_AUDIO_AAC);
        AppHarness.audioAt(16000);
        // The player service the activity binds to, as the system would start it.
        service = AppHarness.bindAppService(app);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void exit() {
        AppHarness.stop(service);
    }

    /** Hands the intents the app sent to the service, as the system would, and lets it run for ms. */
    private void run(long ms) {
        AppHarness.run(app, service, ms);
    }

    /** Plays a file of silent AAC frames (8 kHz mono, 60 s) until the service's player reports Playing. */
    private TaskMediaPlayer play() throws Exception {
        return play("a.aac", AppHarness.adts(100, 470));
    }

    /** Writes the file and plays it until the service's player reports Playing. */
    private TaskMediaPlayer play(String name, byte[] data) throws Exception {
        File file = new File(app.getFilesDir(), name);
        Files.write(file.toPath(), data);
        MediaItem item = PlaybackHelper.resolveItem(file.getPath());
        item.size = file.length();
        PlaybackHelper.getFolderList().setDirectoryFromItem(PlaybackHelper.resolveItem(app.getFilesDir().getPath()), Arrays.asList(item), item);
        PlaybackHelper.startSingle(app, item);
        return await(PlaybackState2.Playing);
    }

    /** Waits (a slow machine takes longer) for the service's player to reach state. */
    private TaskMediaPlayer await(PlaybackState2 state) {
        run(300);
        TaskMediaPlayer player = (TaskMediaPlayer) service.get().getStreamPlayer();
        for (int i = 0; i < 100 && player.currentState != state; i++) {
            run(50);
        }
        assertEquals(state, player.currentState);
        return player;
    }

    private PlayerSettingsFragment openSettings() {
        RecyclerView list = activity.findViewById(R.id.recycler_view_drawer_option);
        MenuAdapter options = (MenuAdapter) list.getAdapter();
        for (int i = 0; i < options.getItemCount(); i++) {
            if (((ListItem) options.items.get(i)).type == 2131231039) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        return (PlayerSettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_frag);
    }

    private void click(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private AlertDialog dialog(String tag) {
        return (AlertDialog) ((androidx.fragment.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void pauseOptionIsSavedAndTheRestartedPlayerShowsStop() throws Exception {
        View screen = openSettings().getView();
        click(screen, R.id.check_box_pause_enable);
        click(screen, R.id.image_button_back);

        assertTrue(AppHelper.getSaveData().getBoolean("pause_enable"));
        // Stored, so a new process reads it back (the settings live once per process).
        assertTrue(new JSONObject(AppHelper.getSaveData().prefs.getString("json", "")).getBoolean("pause_enable"));
        // The option needs a restart: the activity relaunches itself, and its player panel now
        // offers stop beside pause.
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment player = restarted.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
        assertEquals(View.VISIBLE, player.getView().findViewById(R.id.image_button_stop).getVisibility());
    }

    @Test
    public void replayGainPreampEditorStoresTheGain() {
        View screen = openSettings().getView();
        click(screen, R.id.text_view_replay_gain_with);
        AlertDialog gain = dialog("preampgain");
        for (int i = 0; i < 5; i++) {
            gain.findViewById(R.id.plusButton).performClick();
        }
        gain.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(0.5f, AppHelper.getSaveData().getFloat("replay_gain_amp_with"), 0.001f);
        assertEquals("+0.5dB", ((TextView) screen.findViewById(R.id.text_view_replay_gain_with)).getText().toString());
    }

    @Test
    public void thresholdEditorRefusesAnOutOfRangeValue() {
        PlayerSettingsFragment settings = openSettings();
        click(settings.getView(), R.id.text_view_silent_threshold);
        AlertDialog editor = dialog("edit silent search param");
        ((EditText) editor.findViewById(R.id.tv_sensitivity_value)).setText("99");
        editor.findViewById(R.id.btn_duration_up_1).performClick();
        editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        click(settings.getView(), R.id.image_button_back);

        // 99 is above the editor's maximum of 50, which is kept instead; 1.2 s + 1 s is stored.
        SettingsManager saved = AppHelper.getSaveData();
        assertEquals(50f, saved.getFloat("silent_threshold"), 0.001f);
        assertEquals(2.2f, saved.getFloat("silent_duration"), 0.001f);
    }

    /** Draws a stroke through the points (x, y pairs, in the view's window coordinates). */
    private void draw(View view, float... xy) {
        long t = 0;
        view.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2) {
            for (int step = 1; step <= 4; step++) {
                float x = xy[i - 2] + (xy[i] - xy[i - 2]) * step / 4, y = xy[i - 1] + (xy[i + 1] - xy[i - 1]) * step / 4;
                view.dispatchTouchEvent(MotionEvent.obtain(0, t += 20, MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, t + 20, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void gestureBoundToSettingsOpensThemFromTheMainScreen() {
        click(openSettings().getView(), R.id.button_button_command);
        Fragment gestures = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        click(gestures.getView(), R.id.button_gesture_common);
        Fragment commands = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        TableLayout table = commands.getView().findViewById(R.id.table_layout_command);
        for (int i = 0; i < table.getChildCount(); i++) {
            if (table.getChildAt(i).getTag() == PlayerAction.SETTING) {
                table.getChildAt(i).findViewById(R.id.action_label).performClick();
            }
        }
        // Right, down, left (bound to nothing yet) becomes the settings gesture; closing saves it.
        draw(commands.getView(), 100, 100, 200, 100, 200, 200, 100, 200);
        click(commands.getView(), R.id.image_button_back);
        click(gestures.getView(), R.id.image_button_back);
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.main_frag));
        GestureSetting saved = (GestureSetting) SettingsManager.readJsonWithBackup("gesture.json", GestureSetting.structType);
        assertEquals(Arrays.asList(GestureType.RIGHT, GestureType.DOWN, GestureType.LEFT), saved.getCommandMap().get(PlayerAction.SETTING));

        View home = activity.getSupportFragmentManager().findFragmentById(R.id.frame1).getView();
        int[] at = new int[2];
        home.getLocationInWindow(at);
        draw(activity.getWindow().getDecorView(), at[0] + 50, at[1] + 100, at[0] + 150, at[1] + 100,
                at[0] + 150, at[1] + 200, at[0] + 50, at[1] + 200);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_frag) instanceof PlayerSettingsFragment);
    }

    @Test
    public void scaleTableChangesTheBrowserRowSize() {
        FragmentExplorer home = (FragmentExplorer) activity.getSupportFragmentManager().findFragmentById(R.id.frame1);
        assertEquals(64, home.adapter.getScaleTable().iconHeight);
        // The first storage of the browser drawer is opened; its menu offers the row layouts.
        RecyclerView storages = activity.findViewById(R.id.recycler_view_drawer_browser);
        storages.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        click(home.getView(), R.id.image_button_menu);
        home.onMenuItemClick(home.primaryTint.getMenu().findItem(R.id.menu_change_layout));
        ShadowLooper.idleMainLooper();
        Fragment tables = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(tables instanceof ScaleListFragment);
        RecyclerView list = tables.getView().findViewById(R.id.recycler_view_scale_list);
        list.scrollToPosition(3);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        ShadowLooper.idleMainLooper();

        // The browser's rows now take their sizes from the large table (96 dp artwork), kept for
        // the next start.
        assertEquals(96, home.adapter.getScaleTable().iconHeight);
        assertEquals(String.valueOf(home.adapter.getScaleTable().keyIndex), AppHelper.getPrefString("layoutType", null));
    }

    @Test
    public void replayGainAndLimiterReachThePlayingEngine() throws Exception {
        TaskMediaPlayer player = play();
        View screen = openSettings().getView();
        click(screen, R.id.check_box_limiter);
        click(screen, R.id.text_view_replay_gain_without);
        AlertDialog gain = dialog("preampgain");
        for (int i = 0; i < 30; i++) {
            gain.findViewById(R.id.minusButton).performClick();
        }
        gain.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Choosing a mode applies it at once to the playing file; having no gain tags, it gets the
        // preamp for files without them as input gain, and the limiter is off as set.
        click(screen, R.id.radio_replay_gain_track);
        run(300);
        // The engine's effect sits on the session its output plays in.
        DynamicsProcessing effect = player.engine.dynamics;
        assertEquals(player.engine.audioSessionId, player.engine.engine.audioTrack.getAudioSessionId());
        assertTrue(effect.getEnabled());
        assertEquals(-3f, effect.getInputGainByChannelIndex(0), 0.001f);
        assertFalse(effect.getLimiterByChannelIndex(0).isEnabled());
        // Off again: the effect is switched off.
        click(screen, R.id.radio_replay_gain_off);
        run(300);
        assertFalse(effect.getEnabled());
    }

    @Test
    public void playbackOptionsSetOnTheScreenSteerTheService() throws Exception {
        // Pause is off (the default; the settings live once per process, so an earlier test's is undone).
        AppHelper.getSaveData().setBooleanChanged("pause_enable", false);
        View screen = openSettings().getView();
        click(screen, R.id.text_view_autorewind_stop);
        AlertDialog rewind = dialog("edit_skip");
        rewind.findViewById(R.id.button_1).performClick();
        rewind.findViewById(R.id.button_0).performClick();
        rewind.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        click(screen, R.id.button_time_stretch_on);
        click(screen, R.id.check_box_notification_speed);
        click(screen, R.id.image_button_back);

        TaskMediaPlayer player = play();
        // With the built-in time stretch instead of the system's, the output gets the fixed 4x
        // buffer (2x with the system's at normal speed).
        assertEquals(4, PlaybackEngine2.bufferMultiplier);
        View shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(2).bigContentView.apply(app, null);
        assertEquals(View.GONE, shown.findViewById(R.id.notification_speed_1).getVisibility());
        service.withIntent(new Intent("jp.gr.java_conf.dbit.radioplayer.ACTION_COMMAND", null, app, AppService.class)
                .putExtra("command", "seek").putExtra("position", 30)).startCommand(0, 1);
        run(300);
        // With pause off the play button stops, and the stop rewinds by 10 s.
        shown.findViewById(R.id.notification_aplayPause).performClick();
        await(PlaybackState2.Stopped);
        assertEquals(20000, HistoryDatabase.instance.getPosition(player.path), 1000);
    }

    /**
     * ADTS AAC (8 kHz mono) whose frames each carry 2048 bytes, which the decoder set here gives
     * as they are: 128 ms of 16-bit PCM a frame. 3.1 s of sound, 10.2 s of silence (zeros) from
     * 3072 ms to 13312 ms, then 9.7 s of sound.
     */
    private static byte[] soundSilenceSound() {
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(2048, 2048, (in, out) -> out.put(in)));
        int frame = 7 + 2048;
        byte[] header = {(byte) 0xFF, (byte) 0xF1, 0x6C, (byte) (0x40 | frame >> 11), (byte) (frame >> 3), (byte) ((frame & 7) << 5 | 0x1F), (byte) 0xFC};
        byte[] data = new byte[frame * 180];
        for (int i = 0; i < 180; i++) {
            System.arraycopy(header, 0, data, i * frame, header.length);
            if (i < 24 || i >= 104) {
                Arrays.fill(data, i * frame + 7, (i + 1) * frame, (byte) 0x10);
            }
        }
        return data;
    }

    /** Waits (up to 20 s) until the position reaches ms; returns the wall time that took, in ms. */
    private long untilPosition(long ms) {
        long start = System.nanoTime();
        while (PlaybackEngine2.positionUs < ms * 1000L && System.nanoTime() - start < 20_000_000_000L) {
            run(20);
        }
        assertTrue("position " + PlaybackEngine2.positionUs / 1000, PlaybackEngine2.positionUs >= ms * 1000L);
        return (System.nanoTime() - start) / 1_000_000L;
    }

    @Test
    public void silentSkipPassesOverTheSilence() throws Exception {
        SettingsManager saved = AppHelper.getSaveData();
        saved.setBooleanChanged("use_silent_skip", false);
        saved.setFloat("silent_skip_threshold", 1.0f);
        saved.setFloat("silent_skip_duration", 0.5f);
        View screen = openSettings().getView();
        click(screen, R.id.check_box_silent_skip);
        click(screen, R.id.image_button_back);
        assertTrue(saved.getBoolean("use_silent_skip"));
        long[] silentBytes = {0};
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> silentBytes[0] += data[0] == 0 ? data.length : 0);

        TaskMediaPlayer player = play("skip.aac", soundSilenceSound());
        untilPosition(2000);
        // From 2 s to the sound after the silence would take 11.3 s at real pace.
        long took = untilPosition(13400);
        assertTrue("took " + took + " ms", took < 6000);
        // Of the silence only its first 0.5 s (four 128 ms buffers) reached the output.
        assertEquals(4 * 2048, silentBytes[0]);
        // The sound after it plays on.
        long at = PlaybackEngine2.positionUs / 1000;
        untilPosition(at + 500);
        assertEquals(4 * 2048, silentBytes[0]);
        assertEquals(PlaybackState2.Playing, player.currentState);
    }

    @Test
    public void fastForwardStopsAtASilentPartWhenSearchIsOn() throws Exception {
        SettingsManager saved = AppHelper.getSaveData();
        saved.setBooleanChanged("use_silent_skip", false);
        saved.setBooleanChanged("use_silent_search", false);
        saved.setFloat("silent_threshold", 1.0f);
        saved.setFloat("silent_duration", 1.2f);
        // The player's next button is bound to fast forward.
        saved.setString("mediaplayer_button_cmd", "prev_skip,next_skip,prev_skip,next_ffw");
        View screen = openSettings().getView();
        click(screen, R.id.check_box_silent_search);
        click(screen, R.id.image_button_back);
        assertTrue(saved.getBoolean("use_silent_search"));

        TaskMediaPlayer player = play("search.aac", soundSilenceSound());
        PlaybackEngine engine = player.engine.engine;
        untilPosition(500);
        long start = System.nanoTime();
        service.withIntent(new Intent("jp.gr.java_conf.dbit.radioplayer.ACTION_COMMAND", null, app, AppService.class)
                .putExtra("command", "next")).startCommand(0, 1);
        AppHarness.waitFor(app, service, () -> !engine.fastForward);
        // The 3.8 s up to where 1.2 s of silence were seen passed much faster than real time.
        long took = (System.nanoTime() - start) / 1_000_000L;
        assertTrue("took " + took + " ms", took < 2500);
        run(300);
        long at = PlaybackEngine2.positionUs / 1000;
        assertTrue("position " + at, at >= 3072 + 1200 && at < 13312);
        // Then it plays on at normal pace.
        took = untilPosition(at + 1000);
        assertTrue("took " + took + " ms", took > 700);
        assertFalse(engine.fastForward);
        assertTrue(PlaybackEngine2.positionUs / 1000 < at + 2000);
    }
}
