package app.player2;

import android.os.Bundle;

import ads.AdsInitializer;
import base.UnitValue;
import concurrent.Scope;
import continuation.Completion;
import coroutines.SuspendLambda;
import functions.BodyFunction;

/**
 * A coroutine body that starts the fragment unless it has already started.
 */
public final class PlayerStartCoroutine extends SuspendLambda implements BodyFunction {
    public final BaseFragment player;

	public PlayerStartCoroutine(BaseFragment baseFragment, Completion completion) {
		super(completion);
		this.player = baseFragment;
	}

	@Override
	public final Completion create(Object obj, Completion completion) {
		return new PlayerStartCoroutine(this.player, completion);
	}

	@Override
	public final Object invoke(Object p, Object completion) {
		// A fresh instance is created and run at once. The result is always UnitValue.INSTANCE.
		PlayerStartCoroutine coroutine = (PlayerStartCoroutine) create((Scope) p, (Completion) completion);
		UnitValue unit = UnitValue.INSTANCE;
		coroutine.invokeSuspend(unit);
		return unit;
	}
  
	@Override
	public final Object invokeSuspend(Object result) {
		AdsInitializer.checkResult(result);
		BaseFragment baseFragment = this.player;
		// The fragment is started at most once per check, with false and an empty Bundle.
		if (!baseFragment.isStarted()) {
			Bundle bundleTemp = new Bundle();
			baseFragment.start(false, bundleTemp);
		}

		return UnitValue.INSTANCE;
	}
}
