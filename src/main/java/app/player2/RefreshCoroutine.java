/*
 * Coroutine body that asks SubscriptionBillingBase to reconnect its billing client. create copies
 * the owner into a new instance bound to the given continuation. invoke builds that instance and
 * runs its body at once, returning Unit, since nothing in it suspends.
 */
package app.player2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SubscriptionBillingBase owner;

    public RefreshCoroutine(SubscriptionBillingBase base, Continuation continuation) {
        super(2, continuation);
        this.owner = base;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RefreshCoroutine(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RefreshCoroutine refreshCoroutine = (RefreshCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        refreshCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure result delivered on resume is rethrown before the reconnect.
        ResultKt.throwOnFailure(obj);
        SubscriptionBillingBase.reconnectBillingClient(this.owner);
        return Unit.INSTANCE;
    }
}
