package app.explorer;

import app.databinding.ExplorerBinding;

import jp.gr.java_conf.dbit.browser.FragmentExplorer;

/**
 * Coroutine step for hiding the explorer. It clears the selection, then hides the progress
 * overlay.
 */
public final class ExplorerHideCoroutine extends G4.h implements M4.p_2 {
    public final FragmentExplorer $this_explorerHide;

    public ExplorerHideCoroutine(FragmentExplorer fragmentExplorer, E4.d_2 continuation) {
        super(continuation);
        this.$this_explorerHide = fragmentExplorer;
    }

    @Override
    public final E4.d_2 a(Object obj, E4.d_2 continuation) {
        return new ExplorerHideCoroutine(this.$this_explorerHide, continuation);
    }

    @Override
    public final Object f(Object obj, Object obj2) {
        ExplorerHideCoroutine explorerHideCoroutine = (ExplorerHideCoroutine) a((W4.u_2) obj, (E4.d_2) obj2);
        B4.g_2 unit = B4.g_2.c;
        explorerHideCoroutine.j(unit);
        return unit;
    }

    @Override
    public final Object j(Object obj) {
        W0.a_2.p0(obj);
        this.$this_explorerHide.clearSelection();
        ExplorerBinding explorerBinding = this.$this_explorerHide.binding;
        // A null binding throws, and the selection is already cleared by then.
        if (explorerBinding != null) {
            explorerBinding.progressOverlay.setVisibility(8);
            return B4.g_2.c;
        }
        N4.e.g("binding");
        throw null;
    }
}
