/*
 * Slides a view of the overlay layout vertically when run. Mode 0 animates it back to translationY
 * 0; any other mode moves it up by its full height, so a 56-pixel view ends at −56.
 */
package app.handlers;

import appcompat.ActionBarOverlayLayout;

public final class OverlayAnimator implements Runnable {
    public final ActionBarOverlayLayout layout;
    public final int mode;

    public OverlayAnimator(ActionBarOverlayLayout actionBarOverlayLayout, int i) {
        this.mode = i;
        this.layout = actionBarOverlayLayout;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ActionBarOverlayLayout actionBarOverlayLayout = this.layout;
                actionBarOverlayLayout.h();
                actionBarOverlayLayout.N = actionBarOverlayLayout.u.animate().translationY(0.0f).setListener(actionBarOverlayLayout.O);
                return;
            default:
                ActionBarOverlayLayout actionBarOverlayLayout2 = this.layout;
                actionBarOverlayLayout2.h();
                // The height is read when the runnable runs, not when it is built. A view not yet
                // measured reports 0 and so does not move.
                actionBarOverlayLayout2.N = actionBarOverlayLayout2.u.animate().translationY(-actionBarOverlayLayout2.u.getHeight()).setListener(actionBarOverlayLayout2.O);
                return;
        }
    }
}
