package app.player2;

import coroutines.SuspendLambda;
import functions.BodyFunction;
import continuations.Continuation;
import scope.CoroutineScope;
import base.AdsInitializer;
import results.UnitResult;

public final class ReloadCoroutine extends SuspendLambda implements BodyFunction {
    public final SubscriptionBillingBase owner;

    public ReloadCoroutine(SubscriptionBillingBase base, Continuation continuation) {
        super(continuation);
        this.owner = base;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReloadCoroutine(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ReloadCoroutine reloadCoroutine = (ReloadCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        UnitResult unit = UnitResult.INSTANCE;
        reloadCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AdsInitializer.throwOnFailure(obj);
        SubscriptionBillingBase.reconnectBillingClient(this.owner);
        return UnitResult.INSTANCE;
    }
}
