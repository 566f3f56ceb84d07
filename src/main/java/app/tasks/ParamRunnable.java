/*
 * Runs one of three deferred actions chosen by kind, with the int extra as its argument. Kind 0
 * reports a font retrieval failure code to a FontCallback. Kind 1 calls y on a SideSheetBehavior
 * with the child view taken from G. Any other kind shows the string resource extra as a toast for
 * a RenameFragment.
 */
package app.tasks;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.core.content.res.ResourcesCompat;

import sidesheet.SideSheetBehavior;

import app.explorer.RenameFragment;

import checks.Check;

public final class ParamRunnable implements Runnable {
    public final int extra;
    public final int kind;
    public final Object target;

    public ParamRunnable(int extra, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((ResourcesCompat.FontCallback) this.target).onFontRetrievalFailed(this.extra);
                return;
            case 1:
                SideSheetBehavior this$0 = (SideSheetBehavior) this.target;
                View currentChild = (View) this$0.G.get();
                // When G yields no view, nothing happens.
                if (currentChild != null) {
                    this$0.y(currentChild, this.extra, false);
                    return;
                }
                return;
            default:
                Fragment this$02 = (RenameFragment) this.target;
                Check.notNull(this$02, "this$0");
                // Duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(this$02.getContext(), this.extra, 1).show();
                return;
        }
    }

    /**
     * Fixes kind 2, so run() takes the toast branch with a preset message id.
     */
    public ParamRunnable(RenameFragment target) {
        this.kind = 2;
        this.target = target;
        this.extra = 2131820991;
    }
}
