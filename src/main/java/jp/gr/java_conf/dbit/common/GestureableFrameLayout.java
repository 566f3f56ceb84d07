/*
 * Routes touch events through an AppRegistry before normal FrameLayout handling.
 * dispatchTouchEvent gives every non-null event to gesture.handleTouchEvent first and uses normal
 * dispatch only when that returns false. onTouchEvent gives gesture.detector the first chance in
 * the same way. The setters store callbacks on the registry, while the double-tap and
 * vertical-scroll setters drop their argument.
 */
package jp.gr.java_conf.dbit.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.List;

import app.handlers.ComponentDelegate;

import app.dialog.AppRegistry;
import dialog.DoubleTapCallback;
import app.dialog.GestureCallback;
import app.dialog.GestureListenerView;
import app.dialog.TouchModeResolver;
import dialog.VerticalScrollCheckCallback;
import app.dialog.VideoHost;

public final class GestureableFrameLayout extends FrameLayout implements GestureListenerView {

	public final AppRegistry gesture;

	/**
	 * コンストラクタ
	 *
	 * @param context コンテキスト
	 * @param attrs   属性
	 */
	public GestureableFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		gesture = new AppRegistry(context);
		// The registry receives a touch target that wraps this view.
		gesture.touchTarget = new ComponentDelegate(this, 12);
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

	public void setVerticalScrollCheckCallback(Object cb) {
		// コールバックは保持しない
	}

	/**
	 * Passes the list to the registered gesture callback; this does nothing when no callback is
	 * set.
	 */
	public final void notifyList(List l) {
		GestureCallback callback = gesture.callback;
		if (callback != null) {
			callback.onGestureDetected(l);
		}
	}

	/**
	 * Lets code that holds the view reach the framework dispatch directly. Calling
	 * dispatchTouchEvent instead would send the event through handleTouchEvent again.
	 */
	public static boolean callSuperDispatchTouchEvent(GestureableFrameLayout v, MotionEvent event) {
		return v.superDispatchTouchEvent(event);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (gesture.detector.onTouchEvent(event)) return true;
		return super.onTouchEvent(event);
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		// A null event skips the registry and goes straight to the framework.
		if (event == null) return super.dispatchTouchEvent(event);
		if (gesture.handleTouchEvent(event)) return true;
		return super.dispatchTouchEvent(event);
	}

	private boolean superDispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}
}
