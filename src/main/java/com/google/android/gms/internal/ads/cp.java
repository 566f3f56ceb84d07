package com.google.android.gms.internal.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.chapter.GlobalLayoutObserver;
import app.overlay.AppHelper;
import app.widget.ClickHandler;

/**
 * The app's folding section of a settings screen (its name is the shrinker's). The section root
 * holds a header row (first child) and a body (second child). A tap on the header folds the body
 * open or shut (ClickHandler kind 8) and keeps the state in the preferences under the key s. Once
 * laid out, GlobalLayoutObserver measures the body and builds the two height animations u (shut)
 * and v (open).
 */
public final class cp {
	/** Folds with a height animation; without it the body is only shown or hidden. */
	public final boolean q;
	/** Preference key of the open state. */
	public final Object s;
	/** The layout listener that measures the body once. */
	public Object t;
	/** Animation that shuts the body. */
	public Object u;
	/** Animation that opens the body. */
	public Object v;
	/** The header's open/shut icon. */
	public final Object w;
	/** The body. */
	public final Object x;

	public cp(LinearLayout root, String key) {
		this.q = true;
		this.s = key;
		View header = root.getChildAt(0);
		View body = root.getChildAt(1);
		this.x = body;
		this.w = findIcon(header);
		boolean open = AppHelper.getPrefBoolean(key, true);
		if (this.w != null) {
			((ImageView) this.w).setImageResource(open ? 2131165368 : 2131165369);
		}
		header.setOnClickListener(new ClickHandler(this, 8));
		GlobalLayoutObserver listener = new GlobalLayoutObserver(this, 3);
		this.t = listener;
		body.getViewTreeObserver().addOnGlobalLayoutListener(listener);
	}

	private static ImageView findIcon(View view) {
		if (view instanceof ImageView) return (ImageView) view;
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				ImageView found = findIcon(group.getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}
}
