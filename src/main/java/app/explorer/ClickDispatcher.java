/*
 * Routes clicks on the scale table edit screen: which 0 saves and exits, and any other value opens
 * the option dialog for the clicked view, passing it only when it is a TextView and null
 * otherwise.
 */
package app.explorer;

import android.view.View;
import android.widget.TextView;

import checks.Check;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Fixed at construction; cases 1, 2 and the default run the same code, so only 0 behaves
     * differently.
     */
    public final int which;
    public final ScaleTableEditFragment owner;

    public ClickDispatcher(ScaleTableEditFragment fragment, int i) {
        this.which = i;
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (which) {
            case 0: {
                ScaleTableEditFragment fragment = this.owner;
                Check.checkParameter(fragment, "this$0");
                fragment.saveAndExit();
                break;
            }
            case 1: {
                ScaleTableEditFragment fragment = this.owner;
                Check.checkParameter(fragment, "this$0");
                fragment.showOptionDialog(view instanceof TextView ? (TextView) view : null);
                break;
            }
            case 2: {
                ScaleTableEditFragment fragment = this.owner;
                Check.checkParameter(fragment, "this$0");
                fragment.showOptionDialog(view instanceof TextView ? (TextView) view : null);
                break;
            }
            default: {
                ScaleTableEditFragment fragment = this.owner;
                Check.checkParameter(fragment, "this$0");
                fragment.showOptionDialog(view instanceof TextView ? (TextView) view : null);
                break;
            }
        }
    }
}
