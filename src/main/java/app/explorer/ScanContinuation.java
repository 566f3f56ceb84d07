/*
 * Coroutine body that runs applyRename on its RenameFragment. create makes a fresh instance bound
 * to the same fragment and the given continuation. invoke builds one and runs it at once,
 * returning Unit.
 */
package app.explorer;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ScanContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RenameFragment owner;

    public ScanContinuation(RenameFragment owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ScanContinuation(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ScanContinuation continuation = (ScanContinuation) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown before applyRename, so the rename runs only on
        // success.
        ResultKt.throwOnFailure(obj);
        this.owner.applyRename();
        return Unit.INSTANCE;
    }
}
