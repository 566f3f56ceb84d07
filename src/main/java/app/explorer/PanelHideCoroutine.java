package app.explorer;

import app.databinding.ExplorerBinding;

import jp.gr.java_conf.dbit.browser.FragmentExplorer;

/**
 * Coroutine step that hides the progress overlay. The selection is not touched.
 */
public final class PanelHideCoroutine extends G4.h implements M4.p_2 {
    public final FragmentExplorer $this_panelHide;

    public PanelHideCoroutine(FragmentExplorer fragmentExplorer, E4.d_2 continuation) {
        super(continuation);
        this.$this_panelHide = fragmentExplorer;
    }

    @Override
    public final E4.d_2 a(Object obj, E4.d_2 continuation) {
        return new PanelHideCoroutine(this.$this_panelHide, continuation);
    }

    @Override
    public final Object f(Object obj, Object obj2) {
        PanelHideCoroutine panelHideCoroutine = (PanelHideCoroutine) a((W4.u_2) obj, (E4.d_2) obj2);
        B4.g_2 unit = B4.g_2.c;
        panelHideCoroutine.j(unit);
        return unit;
    }

    @Override
    public final Object j(Object obj) {
        W0.a_2.p0(obj);
        ExplorerBinding explorerBinding = this.$this_panelHide.binding;
        // A null binding throws, and the overlay stays as it was.
        if (explorerBinding != null) {
            explorerBinding.progressOverlay.setVisibility(8);
            return B4.g_2.c;
        }
        N4.e.g("binding");
        throw null;
    }
}
