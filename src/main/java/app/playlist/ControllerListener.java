/*
 * Ends the action mode on screen once its bar has faded out. The bar is hidden and emptied, its
 * popup is dismissed, and the fade animation is released. The content root is then asked to apply
 * its insets again.
 */
package app.playlist;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

/**
 * Animation listener of PlaylistController's action-mode wrapper. Kind 2: the action-mode bar
 * faded out, so it is hidden, its popup dismissed and the content insets applied again.
 */
public final class ControllerListener extends ViewPropertyAnimatorListenerAdapter {

    public final PlaylistController owner;
    public final int kind;

    public ControllerListener(PlaylistController owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(View view) {
        // Other kinds, or a state that is not an ActivityDelegate, leave everything as it is.
        if (kind != 2 || !(owner.state instanceof ActivityDelegate)) {
            return;
        }
        ActivityDelegate delegate = (ActivityDelegate) owner.state;
        if (delegate.actionModeView != null) {
            delegate.actionModeView.setVisibility(View.GONE);
            if (delegate.actionModeView instanceof ViewGroup) {
                ((ViewGroup) delegate.actionModeView).removeAllViews();
            }
        }
        if (delegate.actionModePopup != null) {
            delegate.actionModePopup.dismiss();
        }
        // Clears the listener and the field, so the delegate keeps no finished fade that could
        // call back here.
        if (delegate.fadeAnimation != null) {
            delegate.fadeAnimation.setListener(null);
            delegate.fadeAnimation = null;
        }
        // Insets follow the action mode, so the root is laid out again now that the bar is gone.
        if (delegate.contentRoot != null) {
            ViewCompat.requestApplyInsets(delegate.contentRoot);
        }
    }
}
