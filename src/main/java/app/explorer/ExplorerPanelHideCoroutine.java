package app.explorer;

import app.databinding.ExplorerBinding;

import jp.gr.java_conf.dbit.browser.FragmentExplorer;

/**
 * Coroutine step for the panel hide. It hides the progress overlay and changes nothing else.
 */
public final class ExplorerPanelHideCoroutine extends G4.h implements M4.p_2 {
    public final FragmentExplorer $this_explorerPanelHide;

    public ExplorerPanelHideCoroutine(FragmentExplorer fragmentExplorer, E4.d_2 continuation) {
        super(continuation);
        this.$this_explorerPanelHide = fragmentExplorer;
    }

    @Override
    public final E4.d_2 a(Object obj, E4.d_2 continuation) {
        return new ExplorerPanelHideCoroutine(this.$this_explorerPanelHide, continuation);
    }

    @Override
    public final Object f(Object obj, Object obj2) {
        ExplorerPanelHideCoroutine explorerPanelHideCoroutine = (ExplorerPanelHideCoroutine) a((W4.u_2) obj, (E4.d_2) obj2);
        B4.g_2 unit = B4.g_2.c;
        explorerPanelHideCoroutine.j(unit);
        return unit;
    }

    @Override
    public final Object j(Object obj) {
        W0.a_2.p0(obj);
        ExplorerBinding explorerBinding = this.$this_explorerPanelHide.binding;
        // Without a binding this throws. 8 is View.GONE.
        if (explorerBinding != null) {
            explorerBinding.progressOverlay.setVisibility(8);
            return B4.g_2.c;
        }
        N4.e.g("binding");
        throw null;
    }
}
