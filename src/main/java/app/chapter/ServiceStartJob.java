/*
 * Wraps one call of serviceStartJob for a DetailFragment as a Kotlin suspend lambda, so it can be
 * launched in a coroutine scope. invokeSuspend is a two-state machine driven by label.
 */
package app.chapter;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body of the detail page's tag loading: runs serviceStartJob(owner) in the page's
 * scope, which reads the item's tags and then shows them on the main thread.
 */
public final class ServiceStartJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DetailFragment owner;
    public int label;

    public ServiceStartJob(DetailFragment owner, Continuation completion) {
        super(2, completion);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each launch gets a fresh instance with label 0, so a run never starts mid-state.
        return new ServiceStartJob(this.owner, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ServiceStartJob) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Set before the call so that, if the call suspends, the resumption enters case 1.
                this.label = 1;
                if (ServiceStartJobKt.serviceStartJob(this.owner, this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                // On resumption, an exception from the suspended call is rethrown here; otherwise
                // the body ends.
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
