/*
 * Gesture listener for the gesture settings screen in which only a double tap has an effect. When
 * the finger lifts on the second tap, a one-element list holding DBLTAP goes to the owner's
 * command row if a command is pending, and to the gesture layer otherwise. onDown,
 * single-tap-confirmed and double-tap callbacks report the event as consumed. Scroll, fling and
 * single-tap-up report it as not consumed.
 */
package app.player2;

import checks.Check;

import android.view.MotionEvent;

import java.util.List;

/**
 * ジェスチャーリスナー
 */
public final class GestureHandler implements android.view.GestureDetector.OnGestureListener, android.view.GestureDetector.OnDoubleTapListener {
    public final app.player2.GestureSettingFragment owner;
    /**
     * May be null; a double tap with no pending command then does nothing.
     */
    public final jp.gr.java_conf.dbit.common.GestureableFrameLayout gestureLayer;

    public GestureHandler(app.player2.GestureSettingFragment owner, jp.gr.java_conf.dbit.common.GestureableFrameLayout gestureLayer) {
        this.owner = owner;
        this.gestureLayer = gestureLayer;
    }

    /**
     * タッチイベントの通知
     */
    @Override
    public boolean onDown(android.view.MotionEvent e) {
        Check.e(e, "event");
        return true;
    }

    /**
     * タッチイベントの自動通知
     *
     * @param e タッチイベント
     */
    @Override
    public void onShowPress(android.view.MotionEvent e) {
        // なにもしない
        Check.e(e, "e");
    }

    /**
     * タッチイベントの長押し
     *
     * @param e タッチイベント
     */
    @Override
    public void onLongPress(android.view.MotionEvent e) {
        Check.e(e, "e");
    }

    /**
     * スクロール
     *
     * @param e1            最初のタッチイベント
     * @param e2            現在のタッチイベント
     * @param distanceX     X方向の距離
     * @param distanceY     Y方向の距離
     */
    @Override
    public boolean onScroll(android.view.MotionEvent e1, android.view.MotionEvent e2, float distanceX, float distanceY) {
        Check.e(e2, "e2");
        return false;
    }

    /**
     * 単押しのリスナー
     */
    @Override
    public boolean onSingleTapUp(android.view.MotionEvent e) {

        Check.e(e, "e");
        return false;
    }

    /**
     * 単押しリスナー
     */
    @Override
    public boolean onSingleTapConfirmed(android.view.MotionEvent e) {
        Check.e(e, "e");

        // The single tap is consumed even though nothing is done with it.
        return true;
    }

	/**
     * ダブルタップリスナー
     *
     * @param e タッチイベント
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {

            Check.e(e, "e");

            return true;
        }

	/**
     * ダブルタップリスナーイベント
     *
     * @param e タッチイベント
     */
    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        Check.e(e, "e");

        // This callback receives the down, move and up events of the second tap. Acting only on
        // ACTION_UP reports each double tap once.
        int action = e.getAction();
        if (action != MotionEvent.ACTION_UP) {
            return true;
        }
        List types = java.util.Collections.singletonList(app.dialog.GestureType.DBLTAP);

            // pendingCommand is set when a row is clicked in FragmentClickListener.
            if (owner.pendingCommand != null) {
                owner.updateCommandRow(types);
            } else
            if (gestureLayer != null)
                gestureLayer.notifyList(types);
            return true;
        }

	/**
     * フリング
     *
     * @param e1            最初のタッチイベント
     * @param e2            現在のタッチイベント
     * @param velocityX     X方向の速度
     * @param velocityY     Y方向の速度
     */
    @Override
    public boolean onFling(android.view.MotionEvent e1, android.view.MotionEvent e2, float velocityX, float velocityY) {
        Check.e(e2, "e2");
        return false;
	}

}
