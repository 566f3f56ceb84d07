package app.explorer;

import app.databinding.ExplorerBinding;
import jp.gr.java_conf.dbit.browser.FragmentExplorer;

/**
 * Hides the explorer's progress view. f builds a fresh instance through a() and runs it at once
 * with the unit result.
 */
public final class ProgressHideCoroutine extends G4.h implements M4.p_2 {
  public final FragmentExplorer explorer;

  @Override
  public final Object f(final Object scope, final Object completion) {
    ProgressHideCoroutine coroutine = (ProgressHideCoroutine) a((W4.u_2) scope, (E4.d_2) completion);
    B4.g_2 done = B4.g_2.c;
    coroutine.j(done);
    return done;
  }
  @Override
  public final Object j(final Object result) {
    W0.a_2.p0(result);
    ExplorerBinding binding = explorer.binding;

    if (binding != null) {
      // 8 is View.GONE, which reverses the VISIBLE set when the work began.
      binding.progressView.setVisibility(8);
    } else {
      N4.e.g("binding");
      throw null;
    }
    return B4.g_2.c;
  }

  public ProgressHideCoroutine(FragmentExplorer explorer, E4.d_2 continuation) {
    super(continuation);
    this.explorer = explorer;
  }

  @Override
  public final E4.d_2 a(final Object object, final E4.d_2 continuation) {
    return new ProgressHideCoroutine(explorer, continuation);
  }
}
