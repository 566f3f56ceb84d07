package app.explorer;

import jp.gr.java_conf.dbit.radioplayer.R;

import app.databinding.ExplorerBinding;

import jp.gr.java_conf.dbit.browser.FragmentExplorer;

/**
 * Coroutine step after a view-mode switch. In "single" mode the list is sorted again by the
 * file-name key, then the selection is cleared and the overlay hidden.
 */
public final class ModeSwitchCoroutine extends G4.h implements M4.p_2 {
    public final String $viewMode;
    public final FragmentExplorer $this_asyncModeSwitch;

    public ModeSwitchCoroutine(String viewMode, FragmentExplorer fragmentExplorer, E4.d_2 continuation) {
        super(continuation);
        this.$viewMode = viewMode;
        this.$this_asyncModeSwitch = fragmentExplorer;
    }

    @Override
    public final E4.d_2 a(Object obj, E4.d_2 continuation) {
        return new ModeSwitchCoroutine(this.$viewMode, this.$this_asyncModeSwitch, continuation);
    }

    @Override
    public final Object f(Object obj, Object obj2) {
        ModeSwitchCoroutine modeSwitchCoroutine = (ModeSwitchCoroutine) a((W4.u_2) obj, (E4.d_2) obj2);
        B4.g_2 unit = B4.g_2.c;
        modeSwitchCoroutine.j(unit);
        return unit;
    }

    @Override
    public final Object j(Object obj) {
        W0.a_2.p0(obj);
        // Any mode other than "single" keeps the current order.
        if (N4.e.a(this.$viewMode, "single")) {
            this.$this_asyncModeSwitch.sortReverse(this.$this_asyncModeSwitch.v(), R.id.sort_fileName);
        }
        this.$this_asyncModeSwitch.clearSelection();
        ExplorerBinding explorerBinding = this.$this_asyncModeSwitch.binding;
        // Without a binding the step throws, and the overlay is never hidden.
        if (explorerBinding != null) {
            explorerBinding.progressOverlay.setVisibility(8);
            return B4.g_2.c;
        }
        N4.e.g("binding");
        throw null;
    }
}
