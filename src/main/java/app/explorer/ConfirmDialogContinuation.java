package app.explorer;

import android.os.Bundle;

import checks.Check;
import continuation.ResumeHandle;
import function.BodyFunction;
import jp.gr.java_conf.dbit.struct.StorageLocation;
import lambda.SuspendBlock;
import result.UnitValue;
import scope.TaskScope;
import support.ErrorCountingWriter;

/**
 * Shows the "saf confirm" message dialog from a coroutine. The location and item travel to
 * ActivityResultHandler mode 4, which receives the answer.
 */
public final class ConfirmDialogContinuation extends SuspendBlock implements BodyFunction {
    public final RenameFragment owner;
    public final StorageLocation location;
    public final MediaItem item;

    public ConfirmDialogContinuation(RenameFragment owner, StorageLocation location, MediaItem item, ResumeHandle continuation) {
        super(continuation);
        this.owner = owner;
        this.location = location;
        this.item = item;
    }

    @Override
    public final ResumeHandle create(Object obj, ResumeHandle continuation) {
        return new ConfirmDialogContinuation(this.owner, this.location, this.item, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ConfirmDialogContinuation continuation = (ConfirmDialogContinuation) create((TaskScope) obj, (ResumeHandle) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed result is rethrown before any dialog is shown.
        ErrorCountingWriter.throwOnFailure(obj);
        RenameFragment owner = this.owner;
        String string = owner.getString(2131820992);
        Check.checkNotNullExpressionValue(string, "getString(...)");
        MessageDialog messageDialog = new MessageDialog();
        Bundle bundle = new Bundle();
        bundle.putString("message", string);
        messageDialog.setArguments(bundle);
        owner.bindDataWithCallback(messageDialog, "saf confirm", new ActivityResultHandler(owner, this.location, this.item, 4));
        return UnitValue.INSTANCE;
    }
}
