/*
 * Robolectric tests of the player panel's buttons and the editors that change them. Before each
 * test, open() binds AppService, builds MainActivity and finds the PlayerFragment panel. Tests
 * that check transport commands call sessionCommands() first; it gives the Router shadow a new
 * PlayerSessionCallback on the service and clears the shared log, so Router records each command
 * and then runs it. The dialog tests look up a DialogFragment by tag through dialog(), click its
 * keys with press() or clickLabel(), and close it with ok(). They then check the values stored in
 * SettingsManager and the panel's views.
 */
package app.chapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.session.MediaController;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.databinding.PanelBinding;
import app.dialog.PlayerAction;
import app.dialog.SettingsManager;
import app.media.PlayerSessionCallback;
import app.overlay.AppHelper;
import jp.gr.java_conf.dbit.radioplayer.AppHarness;
import jp.gr.java_conf.dbit.radioplayer.MainActivity;
import jp.gr.java_conf.dbit.radioplayer.R;
import jp.gr.java_conf.dbit.service.AppService;

/** The player panel on the main screen: its buttons reach AppService, its editors change what they do. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerPanelTest.Router.class)
public class PlayerPanelTest {
    /**
     * Filled by open() before each test; panel is the fragment in the activity's
     * fragment_container_view.
     */
    Application app;
    AppService service;
    MainActivity activity;
    PlayerFragment panel;

    @Before
    public void open() throws Exception {
        app = RuntimeEnvironment.getApplication();
        service = AppHarness.bindAppService(app).get();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        panel = (PlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
    }

    /**
     * Returns the first child whose text matches exactly. Every child is cast to TextView, so the
     * row must hold only text views; a missing label fails the test with its name.
     */
    View child(ViewGroup row, String text) {
        for (int i = 0; i < row.getChildCount(); i++) {
            if (((TextView) row.getChildAt(i)).getText().toString().equals(text)) {
                return row.getChildAt(i);
            }
        }
        throw new AssertionError("no " + text);
    }

    /**
     * The system's part between a media controller and AppService's session: each transport command
     * is noted and handed to the service's session callback.
     */
    @Implements(MediaController.TransportControls.class)
    public static class Router {
        /**
         * Static because Robolectric makes the shadow instances; the log lasts across tests until
         * sessionCommands() clears it.
         */
        static final List<String> seen = new ArrayList<>();
        /**
         * sessionCommands() must set this before any button is pressed, as every transport method
         * calls it.
         */
        static MediaSessionCompat.Callback session;

        @Implementation protected void play() { seen.add("play"); session.onPlay(); }
        @Implementation protected void stop() { seen.add("stop"); session.onStop(); }
        @Implementation protected void rewind() { seen.add("rewind"); session.onRewind(); }
        @Implementation protected void fastForward() { seen.add("fastForward"); session.onFastForward(); }
        @Implementation protected void skipToNext() { seen.add("next"); session.onSkipToNext(); }
        @Implementation protected void skipToPrevious() { seen.add("previous"); session.onSkipToPrevious(); }
        @Implementation protected void seekTo(long ms) { seen.add("seek " + ms); session.onSeekTo(ms); }
        /**
         * Logs the action with its value, read from "sec" for skip and "speed_value" otherwise;
         * for example, "skip 300".
         */
        @Implementation protected void sendCustomAction(String action, Bundle extras) {
            seen.add(action + " " + extras.get(action.equals("skip") ? "sec" : "speed_value"));
            session.onCustomAction(action, extras);
        }
    }

    /**
     * A fresh callback per test ties the commands to this test's service; the returned list is the
     * live log.
     */
    List<String> sessionCommands() {
        Router.session = new PlayerSessionCallback(service);
        Router.seen.clear();
        return Router.seen;
    }

    @Test
    public void panelButtonsSendTheirCommandsToTheService() {
        List<String> seen = sessionCommands();
        PanelBinding b = panel.binding;
        for (View button : new View[] {b.imageButtonPlay, b.imageButtonStop, b.imageButtonTrackPrev, b.imageButtonFastRewind,
                b.imageButtonFastForward, b.imageButtonTrackNext}) {
            button.performClick();
        }
        // "+5m" is logged as 300 seconds and "-15s" as -15, which shows the labels are turned into
        // seconds.
        child(b.layoutSkip, "+5m").performClick();
        child(b.layoutSkip, "-15s").performClick();
        child(b.layoutSpeed, "1.10").performClick();
        ShadowLooper.idleMainLooper();
        // The log order follows the click order; each image button maps to one transport method,
        // so TrackPrev logs "previous" and FastRewind logs "rewind".
        assertEquals(Arrays.asList("play", "stop", "previous", "rewind", "fastForward", "next", "skip 300", "skip -15", "speed 1.1"), seen);
        assertEquals(1.1f, AppHelper.getSaveData().getFloat("speed"), 0f);
        assertTrue(((CheckBox) child(b.layoutSpeed, "1.10")).isChecked());
    }

    @Test
    public void seekBarSeeksWhilePlaying() {
        List<String> seen = sessionCommands();
        // Gives the panel a current file and a playing state before the drag.
        panel.currentPath = "/a.wav";
        panel.onPlaybackStateChanged(new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PLAYING, 1000, 1f).build());
        // With max 600, progress 90 stands for 90 s; the drag's end sends a seek to 90000 ms.
        panel.binding.seekBar.setMax(600);
        SeekBar bar = panel.binding.seekBar;
        ShadowSeekBar drag = shadowOf(bar);
        drag.getOnSeekBarChangeListener().onStartTrackingTouch(bar);
        bar.setProgress(90);
        drag.getOnSeekBarChangeListener().onProgressChanged(bar, 90, true);
        drag.getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("seek 90000"), seen);
    }

    /**
     * Idles first so the pending fragment transaction commits and the tagged dialog can be found.
     */
    Dialog dialog(String tag) {
        ShadowLooper.idleMainLooper();
        DialogFragment shown = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, shown);
        return shown.getDialog();
    }

    void press(Dialog dialog, int... ids) {
        for (int id : ids) {
            dialog.findViewById(id).performClick();
        }
    }

    /**
     * Idles after the click so what the button starts has run before the test checks it.
     */
    void ok(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void speedKeypadReplacesAddsAndRemovesPresets() {
        SettingsManager settings = AppHelper.getSaveData();
        // A long press on a speed preset opens its keypad, which edits that preset.
        child(panel.binding.layoutSpeed, "1.50").performLongClick();
        Dialog pad = dialog("edit speed");
        // The point key, button_10, falls between the 2 and the 5, giving 2.5.
        press(pad, R.id.button_2, R.id.button_10, R.id.button_5);
        assertEquals("2.5", ((TextView) pad.findViewById(R.id.content)).getText().toString());
        ok(pad, DialogInterface.BUTTON_POSITIVE);
        // 1.50 is replaced by 2.50, and the four presets are still stored in ascending order.
        assertEquals("1.00,1.10,1.25,2.50", settings.getString("speed_preset"));
        assertEquals(4, panel.binding.layoutSpeed.getChildCount());
        // Out of range: 9 is held to the top speed, 4.00, here added as a new preset.
        child(panel.binding.layoutSpeed, "1.10").performLongClick();
        pad = dialog("edit speed");
        press(pad, R.id.button_9);
        ok(pad, DialogInterface.BUTTON_NEUTRAL);
        assertEquals("1.00,1.10,1.25,2.50,4.00", settings.getString("speed_preset"));
        // Cleared to 0: the preset goes.
        child(panel.binding.layoutSpeed, "1.25").performLongClick();
        pad = dialog("edit speed");
        press(pad, R.id.button_ac);
        ok(pad, DialogInterface.BUTTON_POSITIVE);
        assertEquals("1.00,1.10,2.50,4.00", settings.getString("speed_preset"));
    }

    @Test
    public void skipKeypadTakesTheConfirmAndCancelKeys() {
        // A long press on a skip button opens the keypad tagged "skip edit" for that button.
        child(panel.binding.layoutSkip, "+5m").performLongClick();
        Dialog pad = dialog("skip edit");
        View keys = ((TimeDialog) activity.getSupportFragmentManager().findFragmentByTag("skip edit")).getContentView();
        // Keys reach the keypad's content view as key-up events; ENTER confirms and closes the
        // dialog.
        keys.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_2));
        keys.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        ShadowLooper.idleMainLooper();
        assertFalse(pad.isShowing());
        // The confirmed 2 has relabelled the button "+2m"; child() fails if no such label exists.
        child(panel.binding.layoutSkip, "+2m").performLongClick();
        pad = dialog("skip edit");
        keys = ((TimeDialog) activity.getSupportFragmentManager().findFragmentByTag("skip edit")).getContentView();
        keys.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_3));
        keys.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ESCAPE));
        ShadowLooper.idleMainLooper();
        assertFalse(pad.isShowing());
        // ESCAPE dropped the 3, so the button is still "+2m".
        child(panel.binding.layoutSkip, "+2m");
    }

    /**
     * Long-pressing fast-forward opens the "button edit" dialog; the second radio row picks the
     * command, and the keypad sets the seconds.
     */
    @Test
    public void longPressReassignsAButtonForThePlayMode() {
        panel.binding.imageButtonFastForward.performLongClick();
        Dialog editor = dialog("button edit");
        RadioGroup commands = editor.findViewById(2131231398);
        ((RadioButton) commands.getChildAt(1)).performClick();
        // The seconds keypad: sign, then 1 (minute).
        press(editor, 2131230850, 2131230832);
        ok(editor, DialogInterface.BUTTON_POSITIVE);
        SettingsManager settings = AppHelper.getSaveData();
        // After the edit, both comma-separated lists must be stored as a whole: the command names
        // and their seconds.
        assertEquals("prev_skip,next_skip,prev_skip,next_track", settings.getString("mediaplayer_button_cmd"));
        assertEquals("-300,900,-60,-60,0", settings.getString("mediaplayer_button_sec"));
    }

    @Test
    public void sleepTimerSendsItsTimeAndThePanelShowsTheEnd() {
        panel.dispatchOrder(PlayerAction.SLEEP_TIMER);
        Dialog timer = dialog("sleeptimer");
        ViewGroup presets = timer.findViewById(R.id.flexbox_presets);
        // Empties the queue of started services so that the next one read is the timer's.
        while (shadowOf(app).getNextStartedService() != null) { }
        // Preset tags hold the seconds: "sleep:1800" sends sleep_time 1800, which is 30 minutes,
        // and closes the dialog.
        presets.findViewWithTag("sleep:1800").performClick();
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals("player_sleep", sent.getStringExtra("command"));
        assertEquals(1800, sent.getIntExtra("sleep_time", -1));
        assertFalse(timer.isShowing());
        // The player's state broadcast carries the end time to the panel.
        Bundle state = new Bundle();
        state.putString("state", "Playing");
        state.putString("sleep", "23:30");
        app.sendBroadcast(new Intent("jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAYER_UPDATE").setPackage(app.getPackageName()).putExtras(state));
        ShadowLooper.idleMainLooper();
        assertEquals("23:30", panel.binding.textSleep.getText().toString());
        // The "sleep" extra in the update broadcast sets both the shown end time and the panel's
        // active flag.
        assertTrue(panel.sleepActive);
        // At the end of the file.
        panel.dispatchOrder(PlayerAction.SLEEP_TIMER);
        ((ViewGroup) dialog("sleeptimer").findViewById(R.id.flexbox_presets)).findViewWithTag("sleep:0").performClick();
        // Preset "sleep:0" sends a time of 0, the setting that stops playback at the end of the
        // file.
        assertEquals(0, shadowOf(app).getNextStartedService().getIntExtra("sleep_time", -1));
    }

    @Test
    public void volumeCapAndAppVolumeAreStoredAndAnnounced() {
        panel.dispatchOrder(PlayerAction.SLEEP_TIMER);
        Dialog timer = dialog("sleeptimer");
        ((CheckBox) timer.findViewById(R.id.check_volume_enable)).performClick();
        SeekBar cap = timer.findViewById(R.id.seek_bar_volume_app);
        // The cap starts at 30, and the down button lowers it by one, to 29.
        cap.setProgress(30);
        timer.findViewById(R.id.button_down).performClick();
        SettingsManager settings = AppHelper.getSaveData();
        assertTrue(settings.getBoolean("sleep_volume_enable"));
        // The cap is stored, shown as "29 / 100", and announced by the last broadcast, the
        // app-volume override.
        assertEquals(29, settings.getInt("sleep_volume_app"));
        assertEquals("29 / 100", ((TextView) timer.findViewById(R.id.text_volume_value)).getText().toString());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("jp.gr.java_conf.dbit.radioplayer.BROADCAST_APP_VOLUME_OVERRIDE", sent.get(sent.size() - 1).getAction());
        // The volume dialog steps the app volume itself.
        int volume = settings.getInt("app_volume");
        // The volume dialog's decrease2 button lowers the stored app_volume by one step.
        panel.dispatchOrder(PlayerAction.VOLUME);
        Dialog dialog = dialog("volume");
        dialog.findViewById(R.id.decrease2_volume).performClick();
        assertEquals(volume - 1, settings.getInt("app_volume"));
        assertEquals((volume - 1) + " / 100", ((TextView) dialog.findViewById(R.id.volume_title_2)).getText().toString());
    }

    /**
     * A long press on 1.00 opens its keypad.
     */
    @Test
    public void eachKeypadDigitEntersItsOwnDigit() {
        child(panel.binding.layoutSpeed, "1.00").performLongClick();
        Dialog speed = dialog("edit speed");
        int[] keys = {R.id.button_0, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4,
                R.id.button_5, R.id.button_6, R.id.button_7, R.id.button_8, R.id.button_9};
        TextView shown = speed.findViewById(R.id.content);
        // After each press the field holds only that digit; for example, pressing 1 after 0 shows
        // "1", not "01".
        for (int digit = 0; digit <= 9; digit++) {
            press(speed, keys[digit]);
            assertEquals(String.valueOf(digit), shown.getText().toString());
        }
        panel.dispatchOrder(PlayerAction.SLEEP_TIMER);
        Dialog timer = dialog("sleeptimer");
        ((ViewGroup) timer.findViewById(R.id.flexbox_presets)).findViewWithTag("sleep:-2").performClick();
        ViewGroup pad = timer.findViewById(R.id.layout_numpad);
        TextView minutes = timer.findViewById(R.id.content);
        // C clears the sleep keypad before each digit, so the minutes text must start with that
        // digit and a space.
        for (int digit = 0; digit <= 9; digit++) {
            clickLabel(pad, "C");
            clickLabel(pad, String.valueOf(digit));
            assertTrue(minutes.getText().toString(), minutes.getText().toString().startsWith(digit + " "));
        }
    }

    /**
     * Clicks the view whose whole text equals label, and fails the test if there is none.
     */
    static void clickLabel(ViewGroup group, String label) {
        ArrayList<View> found = new ArrayList<>();
        // This search matches views whose text contains label, ignoring case, so "1" would also
        // find "10".
        group.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            // Only an exact match is clicked, so a key such as "10" is never pressed in place of
            // "1".
            if (((TextView) v).getText().toString().equals(label)) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no key " + label);
    }
}
