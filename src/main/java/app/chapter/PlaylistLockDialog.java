/*
 * Lists the current playlist and then every history entry with a lock checkbox each. It records
 * each entry's lock flag when the dialog is built. applyLocks compares the edited flags with that
 * record, writes them back to the current playlist and the history, and can swap a chosen history
 * entry in as the current playlist. It saves only what changed. Cancelling calls applyLocks(0), so
 * lock edits are kept without any swap.
 */
package app.chapter;

import jp.gr.java_conf.dbit.radioplayer.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.internal.ads.KH;

import java.util.ArrayList;
import java.util.Arrays;
import android.os.Bundle;
import kotlin.jvm.internal.Intrinsics;
import java.util.List;

import app.dialog.ResultDialogFragment;
import app.explorer.ItemActionListener;
import app.player.PlaybackHelper;
import app.player.TaskMediaPlayer;
import app.playlist.PlaylistController;
import app.util.AppUtils;
import jp.gr.java_conf.dbit.common.MyRecyclerView;
import jp.gr.java_conf.dbit.struct.PlaylistHistory;
import jp.gr.java_conf.dbit.struct.PlaylistHistoryUtil;
import jp.gr.java_conf.dbit.struct.PlaylistInfo;

public final class PlaylistLockDialog extends ResultDialogFragment {
    /**
     * Filled in onCreateDialog with the root layout and the list view, which later steps read back
     * from it.
     */
    public KH binding;
    /**
     * Read from the "widget_mode" argument in onCreate; in the shown code it only changes the
     * title text.
     */
    public boolean widgetMode;
    public ListAdapter adapter;
    /**
     * Index-aligned with the adapter rows: entry 0 is the current playlist and entry k is history
     * entry k-1, as they were when the dialog was built.
     */
    public final ArrayList lockStates = new ArrayList<>();
    /**
     * Set when the current playlist's lock or identity changed; it triggers saveState in
     * applyLocks.
     */
    public boolean changed;

    /**
     * Set when any history lock changed or an entry was moved; it triggers saveHistory.
     */
    public boolean historyChanged;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            widgetMode = getArguments().getBoolean("widget_mode");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View root = getLayoutInflater().inflate(R.layout.playlist_lock_dialog, null, false);
        // Records which view is being looked up, so that the exception below names the missing
        // one.
        int id = 2131231403;
        MyRecyclerView widget_list = (MyRecyclerView) AppUtils.findViewByIdRecursive(root, 2131231403);
        if (widget_list != null) {
            id = 2131231521;
            TextView widget_title = (TextView) AppUtils.findViewByIdRecursive(root, 2131231521);
            if (widget_title != null) {
                KH kh = new KH();
                kh.q_3 = (LinearLayout) root;
                kh.s = widget_list;
                binding = kh;
                if (widgetMode) {
                    widget_title.setText(getString(R.string.empty_open));
                }
                List playlists = TaskMediaPlayer.playlists;
                // Row order: the current playlist first, then the history list in its stored
                // order.
                ArrayList<PlaylistInfo> list = new ArrayList<>();
                list.add(PlaybackHelper.getPlaylistStore().getPlaylistInfo());
                list.addAll(PlaylistHistoryUtil.getHistory().getList());
                // Cleared before refilling so that building the dialog again does not leave flags
                // from an earlier build ahead of the new ones.
                lockStates.clear();
                for (PlaylistInfo item : list) {
                    lockStates.add(item.getLock());
                }
                // Without a context no adapter is attached, and adapter stays unset.
                Context c = getContext();
                if (c != null) {
                    ListAdapter listAdapter = new ListAdapter(R.layout.list_item_1, list, c, 0);
                    adapter = listAdapter;
                    listAdapter.checkboxEnabled = true;
                    adapter.listener = new ItemActionListener(this, 2);
                    KH v = binding;
                    if (v != null) {
                        ((MyRecyclerView) v.s).setAdapter(
                                adapter);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                KH rootBinding = binding;
                if (rootBinding != null) {
                    builder.setView((LinearLayout) rootBinding.q_3);
                    AlertDialog create = builder.create();
                    Intrinsics.checkNotNullExpressionValue(create, "create(...)");
                    return create;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    // Writes the edited lock flags back; a non-zero index makes that history entry the current playlist.
    public void applyLocks(int i) {
        ListAdapter listAdapter = adapter;
        if (listAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        List list = listAdapter.items;
        // Row 0 is the current playlist; it is compared with the recorded flag from lockStates.
        if (((PlaylistInfo) list.get(0)).getLock() != ((Boolean) lockStates.get(0)).booleanValue()) {
            changed = true;
        }
        // Written back even when it is unchanged; only the comparison above decides whether a save
        // follows.
        PlaybackHelper.getPlaylistStore().getPlaylistInfo().setLock(((PlaylistInfo) list.get(0)).getLock());
        PlaylistHistory history = PlaylistHistoryUtil.getHistory();
        int size = list.size();
        // Rows from 1 map to history index row - 1, for example row 3 to history entry 2. This
        // holds only if the history list is unchanged since the dialog was built.
        for (int i2 = 1; i2 < size; i2++) {
            if (((PlaylistInfo) list.get(i2)).getLock() != ((Boolean) lockStates.get(i2)).booleanValue()) {
                historyChanged = true;
            }
            ((PlaylistInfo) history.getList().get(i2 - 1)).setLock(
                    ((PlaylistInfo) list.get(i2)).getLock());
        }
        // i is the adapter row, so history index i - 1 is taken out; for example i = 2 removes
        // history entry 1 and makes it current.
        if (i != 0) {
            List objectHistory = PlaylistHistoryUtil.getHistory().getList();
            PlaylistInfo transformPlaylistInfo = (PlaylistInfo) objectHistory.remove(i - 1);
            List playlists = TaskMediaPlayer.playlists;
            PlaylistController store = PlaybackHelper.getPlaylistStore();
            Intrinsics.checkNotNullParameter(transformPlaylistInfo, "obj");
            PlaylistInfo oldplaylist;
            // Under PlaybackHelper.LOCK, both object lists are cleared and the incoming one is
            // refilled with one null per list entry, for example 5 entries give 5 nulls. The
            // playlist is then replaced and saved.
            synchronized (PlaybackHelper.LOCK) {
                oldplaylist = store.getPlaylistInfo();
                oldplaylist.getObjects().clear();
                transformPlaylistInfo.getObjects().clear();
                int objectCount = transformPlaylistInfo.getList().size();
                for (int i3 = 0; i3 < objectCount; i3++) {
                    transformPlaylistInfo.getObjects().add(null);
                }
                store.state = transformPlaylistInfo;
                store.savePlaylist();
            }
            // The previous playlist goes to the front of the history only if it has entries.
            if (oldplaylist.getList().size() > 0) {
                objectHistory.add(0, oldplaylist);
            }
            // Swapping changes both the current playlist and the history, so both saves are
            // forced.
            changed = true;
            historyChanged = true;
        }
        if (changed) {
            List playlists2 = TaskMediaPlayer.playlists;
            PlaybackHelper.getPlaylistStore().saveState();
        }
        if (historyChanged) {
            PlaylistHistoryUtil.saveHistory();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // Cancelling keeps the lock edits and, with 0, never swaps playlists.
        applyLocks(0);
        super.onCancel(dialog);
    }
}
