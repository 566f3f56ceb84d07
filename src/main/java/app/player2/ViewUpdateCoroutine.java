/*
 * Coroutine body that finishes a subscription attempt on the fragment's screen. It hides
 * binding.child3 and shows a success or failure toast depending on state.element. On success it
 * schedules a DeferredRunnable chain that ends in a true fragment result. create copies owner and
 * state into a fresh instance for each start.
 */
package app.player2;

import checks.Check;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;

import jp.gr.java_conf.dbit.radioplayer.R;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import bindings.LayoutBinding;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

public final class ViewUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

	public final Ref.BooleanRef state;
	public final SubscriptionFragment owner;

	public ViewUpdateCoroutine(SubscriptionFragment subscriptionFragment, Ref.BooleanRef state, Continuation completion) {
		super(2, completion);
		this.owner = subscriptionFragment;
		this.state = state;
	}

	@Override
	public final Continuation create(Object obj, Continuation completion) {
		return new ViewUpdateCoroutine(owner, state, completion);
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		ViewUpdateCoroutine viewUpdateCoroutine = (ViewUpdateCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
		Unit unit = Unit.INSTANCE;
		// invoke runs the body directly and returns Unit; the body has no suspension point.
		viewUpdateCoroutine.invokeSuspend(unit);
		return unit;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		// Rethrows if the coroutine was resumed with a failure.
		ResultKt.throwOnFailure(obj);

		final SubscriptionFragment subscriptionFragment = owner;
		LayoutBinding binding = subscriptionFragment.binding;
		if (binding == null) {
			Check.g("binding");
			throw null;
		}

		((FrameLayout) binding.child3).setVisibility(View.GONE);
		// state.element is read only here, so whatever value it holds when the body runs decides
		// the branch.
		if (state.element) {
			subscriptionFragment.showToast(subscriptionFragment.requireContext(), R.string.sub_successfully);
			Looper myLooper = Looper.myLooper();
			// The Handler needs the current thread's Looper; on a thread without one, no delayed
			// task is posted and no result is sent.
			if (myLooper != null) {

				android.os.Handler handler = new android.os.Handler(myLooper);
				DeferredRunnable deferredRunnable = new DeferredRunnable(subscriptionFragment, 0);
				handler.postDelayed(deferredRunnable, 200);

			}
		} else {
			subscriptionFragment.showToast(subscriptionFragment.requireContext(), R.string.sub_failed);
		}
		return Unit.INSTANCE;
	}
}
