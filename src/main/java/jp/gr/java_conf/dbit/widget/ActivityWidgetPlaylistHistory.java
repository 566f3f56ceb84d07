/*
 * Opens the playlist history dialog in widget mode on top of an otherwise empty activity, and
 * hides the system bars each time the activity starts. onCreate sets up the shared app state from
 * the application context before the dialog is created. onStart uses WindowInsetsController on API
 * 30 and above, and on older versions hides the action bar and sets legacy system UI flags on the
 * decor view.
 */
package jp.gr.java_conf.dbit.widget;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import app.widget.CallbackLambda;

import checks.Check;

import com.google.android.gms.internal.consent_sdk.a_2;

import app.compat.window.WindowInsetsHelper;

import app.chapter.PlaylistLockDialog;

import java.util.ArrayList;

import app.player2.FragmentHostActivity;
import player.Registry;

import app.player2.AppState;

import app.playlist.ActionBarDelegate;

public final class ActivityWidgetPlaylistHistory extends FragmentHostActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // makes sure Registry is initialized before the app state is set up
        ArrayList items = Registry.items;
        // Uses the application context, not the activity, for state that is set up across the
        // whole app.
        Context context = getApplicationContext();
        Check.checkNotNullValue(context, "getApplicationContext(...)");
        AppState.initialize(context);

        PlaylistLockDialog dialog = new PlaylistLockDialog();
        Bundle args = new Bundle();
        // Tells the dialog it was opened from a widget and not from inside the app.
        args.putBoolean("widget_mode", true);
        dialog.setArguments(args);
        showDialogFragment(dialog, "playlist history", new CallbackLambda(this, 0));
    }

    @Override
    public void onStart() {
        super.onStart();

        // getInsetsController exists only from API 30, so older devices need the legacy path
        // below.
        if (Build.VERSION.SDK_INT >= 30) {
            WindowInsetsController insetsController = getWindow().getInsetsController();
            if (insetsController != null)
                WindowInsetsHelper.applyBarsBehavior(insetsController);
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            if (attributes != null)
                a_2.v(attributes);
            // Fetched again instead of reusing the earlier value, and null-checked each time.
            insetsController = getWindow().getInsetsController();
            if (insetsController != null)
                insetsController.hide(WindowInsets.Type.systemBars());
        } else {
            ActionBarDelegate delegate = getActionBarDelegate();
            // Checking hidden first means visibility is updated only once, even though onStart
            // runs on every return to the activity.
            if (delegate != null && !delegate.hidden) {
                delegate.hidden = true;
                delegate.updateVisibility(false);
            }
            View view = getWindow().getDecorView();
            Check.checkNotNullValue(view, "getDecorView(...)");
            view.setSystemUiVisibility(4871);
        }
    }
}
