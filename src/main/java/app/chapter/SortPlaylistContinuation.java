/*
 * Wraps one call of commandSendJob, with the sort command and the PlaylistFragment, as a Kotlin
 * suspend lambda for launching in a coroutine scope. invokeSuspend runs the call through a
 * two-state machine held in label.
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
 * Coroutine body of the playlist sort: runs commandSendJob(command, fragment) in the fragment's
 * scope, which applies and saves the sort and then refreshes the list on the main thread.
 */
public final class SortPlaylistContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Passed unchanged to commandSendJob, and copied into each new instance by create.
     */
    public final String command;
    public final PlaylistFragment fragment;
    public int label;

    public SortPlaylistContinuation(String command, PlaylistFragment fragment, Continuation completion) {
        super(2, completion);
        this.command = command;
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SortPlaylistContinuation(this.command, this.fragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Called by the coroutine machinery with the scope. The copy made by create, not this
        // object, does the work, starting from Unit.
        return ((SortPlaylistContinuation) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Advanced before the call, so a suspended run resumes in case 1 instead of
                // calling again.
                this.label = 1;
                if (CommandSendJobKt.commandSendJob(this.command, this.fragment, this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
