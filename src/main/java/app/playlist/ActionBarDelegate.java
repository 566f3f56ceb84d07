package app.playlist;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * An activity's support action bar as the full-screen code hides it: hidden is true once the bar
 * is hidden, and updateVisibility shows or hides it.
 */
public final class ActionBarDelegate {
    public final ActionBar actionBar;
    public boolean hidden;

    public ActionBarDelegate(ActionBar actionBar) {
        this.actionBar = actionBar;
        this.hidden = !actionBar.isShowing();
    }

    /** The delegate of activity's support action bar, or null when it has none. */
    public static ActionBarDelegate of(AppCompatActivity activity) {
        ActionBar bar = activity.getSupportActionBar();
        return bar != null ? new ActionBarDelegate(bar) : null;
    }

    public void updateVisibility(boolean visible) {
        if (visible) {
            actionBar.show();
        } else {
            actionBar.hide();
        }
    }
}
