package app.explorer;

import jp.gr.java_conf.dbit.browser.FragmentExplorer;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the resume state for browseSilentUpdate. invokeSuspend stores the result and re-enters that function
 * with this continuation.
 */
public final class ExplorerContinuation2 extends ContinuationImpl {
  public Object result;
  public int label;
  public final FragmentExplorer explorer;

  public ExplorerContinuation2(FragmentExplorer explorer, Continuation continuation) {
    super(continuation);
    this.explorer = explorer;
  }
  @Override
  public final Object invokeSuspend(final Object result) {
    this.result = result;
    // Flag the continuation as resumed before re-entering the suspend function
    label = (label | 0x80000000);
    return FragmentExplorer.browseSilentUpdate(explorer, null, this);
  }
}
