/*
 * Turns a click on a list row into command 5007 on the owning PlayerFragment. The row view's tag
 * gives a position, and the Integer at that position in list is passed as the command's argument.
 */
package app.chapter;

import android.view.View;

import java.util.List;

import app.player2.BaseFragment;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ListItemClickListener implements View.OnClickListener {
    public final PlayerFragment owner;
    public final List list;

    public ListItemClickListener(PlayerFragment playerFragment, List list) {
        this.owner = playerFragment;
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        Object tag;
        BaseFragment baseFragment = this.owner;
        Intrinsics.checkNotNullParameter(baseFragment, "this$0");
        List list = this.list;
        Intrinsics.checkNotNullParameter(list, "$list");
        Integer position = null;
        if (view != null) {
            tag = view.getTag();
        } else {
            tag = null;
        }
        // A null view, or a tag that is not an Integer, leaves position null, so the click is
        // ignored.
        if (tag instanceof Integer) {
            position = (Integer) tag;
        }
        if (position != null) {
            // getOrNull returns null for an out-of-range position, such as tag 5 on a
            // three-element list, and then nothing is dispatched.
            Integer item = (Integer) CollectionsKt.getOrNull(list, position.intValue());
            if (item != null) {
                baseFragment.dispatchCommand(item, 5007, null);
            }
        }
    }
}
