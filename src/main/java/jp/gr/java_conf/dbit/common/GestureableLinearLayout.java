/*
 * LinearLayout counterpart of the gesture frame layout. Each non-null event passes through
 * gesture.handleTouchEvent first and falls back to normal dispatch only when that returns false.
 * onTouchEvent offers events to gesture.detector first. Callbacks are stored on the AppRegistry,
 * and double-tap and vertical-scroll callbacks are discarded.
 */
package jp.gr.java_conf.dbit.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import app.core.DispatchHolder;

import app.dialog.AppRegistry;
import dialog.DoubleTapCallback;
import app.dialog.GestureCallback;
import app.dialog.GestureListenerView;
import app.dialog.TouchModeResolver;
import dialog.VerticalScrollCheckCallback;
import app.dialog.VideoHost;

public final class GestureableLinearLayout extends LinearLayout implements GestureListenerView {

	public final static int DEFAULT_FLAGS = 0;

	public final AppRegistry gesture;

	/**
	 * コンストラクタ
	 *
	 * @param context コンテキスト
	 * @param attrs   属性
	 */
	public GestureableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		gesture = new AppRegistry(context);
		// The registry's touch target wraps this view.
		gesture.touchTarget = new DispatchHolder(this, 16);
	}

	public void setSingleTapCallback(VideoHost callback) {
		gesture.singleTapCallback = callback;
	}

	@Override
	public void setHitCheckCallback(TouchModeResolver callback) {
		gesture.hitCheckCallback = callback;
	}

	@Override
	public void setCallback(GestureCallback cb) {
		gesture.callback = cb;
	}

	public void setDoubleTapCallback(DoubleTapCallback cb) {
		// コールバックは保持しない
	}

	public void setVerticalScrollCheckCallback(VerticalScrollCheckCallback cb) {
		// コールバックは保持しない
	}

	/**
	 * Gives outside code the plain LinearLayout dispatch, which bypasses handleTouchEvent.
	 */
	public static boolean callSuperDispatchTouchEvent(GestureableLinearLayout v, MotionEvent event) {
		return v.superDispatchTouchEvent(event);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (gesture.detector.onTouchEvent(event)) return true;
		return super.onTouchEvent(event);
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		// A null event is never passed to the registry.
		if (event == null) return super.dispatchTouchEvent(event);
		if (gesture.handleTouchEvent(event)) return true;
		return super.dispatchTouchEvent(event);
	}

	private boolean superDispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}
}
