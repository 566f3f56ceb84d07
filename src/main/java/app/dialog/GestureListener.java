/*
 * Routes GestureDetector callbacks to one of two owners chosen by mode: mode 0 treats target as an
 * AppRegistry and any other mode as a PlayerFragment. The callbacks that act cast target to that
 * type, so a mismatched pair throws ClassCastException on the first such event. For the registry,
 * raw single taps go to its touch target, confirmed single taps toggle the video controls, and
 * double taps are reported as DBLTAP. For the fragment, onDown records the press Y and onScroll
 * resizes the fragment's expand view from that anchor.
 */
package app.dialog;

import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import jp.gr.java_conf.dbit.radioplayer.VideoActivity;

import app.chapter.PlayerFragment;

import app.player2.FragmentHostActivity;

import app.player2.VideoGestureHandler;

import app.widget.util.AppHelper;

import app.databinding.PanelBinding;
import databinding.VideoBinding;

import app.collections.CollectionUtils;

public final class GestureListener implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    public final Object target;
    public final int mode;

    public GestureListener(Object target, int mode) {

        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        switch (this.mode) {
            case 0:
                return true;
            // Stores the press Y, truncated to int, as the anchor for onScroll's drag distance; it
            // is set only here, so every scroll event of one gesture measures from the same down
            // point.
            default:
                ((PlayerFragment) this.target).pendingFlag = (int) e.getY(0);
                return true;
        }
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        switch (this.mode) {
            case 0:
                return false;

            default:
                return false;
        }
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        switch (this.mode) {
            case 0:
                break;
            default:
                break;
        }
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        switch (this.mode) {
            case 0:
                return false;
            default:
                int newY = (int) e2.getY(0);
                PlayerFragment fragment = (PlayerFragment) this.target;
                // Height grows by how far the finger has moved up since the down: anchor 500,
                // current Y 450 and currentHeight 300 give deltaY 50 and newHeight 350. The result
                // is then clamped between the first and last expandStops entries, and an empty
                // list throws on get(0).
                int deltaY = fragment.pendingFlag - newY;
                int newHeight = fragment.currentHeight + deltaY;
                ArrayList<Integer> expandStops = fragment.expandStops;
                if (newHeight < ((Number) expandStops.get(0)).intValue())
                    newHeight = ((Number) expandStops.get(0)).intValue();
                if (newHeight > ((Number) CollectionUtils.last(expandStops)).intValue())
                    newHeight = ((Number) CollectionUtils.last(expandStops)).intValue();
                View expandViewLocal = fragment.expandView;
                android.view.ViewGroup.LayoutParams params = expandViewLocal.getLayoutParams();
                // Height is written only when layout params exist, but alpha is updated and a
                // layout requested either way.
                if (params != null) {
                    params.height = newHeight;
                    expandViewLocal.setLayoutParams(params);
                }
                fragment.updateAlpha(newHeight);
                expandViewLocal.requestLayout();
                return false;
        }
    }

    @Override
    public final void onShowPress(MotionEvent e) {
        switch (this.mode) {
            case 0:
                break;
            default:
                break;
        }
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        switch (this.mode) {
            case 0:
                // Forwards the raw single tap without waiting for double-tap confirmation; this
                // method returns false in every mode.
                AppRegistry player = (AppRegistry) this.target;
                TouchTarget playerTouchTarget = player.touchTarget;
                if (playerTouchTarget != null) {
                    playerTouchTarget.onSingleTap();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        switch (this.mode) {
            default:
                return true;
            case 0:
                // Runs only after the detector rules out a double tap; singleTapCallback must be a
                // VideoGestureHandler, whose activity's controls are toggled.
                VideoHost touchTarget = ((AppRegistry) this.target).singleTapCallback;
                if (touchTarget != null) {
                    VideoGestureHandler gestureHandler = (VideoGestureHandler) touchTarget;
                    int hosts = FragmentHostActivity.NO_REQUEST;
                    VideoActivity videoActivity = gestureHandler.activity;
                    VideoBinding videoBinding = videoActivity.binding;
                    // getVisibility() != 0 (View.VISIBLE) is true when the controls are hidden or
                    // gone, so hidden controls are shown and visible ones hidden.
                    boolean state = videoBinding.controls.getVisibility() != 0;
                    VideoActivity.setControlsVisible(videoActivity, state);
                    // On API 30 and later the system UI is also hidden on each toggle.
                    if (Build.VERSION.SDK_INT >= 30) {
                        videoActivity.hideSystemUi();
                    }
                }

        }
        return true;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        switch (this.mode) {
            case 0:
                return true;
            default:
                return true;
        }
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent event) {
        GestureType type = GestureType.DBLTAP;
        Object callback = this.target;
        int modeL = this.mode;
        int action = event.getAction();
        switch (modeL) {
            case 0:
                // Action 1 is ACTION_UP, so DBLTAP is reported once per double tap, on the second
                // release; the second tap's down and move events are consumed without a report.
                if (action == 1) {
                    AppRegistry registry = (AppRegistry) callback;
                    LinkedHashMap map = AppRegistry.gestureMap;
                    GestureCallback cb = registry.callback;
                    if (cb != null) {
                        cb.onGestureDetected(AppHelper.toSingletonList(type));
                    }
                }
                return true;
            default:
                // In fragment mode DBLTAP goes to the callback of the registry held by the panel's
                // root layout, not to this listener's target.
                if (action == 1) {
                    PanelBinding panelBinding = ((PlayerFragment) callback).binding;
                    List list = AppHelper.toSingletonList(type);
                    AppRegistry gesture = panelBinding.rootLayout.gesture;
                    GestureCallback cb = gesture.callback;
                    if (cb != null) cb.onGestureDetected(list);
                }
                return true;
        }
    }

}
