/*
 * Routes a click to the gesture settings fragment: action 0 saves and closes, actions 1 and 2 open
 * the gesture type dialog for "common" and "video", and any other value opens it for "controller".
 */
package app.player2;

import android.view.View;

import checks.Check;

public final class SectionClickListener implements View.OnClickListener {
    /**
     * Fixed at construction, so every click on the view carrying this listener runs the same
     * branch.
     */
    public final int action;
    public final GestureSettingsFragment fragment;

    public SectionClickListener(GestureSettingsFragment gestureSettingsFragment, int i) {
        this.action = i;
        this.fragment = gestureSettingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Values outside 0 to 2, negatives included, fall through to the controller branch.
        switch (this.action) {
            case 0:
                GestureSettingsFragment gestureSettingsFragment = this.fragment;
                Check.checkNotNullParameter(gestureSettingsFragment, "this$0");
                gestureSettingsFragment.saveAndClose();
                break;
            case 1:
                GestureSettingsFragment gestureSettingsFragment2 = this.fragment;
                Check.checkNotNullParameter(gestureSettingsFragment2, "this$0");
                gestureSettingsFragment2.openGestureTypeDialog("common");
                break;
            case 2:
                GestureSettingsFragment gestureSettingsFragment3 = this.fragment;
                Check.checkNotNullParameter(gestureSettingsFragment3, "this$0");
                gestureSettingsFragment3.openGestureTypeDialog("video");
                break;
            default:
                GestureSettingsFragment gestureSettingsFragment4 = this.fragment;
                Check.checkNotNullParameter(gestureSettingsFragment4, "this$0");
                gestureSettingsFragment4.openGestureTypeDialog("controller");
                break;
        }
    }
}
