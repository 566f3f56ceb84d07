/*
 * Coroutine body for a RenameFragment that shows a confirmation MessageDialog. It registers the
 * dialog under the tag "saf confirm" with an ActivityResultHandler built with code 4, which
 * carries the captured storage location and item. create copies the captured fields into a fresh
 * instance bound to the given continuation. invoke builds one and runs its body at once.
 */
package app.explorer;

import android.os.Bundle;

import checks.Check;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import jp.gr.java_conf.dbit.struct.StorageLocation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ConfirmDialogContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RenameFragment owner;
    public final StorageLocation location;
    public final MediaItem item;

    public ConfirmDialogContinuation(RenameFragment owner, StorageLocation location, MediaItem item, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.location = location;
        this.item = item;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ConfirmDialogContinuation(this.owner, this.location, this.item, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is only cast and passed on. The body runs synchronously, so invoke
        // always returns Unit.
        ConfirmDialogContinuation continuation = (ConfirmDialogContinuation) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown here. With no suspension point after it, the body runs
        // to the end in one call.
        ResultKt.throwOnFailure(obj);
        RenameFragment owner = this.owner;
        String string = owner.getString(2131820992);
        Check.checkNotNullExpressionValue(string, "getString(...)");
        MessageDialog messageDialog = new MessageDialog();
        Bundle bundle = new Bundle();
        bundle.putString("message", string);
        messageDialog.setArguments(bundle);
        // The message is passed to the dialog through its "message" argument before it is handed
        // to the fragment.
        owner.bindDataWithCallback(messageDialog, "saf confirm", new ActivityResultHandler(owner, this.location, this.item, 4));
        return Unit.INSTANCE;
    }
}
