package app.playlist;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;

import androidx.appcompat.view.ActionMode;
import androidx.core.view.ViewPropertyAnimatorCompat;

/**
 * The action-mode state of an activity's compat delegate, as PlaylistController's action-mode
 * wrapper uses it: the mode, its bar view and popup, the bar's fade animation and the content
 * root whose insets follow the mode.
 */
public class ActivityDelegate {

    public Window window;
    public ViewGroup contentRoot;
    public ActionMode actionMode;
    public View actionModeView;
    public PopupWindow actionModePopup;
    public Runnable showPopupRunnable;
    public ViewPropertyAnimatorCompat fadeAnimation;

    /** Called when the action mode ended, so the delegate can bring its own views up to date. */
    public void updateState() {
    }
}
