package app.explorer;

import app.databinding.ExplorerBinding;

import jp.gr.java_conf.dbit.browser.FragmentExplorer;

/**
 * Coroutine step that only hides the progress overlay. It leaves the selection as it is.
 */
public final class BindingHideCoroutine extends G4.h implements M4.p_2 {
    public final FragmentExplorer $this_bindingHide;

    public BindingHideCoroutine(FragmentExplorer fragmentExplorer, E4.d_2 continuation) {
        super(continuation);
        this.$this_bindingHide = fragmentExplorer;
    }

    @Override
    public final E4.d_2 a(Object obj, E4.d_2 continuation) {
        return new BindingHideCoroutine(this.$this_bindingHide, continuation);
    }

    @Override
    public final Object f(Object obj, Object obj2) {
        BindingHideCoroutine bindingHideCoroutine = (BindingHideCoroutine) a((W4.u_2) obj, (E4.d_2) obj2);
        B4.g_2 unit = B4.g_2.c;
        bindingHideCoroutine.j(unit);
        return unit;
    }

    @Override
    public final Object j(Object obj) {
        W0.a_2.p0(obj);
        ExplorerBinding explorerBinding = this.$this_bindingHide.binding;
        // A null binding throws instead of returning unit.
        if (explorerBinding != null) {
            explorerBinding.progressOverlay.setVisibility(8);
            return B4.g_2.c;
        }
        N4.e.g("binding");
        throw null;
    }
}
