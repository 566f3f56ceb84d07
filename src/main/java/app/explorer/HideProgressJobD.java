package app.explorer;

import E4.d_2;
import B4.g_2;
import M4.p_2;
import G4.h;
import W0.a_2;
import jp.gr.java_conf.dbit.browser.FragmentExplorer;

/**
 * Clears the explorer's selection, then hides its progress view. 8 is View.GONE.
 */
public final class HideProgressJobD extends h implements p_2 {
    public final FragmentExplorer explorer;

    public HideProgressJobD(FragmentExplorer explorer, d_2 completion) {
        super(completion);
        this.explorer = explorer;
    }

    @Override
    public d_2 a(Object value, d_2 completion) {
        return new HideProgressJobD(explorer, completion);
    }

    @Override
    public Object f(Object scope, Object completion) {
        // Builds a new instance for the given completion and runs its body at once with g_2.c.
        var job = (HideProgressJobD) a(scope, (d_2) completion);
        job.j(g_2.c);
        return g_2.c;
    }

    @Override
    public Object j(Object $result) {
        a_2.p0($result);
        explorer.clearSelection();
        explorer.binding.progressView.setVisibility(8);
        return g_2.c;
    }
}
