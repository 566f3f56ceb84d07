package app.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The gesture engine of a gesture layout (GestureableFrameLayout / GestureableLinearLayout). The
 * layout offers every touch to handleTouchEvent before its children see it, and feeds the
 * detector from its own onTouchEvent (single tap, double tap).
 *
 * A touch is drawn as strokes: each time the finger has travelled strokeLength in one of the four
 * directions a GestureType is recognised, and a change of direction adds the next one, so an L
 * drawn right then down gives [RIGHT, DOWN]. On the first stroke the children get ACTION_CANCEL
 * through touchTarget and the rest of the touch is kept by the engine (dispatched). The callback
 * hears of the strokes so far with onGesturesCleared(list) (null clears the display), of the whole
 * gesture with onGestureDetected(list) when the finger lifts, and of a long press (GestureRunnable
 * mode 0). A finger resting for holdTimeout after a stroke abandons the gesture (GestureRunnable
 * mode 1).
 *
 * hitCheckCallback picks the TouchMode of each touch at its start: DISABLE leaves the touch to the
 * children; SCROLL (over a scrolling view) leaves it to them too when it starts vertically, and
 * calls onScrollMoved when a gesture takes it over so the list stops scrolling; ENABLE takes every
 * stroke and also reports long presses.
 */
public final class AppRegistry {

    /** Shared table of the gesture engine (read by callers to make sure the class is loaded). */
    public static final LinkedHashMap map = new LinkedHashMap();
    public static final LinkedHashMap registry = map;
    public static final LinkedHashMap gestureMap = map;
    public static final LinkedHashMap actionMap = map;

    public final GestureDetector detector;
    public GestureCallback callback;
    public TouchModeResolver hitCheckCallback;
    /** Gets ACTION_CANCEL when the engine takes a touch over, and single taps (layout's click). */
    public TouchTarget touchTarget;
    /** The video screen's tap handler; a confirmed single tap toggles its controls. */
    public VideoHost singleTapCallback;
    /** The down event of the touch in progress, null when no touch is tracked. */
    public MotionEvent pendingEvent;
    /** The strokes recognised so far in this touch. */
    public final ArrayList<GestureType> gestures = new ArrayList<>();
    /** True while the touch in progress is tracked for strokes. */
    public boolean active;
    /** True once the engine has taken the touch over; its remaining events are consumed. */
    public boolean dispatched;

    public final float strokeLength;
    public final int touchSlop;
    public final long longPressTimeout;
    public final long holdTimeout = 1500L;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final GestureRunnable longPressTask = new GestureRunnable(this, 0);
    public final GestureRunnable abandonTask = new GestureRunnable(this, 1);

    private TouchMode touchMode = TouchMode.ENABLE;
    private float anchorX;
    private float anchorY;

    public AppRegistry(Context context) {
        this.detector = new GestureDetector(context, new GestureListener(this, 0));
        this.strokeLength = context.getResources().getDisplayMetrics().density * 40f;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.longPressTimeout = ViewConfiguration.getLongPressTimeout();
    }

    /** Returns true when the event is consumed by the gesture and must not reach the children. */
    public final boolean handleTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onDown(event);
            case MotionEvent.ACTION_MOVE:
                return onMove(event);
            case MotionEvent.ACTION_UP:
                return onUp();
            case MotionEvent.ACTION_CANCEL:
                boolean consumed = dispatched;
                boolean shown = !gestures.isEmpty();
                reset();
                if (shown && callback != null) {
                    callback.onGesturesCleared(null);
                }
                return consumed;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger is not a gesture: the touch goes back to the children.
                if (active && !dispatched) {
                    handler.removeCallbacks(longPressTask);
                    active = false;
                }
                return dispatched;
            default:
                return dispatched;
        }
    }

    private boolean onDown(MotionEvent event) {
        reset();
        TouchModeResolver resolver = hitCheckCallback;
        touchMode = resolver != null ? resolver.resolveTouchMode(event) : TouchMode.ENABLE;
        if (touchMode == null || touchMode == TouchMode.DISABLE) {
            return false;
        }
        pendingEvent = MotionEvent.obtain(event);
        active = true;
        anchorX = event.getX();
        anchorY = event.getY();
        if (touchMode == TouchMode.ENABLE) {
            handler.postDelayed(longPressTask, longPressTimeout);
        }
        // The down event always reaches the children, so taps and clicks work as usual.
        return false;
    }

    private boolean onMove(MotionEvent event) {
        MotionEvent down = pendingEvent;
        if (!active || down == null) {
            return dispatched;
        }
        float x = event.getX();
        float y = event.getY();
        if (gestures.isEmpty()) {
            float movedX = x - down.getX();
            float movedY = y - down.getY();
            if (Math.abs(movedX) < touchSlop && Math.abs(movedY) < touchSlop) {
                return dispatched;
            }
            handler.removeCallbacks(longPressTask);
            if (dispatched) {
                // A long press has taken this touch: no strokes after it.
                return true;
            }
            if (touchMode == TouchMode.SCROLL && Math.abs(movedY) > Math.abs(movedX)) {
                // A vertical start over a scrolling view is the view's own scroll.
                active = false;
                return false;
            }
        }
        float dx = x - anchorX;
        float dy = y - anchorY;
        GestureType stroke = null;
        if (Math.abs(dx) >= strokeLength && Math.abs(dx) >= Math.abs(dy)) {
            stroke = dx > 0 ? GestureType.RIGHT : GestureType.LEFT;
        } else if (Math.abs(dy) >= strokeLength && Math.abs(dy) > Math.abs(dx)) {
            stroke = dy > 0 ? GestureType.DOWN : GestureType.UP;
        }
        if (stroke == null) {
            return dispatched;
        }
        anchorX = x;
        anchorY = y;
        if (gestures.isEmpty()) {
            takeOver(down);
            if (touchMode == TouchMode.SCROLL && callback != null) {
                callback.onScrollMoved(dx, dy);
            }
        }
        if (gestures.isEmpty() || gestures.get(gestures.size() - 1) != stroke) {
            gestures.add(stroke);
            if (callback != null) {
                callback.onGesturesCleared(new ArrayList<>(gestures));
            }
        }
        handler.removeCallbacks(abandonTask);
        handler.postDelayed(abandonTask, holdTimeout);
        return true;
    }

    private boolean onUp() {
        boolean consumed = dispatched;
        ArrayList<GestureType> done = active ? new ArrayList<>(gestures) : new ArrayList<GestureType>();
        reset();
        if (!done.isEmpty() && callback != null) {
            callback.onGestureDetected(done);
        }
        return consumed;
    }

    /** The children drop the touch they were given; from now on the engine keeps it. */
    private void takeOver(MotionEvent down) {
        if (dispatched) {
            return;
        }
        MotionEvent cancelEvent = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_CANCEL, down.getX(), down.getY(), 0);
        TouchTarget target = touchTarget;
        if (target != null) {
            target.dispatchTouchEvent(cancelEvent);
        }
        cancelEvent.recycle();
        dispatched = true;
    }

    /** Forgets the touch in progress (the flags, the strokes and the pending tasks). */
    public final void reset() {
        handler.removeCallbacks(longPressTask);
        handler.removeCallbacks(abandonTask);
        if (pendingEvent != null) {
            pendingEvent.recycle();
        }
        pendingEvent = null;
        gestures.clear();
        active = false;
        dispatched = false;
    }
}
