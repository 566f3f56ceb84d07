package app.player2;

import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.dialog.SettingsManager;
import app.media.PlaybackState2;
import json.JsonCodec;

public final class AppState {
    public static WeakReference activityRef;
    public static final boolean active;
    public static final ArrayList cueList = new ArrayList();
    public static final AppState INSTANCE;
    public static JsonCodec manager;
    public static SharedPreferences prefs;
    public static PlaybackState2 status;
    // Preference key
    public static final String ignorePlayPressTimeKey;
    public boolean enabled;
    public SettingsManager player;
    public String title;

    static {
        active = true;
        status = PlaybackState2.Retrieving;
        INSTANCE = new AppState();
        ignorePlayPressTimeKey = "ignore_play_press_time";
    }
}
