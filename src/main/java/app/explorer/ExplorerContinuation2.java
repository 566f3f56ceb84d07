package app.explorer;

import jp.gr.java_conf.dbit.browser.FragmentExplorer;

/**
 * Holds the resume state for browseSilentUpdate. j stores the result and re-enters that function
 * with this continuation.
 */
public final class ExplorerContinuation2 extends G4.c_2 {
  public Object result;
  public int label;
  public final FragmentExplorer explorer;

  public ExplorerContinuation2(FragmentExplorer explorer, E4.d_2 continuation) {
    super(continuation);
    this.explorer = explorer;
  }
  @Override
  public final Object j(final Object result) {
    this.result = result;
    // Flag the continuation as resumed before re-entering the suspend function
    label = (label | 0x80000000);
    return FragmentExplorer.browseSilentUpdate(explorer, null, this);
  }
}
