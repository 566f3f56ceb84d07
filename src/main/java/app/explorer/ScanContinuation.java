package app.explorer;

import continuation.ResumeHandle;
import function.BodyFunction;
import lambda.SuspendBlock;
import result.UnitValue;
import scope.TaskScope;
import support.ErrorCountingWriter;

public final class ScanContinuation extends SuspendBlock implements BodyFunction {
    public final RenameFragment owner;

    public ScanContinuation(RenameFragment owner, ResumeHandle continuation) {
        super(continuation);
        this.owner = owner;
    }

    /**
     * Each continuation gets a new block bound to the same owner.
     */
    @Override
    public final ResumeHandle create(Object obj, ResumeHandle continuation) {
        return new ScanContinuation(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ScanContinuation continuation = (ScanContinuation) create((TaskScope) obj, (ResumeHandle) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed result is rethrown here, so applyRename runs only on success.
        ErrorCountingWriter.throwOnFailure(obj);
        this.owner.applyRename();
        return UnitValue.INSTANCE;
    }
}
