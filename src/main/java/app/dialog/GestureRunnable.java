/*
 * Cancels a touch held in an AppRegistry by building an ACTION_CANCEL at the pending event's
 * position, sending it to the registry's touch target and marking the registry dispatched. Mode 0
 * follows the cancel with a long-press report at the same point. Other modes first reset the
 * registry's gesture state and tell the callback the gestures were cleared. Either mode does
 * nothing when no event is pending.
 */
package app.dialog;

import android.view.MotionEvent;

import jp.gr.java_conf.dbit.common.GestureableLinearLayout;

public final class GestureRunnable implements Runnable {
    public final int mode;

    public final AppRegistry owner;
    public GestureRunnable(AppRegistry owner, int mode) {

        this.mode = mode;
        this.owner = owner;
    }


    @Override
    public final void run() {
        AppRegistry owner = this.owner;
        switch (mode) {
            case 0:
                // 単一 MotionEvent を CANCEL に変換
                MotionEvent pendingEvent = owner.pendingEvent;
                // The cancel has downTime, eventTime and metaState of 0 and copies only X and Y
                // from the pending event.
                if (pendingEvent != null) {
                    int mask = GestureableLinearLayout.DEFAULT_FLAGS;
                    MotionEvent cancelEvent = MotionEvent.obtain(
                            0L,
                            0L,
                            3 /* ACTION_CANCEL */,
                            pendingEvent.getX(),
                            pendingEvent.getY(),
                            0 /* metaState=0 */
                    );
                    TouchTarget target = owner.touchTarget;
                    if (target != null) {
                        target.dispatchTouchEvent(cancelEvent);
                    }

                    // フラグを ON
                    owner.dispatched = true;

                    // LongPress コールバック
                    GestureCallback callback = owner.callback;
                    // Called after the cancel is sent and dispatched is set, with the
                    // still-pending event's coordinates; pendingEvent itself stays in place in
                    // this mode.
                    if (callback != null) {
                        callback.onLongPress(pendingEvent.getX(), pendingEvent.getY());
                    }
                }
                break;
            default:
                MotionEvent pendingEvent1 = owner.pendingEvent;
                // The event is read into a local before pendingEvent is nulled, so its coordinates
                // are still there for the cancel built below.
                if (pendingEvent1 != null) {
                    int mask = GestureableLinearLayout.DEFAULT_FLAGS;

                    // 強制的に状態初期化
                    owner.active = false;
                    owner.pendingEvent = null;
                    owner.gestures.clear();
                    GestureCallback cb = owner.callback;
                    // Passes null rather than a list, so implementations of onGesturesCleared must
                    // accept a null argument.
                    if (cb != null) {
                        cb.onGesturesCleared(null);
                    }

                    // 単一 MotionEvent を CANCEL に変換
                    MotionEvent cancelEvent = MotionEvent.obtain(
                            0L,
                            0L,
                            3 /* ACTION_CANCEL */,
                            pendingEvent1.getX(),
                            pendingEvent1.getY(),
                            0 /* metaState=0 */
                    );
                    // タッチターゲットへ転送
                    TouchTarget target1 = owner.touchTarget;
                    if (target1 != null) {
                        target1.dispatchTouchEvent(cancelEvent);
                    }

                    // フラグを ON
                    owner.dispatched = true;
                }
                break;
        }
    }
}
