/*
 * Handles the scale list's two buttons. `which` 0 reports a negative fragment result with no data.
 * Any other value opens ScaleTableEditFragment for a fresh, blank ScaleTable, passing its JSON
 * with index -1 to mark it as a new entry. The editor opens only if more than 1000 ms have passed
 * since the fragment's last transition.
 */
package app.explorer;

import android.os.Bundle;
import android.view.View;

import checks.Check;
import app.player2.BaseFragment;
import jp.gr.java_conf.dbit.struct.ScaleTable;

public final class ScaleItemClickListener implements View.OnClickListener {

    public final int which;

    public final ScaleListFragment fragment;

    public ScaleItemClickListener(ScaleListFragment scaleListFragment, int i) {
        this.which = i;
        this.fragment = scaleListFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.which) {
            case 0:
                BaseFragment baseFragment = this.fragment;
                Check.checkParameter(baseFragment, "this$0");
                baseFragment.setFragmentResult(false, null);
                break;
            default:
                ScaleListFragment scaleListFragment = this.fragment;
                Check.checkParameter(scaleListFragment, "this$0");
                // The 1000 ms gate ignores repeated taps. A tap 600 ms after a transition opens
                // nothing, while one at 1200 ms opens the editor.
                if (System.currentTimeMillis() - scaleListFragment.getLastTransitionTime() > 1000) {
                    String json = new ScaleTable().toJson();
                    Check.checkExpression(json, "toJson(...)");
                    ScaleTableEditFragment scaleTableEditFragment = new ScaleTableEditFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("json", json);
                    bundle.putInt("index", -1);
                    scaleTableEditFragment.setArguments(bundle);
                    // The list's shared scaleChangeListener is passed along with the editor, the
                    // same callback the edit menu uses.
                    scaleListFragment.replaceFragmentRemoving(scaleTableEditFragment, scaleListFragment.scaleChangeListener);
                    break;
                }
                break;
        }
    }
}
