/*
 * Animation listener whose kind decides which event touches the stored field: kind 0 on end, any
 * other kind on start. All other events only check the animation argument.
 */
package app.player2;

import checks.Check;

import android.view.animation.Animation;

import com.google.android.gms.internal.ads.cp;

public final class AnimationEndHandler implements Animation.AnimationListener {
	public final int kind;
	public final cp animator;

	public AnimationEndHandler(cp cpVar, int kind) {
		this.kind = kind;
		this.animator = cpVar;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		switch (kind) {
			case 0:
				Check.e(animation, "animation");
				return;

			default:
				Check.e(animation, "animation");
				return;
		}
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		switch (kind) {
			case 0:
				Check.e(animation, "animation");
				return;

			default:
				Check.e(animation, "animation");
				// getClass() is called only for its effect: a null field throws
				// NullPointerException here.
				this.animator.getClass();
				return;
		}
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		switch (kind) {
			case 0:
				Check.e(animation, "animation");
				// Same null check as in onAnimationStart, but run when the animation ends.
				this.animator.getClass();
				return;

			default:
				Check.e(animation, "animation");
				return;
		}
	}
}
