/*
 * Coroutine body, a Kotlin SuspendLambda, whose only work is to clear the FragmentExplorer
 * selection and then hide the progress bar. create returns a new copy on the given continuation,
 * invoke runs that copy immediately, and invokeSuspend rethrows a failed result before it clears
 * anything.
 */
package app.explorer;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import jp.gr.java_conf.dbit.browser.FragmentExplorer;

public final class HideProgressJobC extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FragmentExplorer explorer;

    public HideProgressJobC(FragmentExplorer explorer, Continuation completion) {
        super(2, completion);
        this.explorer = explorer;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        return new HideProgressJobC(explorer, completion);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        // Builds a new instance for the given completion and runs its body at once with Unit.
        var job = (HideProgressJobC) create(scope, (Continuation) completion);
        job.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        explorer.clearSelection();
        // The value 8 is View.GONE, which hides the bar and removes it from layout.
        explorer.binding.progressBar.setVisibility(8);
        return Unit.INSTANCE;
    }
}
