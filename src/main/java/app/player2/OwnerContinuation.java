/*
 * Continuation object for SubscriptionBillingBase.querySkuDetails; it keeps that function's resume
 * state between suspensions.
 */
package app.player2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OwnerContinuation extends ContinuationImpl {
    public Object result;
    public final SubscriptionBillingBase owner;
    public int state;

    public OwnerContinuation(SubscriptionBillingBase base, Continuation continuation) {
        super(continuation);
        this.owner = base;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the label as resumed. querySkuDetails then reuses this object
        // instead of wrapping a new one, and it re-enters with the stored result.
        this.state |= Integer.MIN_VALUE;
        return SubscriptionBillingBase.querySkuDetails(this.owner, this);
    }
}
