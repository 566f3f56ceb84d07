package app.callback;

import android.os.Bundle;

import java.util.List;

import app.chapter.ChapterListFragment;
import app.chapter.PlaylistEntryAdapter;
import app.chapter.PlaylistFragment;
import app.player.PlaybackHelper;
import jp.gr.java_conf.dbit.struct.CueObject;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Result of a dialog that edits list entries. Kind 4: the chapter comment dialog; an OK result
 * writes the comment into the chapter at "time" and saves the chapters. Kind 5: the checkable
 * detail list opened on the playlist; the ticked indices (param_checked_index_list) of items
 * become the playlist's selection.
 */
public final class SelectionCallback extends Lambda implements Function1 {
    public final Object owner;
    public final int kind;
    public final Object data;

    public SelectionCallback(Object owner, int kind, Object data) {
        super(1);
        this.owner = owner;
        this.kind = kind;
        this.data = data;
    }

    @Override
    public Object invoke(Object result) {
        Bundle bundle = (Bundle) result;
        if (bundle == null) {
            return Unit.INSTANCE;
        }
        switch (kind) {
            case 4: {
                if (!bundle.getBoolean("FragmentResult")) {
                    return Unit.INSTANCE;
                }
                ChapterListFragment fragment = (ChapterListFragment) owner;
                PlaylistEntryAdapter adapter = (PlaylistEntryAdapter) data;
                long time = bundle.getLong("time");
                String comment = bundle.getString("comment", "");
                for (Object obj : adapter.items) {
                    CueObject cue = (CueObject) obj;
                    if (cue.msec == time) {
                        cue.comment = comment;
                    }
                }
                // The rows carry their own copy of the comment, so they are built again.
                adapter.items2 = PlaybackHelper.buildCueItems(adapter.items, adapter.fileId, adapter.mode);
                adapter.reloadItems();
                fragment.saveChapters();
                return Unit.INSTANCE;
            }
            default: {
                PlaylistFragment fragment = (PlaylistFragment) owner;
                List items = (List) data;
                int[] checked = bundle.getIntArray("param_checked_index_list");
                if (checked == null || fragment.adapter == null) {
                    return Unit.INSTANCE;
                }
                fragment.adapter.clearSelection();
                for (int index : checked) {
                    if (index >= 0 && index < items.size()) {
                        fragment.adapter.selectIfPresent(items.get(index));
                    }
                }
                fragment.updateEmptyState();
                return Unit.INSTANCE;
            }
        }
    }
}
