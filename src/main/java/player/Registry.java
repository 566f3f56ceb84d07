package player;

import java.util.ArrayList;

import app.player2.AppState;

/**
 * The widgets read items only so that AppState (prefs, widget settings) is loaded before a widget's
 * settings are read; it is AppState's storage list.
 */
public final class Registry {
    public static final ArrayList items = AppState.items;

    private Registry() {
    }
}
