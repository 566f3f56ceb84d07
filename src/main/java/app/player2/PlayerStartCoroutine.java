/*
 * A two-argument suspend lambda that starts a fragment's player once. create builds a fresh
 * instance for each run, and invoke calls create and then invokeSuspend directly, returning Unit.
 * invokeSuspend rethrows a failed result first.
 */
package app.player2;

import android.os.Bundle;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PlayerStartCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BaseFragment player;

	public PlayerStartCoroutine(BaseFragment baseFragment, Continuation completion) {
		super(2, completion);
		this.player = baseFragment;
	}

	@Override
	public final Continuation create(Object obj, Continuation completion) {
		return new PlayerStartCoroutine(this.player, completion);
	}

	@Override
	public final Object invoke(Object p, Object completion) {
		PlayerStartCoroutine coroutine = (PlayerStartCoroutine) create((CoroutineScope) p, (Continuation) completion);
		Unit unit = Unit.INSTANCE;
		coroutine.invokeSuspend(unit);
		return unit;
	}
  
	@Override
	public final Object invokeSuspend(Object result) {
		ResultKt.throwOnFailure(result);
		BaseFragment baseFragment = this.player;
		// start(false, new Bundle()) runs only when isStarted is false, so repeated runs do not
		// restart it.
		if (!baseFragment.isStarted()) {
			Bundle bundleTemp = new Bundle();
			baseFragment.start(false, bundleTemp);
		}

		return Unit.INSTANCE;
	}
}
