/*
 * Coroutine body that hides the explorer's progress bar. invoke builds a fresh copy through create
 * and runs it once with Unit. It then returns Unit, whatever the body returned.
 */
package app.explorer;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import app.databinding.ExplorerBinding;
import jp.gr.java_conf.dbit.browser.FragmentExplorer;

public final class ProgressHideCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  public final FragmentExplorer explorer;

  @Override
  public final Object invoke(final Object scope, final Object completion) {
    ProgressHideCoroutine coroutine = (ProgressHideCoroutine) create((CoroutineScope) scope, (Continuation) completion);
    Unit done = Unit.INSTANCE;
    coroutine.invokeSuspend(done);
    return done;
  }
  @Override
  public final Object invokeSuspend(final Object result) {
    ResultKt.throwOnFailure(result);
    ExplorerBinding binding = explorer.binding;

    if (binding != null) {
      // 8 is View.GONE.
      binding.progressBar.setVisibility(8);
    } else {
      // If binding was never set, this throws Kotlin's uninitialized-property exception, naming
      // binding.
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    return Unit.INSTANCE;
  }

  public ProgressHideCoroutine(FragmentExplorer explorer, Continuation continuation) {
    super(2, continuation);
    this.explorer = explorer;
  }

  @Override
  public final Continuation create(final Object object, final Continuation continuation) {
    return new ProgressHideCoroutine(explorer, continuation);
  }
}
