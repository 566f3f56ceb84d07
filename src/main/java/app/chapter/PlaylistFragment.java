/*
 * Shows the stored playlist as a selectable list and edits it. It builds a PlaylistAdapter from
 * the playlist store's entries, and it switches header rows by how many items are selected. It
 * also acts on popup menu choices: deleting files, removing tracks from the playlist, resetting
 * saved positions in the history database, and selecting items by their history. Removing tracks
 * changes the shared PlaylistInfo under PlaybackHelper.LOCK, saves the store and broadcasts an
 * update. onCreateView must run first, because it creates the binding and adapter that most other
 * methods read through Check.throwUninitialized guards.
 */
package app.chapter;

import jp.gr.java_conf.dbit.radioplayer.R;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.overlay.AppHelper;
import app.player.BundleListener;
import app.player.PlaybackHelper;
import app.player.TaskMediaPlayer;
import app.player2.AppState;
import app.player2.BackHandler;
import app.player2.BaseFragment;
import androidx.appcompat.widget.PopupMenu;
import app.explorer.DeleteFragment;
import app.explorer.ItemActionListener;
import app.explorer.MediaItem;
import app.explorer.MessageDialog;
import app.explorer.ProgramListAdapter;
import app.explorer.ScaleListFragment;
import app.dialog.SelectableAdapter;
import app.dialog.PlayerAction;
import app.util.AppUtils;
import checks.Check;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import app.databinding.PlaylistBinding;
import app.playlist.PlaylistController;
import app.callback.SelectionCallback;
import history.HistoryDatabase;
import kotlin.Unit;
import java.util.Collections;

import jp.gr.java_conf.dbit.common.GestureableFrameLayout;
import jp.gr.java_conf.dbit.common.MyRecyclerView;
import jp.gr.java_conf.dbit.struct.PlaylistInfo;

/** Fragment that shows the current playlist (filterable). */
public final class PlaylistFragment extends BaseFragment
        implements BackHandler, BundleListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Assigned in setupAdapter. It stays unassigned if no context exists at that point.
     */
    public                PlaylistAdapter adapter;
    public                PopupMenu headerPanel;
    public                PopupMenu footerPanel;
    /**
     * Assigned only in onCreateView. Methods copy it into a local and call
     * Check.throwUninitialized when it is null.
     */
    public                PlaylistBinding binding;
    /**
     * The playlist index recorded at the last full refresh. reloadItems sets it to -2, so the next
     * onBundle redraws all rows unless the store index is itself -2.
     */
    public                int currentIndex      = -2;

    /**
     * Coroutine scope bound to the main-thread dispatcher.
     */
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());

    /**
     * Calls the adapter's removeSelected, then refreshes the headers and total for the new
     * selected count.
     */
    public final void clearSelection() {
        SelectableAdapter adapter = this.adapter;
        if (adapter == null) {
            Check.throwUninitialized("adapter");
        }

        adapter.removeSelected();
        updateEmptyState();
    }

    /**
     * Puts the paths into a DeleteFragment as a String array under the "list" argument. It opens
     * that fragment through requestCommand, with a PlaylistResultHandler built with 1 receiving
     * the result.
     */
    public final void showPathList(List pathList) {
        DeleteFragment frag = new DeleteFragment();
        Bundle args = new Bundle();
        // toList makes a copy first, so the array is built from a snapshot of pathList.
        String[] array = (String[]) CollectionsKt.toList(pathList).toArray(new String[0]);
        args.putStringArray("list", array);
        frag.setArguments(args);
        requestCommand(frag, new PlaylistResultHandler(this, 1));
    }

    /**
     * Removes each given program from both the stored playlist and the adapter, matching by
     * identity. For a match at position p, the entry is dropped from PlaylistInfo's list and
     * objects under PlaybackHelper.LOCK. The current index moves down when it was after p, and
     * wraps to 0 when it reaches the new size. Example: with 5 entries and index 3, removing p=1
     * leaves index 2. With 5 entries and index 4, removing p=4 leaves 4 entries, so index 4 resets
     * to 0.
     */
    public final void removeTracks(List programs) {
        List playlists = TaskMediaPlayer.playlists;
        PlaylistController store = PlaybackHelper.getPlaylistStore();

        // Iterating a copy keeps the loop valid even when programs is a list that removeAt
        // changes.
        Iterator iterator = CollectionsKt.toList(programs).iterator();
        while (iterator.hasNext()) {
            MediaItem prog = (MediaItem) iterator.next();
            PlaylistAdapter adapter = this.adapter;
            if (adapter == null) {
                Check.throwUninitialized("adapter");
            }

            // The position is looked up again for every program, because each removeAt shifts
            // later positions down by one.
            Integer pos = SelectableAdapter.indexOfIdentity(prog, adapter.items);
            if (pos != null) {
                int index = pos;
                synchronized (PlaybackHelper.LOCK) {
                    PlaylistInfo state = store.getPlaylistInfo();
                    // The adapter position is used as the store position, so both lists must stay
                    // in the same order. The size check skips positions the store no longer has.
                    if (index < state.getList().size()) {
                        state.getList().remove(index);
                        // list and objects lose the same index, so they stay parallel.
                        state.getObjects().remove(index);
                        if (state.getIndex() > index) {
                            state.setIndex(state.getIndex() - 1);
                        }

                        if (state.getIndex() >= state.getList().size()) {
                            state.setIndex(0);
                        }
                    }
                }

                // The adapter row is removed even when the store was too short to remove its
                // entry.
                SelectableAdapter adapt = this.adapter;
                if (adapt == null) {
                    Check.throwUninitialized("adapter");
                }

                adapt.removeAt(index);
            }
        }

        // Saving, broadcasting the playlist update action and refreshing the headers happen once
        // after the loop, even when no program matched.
        store.saveState();
        AppUtils.broadcastAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAYLIST_UPDATE");
        updateEmptyState();
    }

    /**
     * Empties the adapter and refills it from the playlist store, skipping entries whose list
     * value or created object is null. With no context, or while the RecyclerView is computing
     * layout, it returns after clearing and leaves the list empty.
     */
    public final void reloadItems() {
        SelectableAdapter adapter1 = this.adapter;
        if (adapter1 == null) {
            Check.throwUninitialized("adapter");
        }
        adapter1.clearAll();
        updateEmptyState();
        // Makes the next onBundle take the full-redraw branch.
        this.currentIndex = -2;
        if (getContext() == null) {
            return;
        }
        PlaylistBinding view = this.binding;
        if (view == null) {
            Check.throwUninitialized("binding");
        }
        MyRecyclerView recyclerView = (MyRecyclerView) view.recyclerView;
        // Adding items here would notify the RecyclerView during its layout pass, so the refill is
        // skipped instead.
        if (recyclerView.isComputingLayout()) {
            return;
        }
        PlaylistInfo info = PlaybackHelper.getPlaylistStore().getPlaylistInfo();

        int counter = 0;
        int size = info.getList().size();
        if (size > 0) {
            do {
                Object obj = CollectionsKt.getOrNull(info.getList(), counter);
                // In a do-while, continue jumps to the ++counter test, so a null entry is skipped
                // and the loop still moves on.
                if (obj == null) {
                    continue;
                }

                // Entries without an object are left out, so adapter positions can drift from
                // store positions when this happens.
                MediaItem prog = info.getObjectOrCreate(counter);
                if (prog == null) {
                    continue;
                }

                SelectableAdapter adapter2 = this.adapter;
                if (adapter2 == null) {
                    Check.throwUninitialized("adapter");
                }

                adapter2.addItem(prog);
            } while (++counter < size);

        }

    }

    /**
     * Builds the item list from the store the same way reloadItems does, and records the current
     * index. It then installs a new PlaylistAdapter on the RecyclerView with checkboxes and
     * handles enabled and an ItemActionListener built with 5.
     */
    public final void setupAdapter() {
        ArrayList<MediaItem> progList = new ArrayList();
        List playlists = TaskMediaPlayer.playlists;
        PlaylistController store = PlaybackHelper.getPlaylistStore();

        PlaylistInfo info = store.getPlaylistInfo();
        // Recorded before the rows exist, so onBundle refreshes only progress while this index
        // stays current.
        this.currentIndex = info.getIndex();
        int counter = 0;
        int size = info.getList().size();
        if (size > 0) {
            do {
                Object obj = CollectionsKt.getOrNull(info.getList(), counter);
                if (obj == null) {
                    continue;
                }
                MediaItem prog = info.getObjectOrCreate(counter);
                if (prog == null) {
                    continue;
                }

                progList.add(prog);
            } while (++counter < size);

        }

        PlaylistBinding view = this.binding;
        if (view == null) {
            Check.throwUninitialized("binding");
        }

        RecyclerView recyclerView = (MyRecyclerView) view.recyclerView;
        Context it = getContext();
        // This test is true only when the context is null. In that case no adapter is created and
        // this.adapter keeps its earlier value.
        if ((it != null ? it : null) == null) {
            return;
        }

        PlaylistAdapter adapter = new PlaylistAdapter(it, progList);
        this.adapter = adapter;
        adapter.checkboxEnabled = true;
        adapter.handlesVisible = true;
        // The listener must be set before setAdapter, so the first bound rows already report
        // actions.
        adapter.listener = new ItemActionListener(this, 5);
        recyclerView.setAdapter(adapter);
        updateEmptyState();
    }

    /**
     * Sets the headers and total text from the number of selected items. Example: with 0 selected,
     * headerMain shows and headerSub and header are gone. With 3 selected, this reverses and total
     * reads "3". Visibility 0 is VISIBLE and 8 is GONE.
     */
    public final void updateEmptyState() {
        SelectableAdapter adapter = this.adapter;
        if (adapter == null) {
            Check.throwUninitialized("adapter");
        }

        int selectedCount = adapter.getSelectedCount();
        PlaylistBinding view = this.binding;
        if (view == null) {
            Check.throwUninitialized("binding");
        }

        // Main header is shown while nothing is selected, the sub header otherwise
        ((LinearLayout) view.headerMain).setVisibility(selectedCount == 0 ? 0 : 8);
        PlaylistBinding subBinding = this.binding;
        if (subBinding == null) {
            Check.throwUninitialized("binding");
        }

        ((LinearLayout) subBinding.headerSub).setVisibility(selectedCount != 0 ? 0 : 8);
        PlaylistBinding totalBinding = this.binding;
        if (totalBinding == null) {
            Check.throwUninitialized("binding");
        }
        ((TextView) totalBinding.total).setText(String.valueOf(selectedCount));
        PlaylistBinding headerBinding = this.binding;
        if (headerBinding == null) {
            Check.throwUninitialized("binding");
        }

        ((LinearLayout) headerBinding.header).setVisibility(selectedCount != 0 ? 0 : 8);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Check.checkNotNullParameter(inflater, "inflater");
        View root = inflater.inflate(R.layout.playlist_activity, container, false);
        int id = R.id.actions;
        Button actions = (Button) AppUtils.findChildViewById(root, id);
        if (actions != null) {
            id = R.id.filter;
            Button filter = (Button) AppUtils.findChildViewById(root, id);
            if (filter != null) {
                id = R.id.header_clear;
                ImageButton headerClear = (ImageButton) AppUtils.findChildViewById(root, id);
                if (headerClear != null) {
                    id = R.id.image_button_delete;
                    ImageButton deleteButton = (ImageButton) AppUtils.findChildViewById(root, id);
                    if (deleteButton != null) {
                        id = R.id.image_button_exclude;
                        ImageButton excludeButton = (ImageButton) AppUtils.findChildViewById(root, id);
                        if (excludeButton != null) {
                            id = R.id.image_button_random;
                            ImageButton randomButton = (ImageButton) AppUtils.findChildViewById(root, id);
                            if (randomButton != null) {
                                id = R.id.layout_header;
                                LinearLayout header = (LinearLayout) AppUtils.findChildViewById(root, id);
                                if (header != null) {
                                    id = R.id.layout_header_clear;
                                    FrameLayout headerClearLayout = (FrameLayout) AppUtils.findChildViewById(root, id);
                                    if (headerClearLayout != null) {
                                        // This child must exist but is not kept in the binding.
                                        id = 2131231203;
                                        if ((LinearLayout) AppUtils.findChildViewById(root, id) != null) {
                                            id = R.id.layout_header_main;
                                            LinearLayout headerMain = (LinearLayout) AppUtils.findChildViewById(root, id);
                                            if (headerMain != null) {
                                                id = R.id.layout_header_sub;
                                                LinearLayout headerSub = (LinearLayout) AppUtils.findChildViewById(root, id);
                                                if (headerSub != null) {
                                                    id = R.id.list;
                                                    MyRecyclerView list = (MyRecyclerView) AppUtils.findChildViewById(root, id);
                                                    if (list != null) {
                                                        id = R.id.total;
                                                        TextView total = (TextView) AppUtils.findChildViewById(root, id);
                                                        if (total != null) {
                                                            id = R.id.total_caption;
                                                            TextView totalCaption = (TextView) AppUtils.findChildViewById(root, id);
                                                            if (totalCaption != null) {
                                                                // The inflated root is cast to
                                                                // GestureableFrameLayout, so the layout's root view
                                                                // must be of that type.
                                                                GestureableFrameLayout layoutRoot = (GestureableFrameLayout) root;
                                                                PlaylistBinding view = new PlaylistBinding(0);
                                                                view.root = layoutRoot;
                                                                view.actions = actions;
                                                                view.filter = filter;
                                                                view.deleteButton = deleteButton;
                                                                view.excludeButton = excludeButton;
                                                                view.randomButton = randomButton;
                                                                view.header = header;
                                                                view.headerClearLayout = headerClearLayout;
                                                                // The same FrameLayout is stored under both
                                                                // headerClearLayout and layout.
                                                                view.layout = headerClearLayout;
                                                                view.headerMain = headerMain;
                                                                view.headerSub = headerSub;
                                                                view.recyclerView = list;
                                                                view.total = total;
                                                                binding = view;
                                                                headerClear.setOnClickListener(new DetailClickListener(this, 0));
                                                                PlaylistBinding playlistbinding = this.binding;
                                                                if (playlistbinding == null) {
                                                                    Check.throwUninitialized("binding");
                                                                }

                                                                ((Button) playlistbinding.actions).setOnClickListener(new DetailClickListener(this, 1));
                                                                playlistbinding = this.binding;
                                                                if (playlistbinding == null) {
                                                                    Check.throwUninitialized("binding");
                                                                }

                                                                ((Button) playlistbinding.filter).setOnClickListener(new DetailClickListener(this, 2));
                                                                playlistbinding = this.binding;
                                                                if (playlistbinding == null) {
                                                                    Check.throwUninitialized("binding");
                                                                }

                                                                ((ImageButton) playlistbinding.excludeButton).setOnClickListener(new DetailClickListener(this, 3));
                                                                playlistbinding = this.binding;
                                                                if (playlistbinding == null) {
                                                                    Check.throwUninitialized("binding");
                                                                }

                                                                ((ImageButton) playlistbinding.randomButton).setOnClickListener(new DetailClickListener(this, 4));
                                                                playlistbinding = this.binding;
                                                                if (playlistbinding == null) {
                                                                    Check.throwUninitialized("binding");
                                                                }

                                                                ((ImageButton) playlistbinding.deleteButton).setOnClickListener(new DetailClickListener(this, 5));
                                                                // setupAdapter reads binding, so it must run after
                                                                // binding is assigned above.
                                                                this.setupAdapter();
                                                                playlistbinding = this.binding;
                                                                if (playlistbinding == null) {
                                                                    Check.throwUninitialized("binding");
                                                                }

                                                                GestureableFrameLayout rootView = (GestureableFrameLayout) playlistbinding.root;
                                                                Check.checkNotNullExpressionValue(rootView, "getRoot(...)");
                                                                this.setupHitCheck(rootView);
                                                                playlistbinding = this.binding;
                                                                if (playlistbinding == null) {
                                                                    Check.throwUninitialized("binding");
                                                                }

                                                                rootView = (GestureableFrameLayout) playlistbinding.root;
                                                                Check.checkNotNullExpressionValue(rootView, "getRoot(...)");
                                                                return rootView;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached when any lookup failed. id still holds the resource id of the missing view, and
        // getResourceName turns it into a readable name.
        StringBuilder builder = new StringBuilder();
        builder.append("Missing required view with ID: ");
        String id1 = root.getResources().getResourceName(id);
        throw new NullPointerException(builder.append(id1).toString());
    }

    @Override
    public void onResume() {
        // super runs before the adapter check, so the fragment is resumed even when adapter is
        // unassigned and the check throws.
        super.onResume();
        SelectableAdapter adapter = this.adapter;
        if (adapter == null) {
            Check.throwUninitialized("adapter");
        }

        // Rebinds every row, so row colors and progress match the store as it is now.
        adapter.notifyItemRangeChanged(0, adapter.items.size());
    }

    @Override
    public void onBundle(Bundle data) {
        if (data == null) {
            return;
        }

        List playlists = TaskMediaPlayer.playlists;
        PlaylistController store = PlaybackHelper.getPlaylistStore();
        int index = store.getPlaylistInfo().getIndex();
        Check.checkNotNullParameter("onPlayerUpdate:index = " + index + " current = " + this.currentIndex, "text");
        if (this.currentIndex == index) {
            String path = data.getString("path");
            if (path == null) {
                // A missing path is passed on as an empty string instead of null.
                path = "";
            }

            ProgramListAdapter adapter = this.adapter;
            if (adapter == null) {
                Check.throwUninitialized("adapter");
            }

            adapter.updateProgress(path);
        } else {
            SelectableAdapter adapter2 = this.adapter;
            if (adapter2 == null) {
                Check.throwUninitialized("adapter");
            }

            adapter2.notifyItemRangeChanged(0, adapter2.items.size());
            this.currentIndex = index;
        }

    }

    @Override
    public boolean handleBackPress() {
        SelectableAdapter adapter = this.adapter;
        if (adapter == null) {
            Check.throwUninitialized("adapter");
        }

        if (adapter.selectedItems.size() > 0) {
            this.clearSelection();
            return true;
        } else {
            setFragmentResult(true, null);
            return true;
        }
    }

    @Override
    public boolean isBackHandled() {
        setFragmentResult(true, null);
        return true;
    }

    @Override
    public void onSwipe(float x, float y) {
        Rect rect = new Rect();
        PlaylistBinding view = this.binding;
        if (view == null) {
            Check.throwUninitialized("binding");
        }

        ((MyRecyclerView) view.recyclerView).getHitRect(rect);
        SelectableAdapter adapter = this.adapter;
        if (adapter == null) {
            Check.throwUninitialized("adapter");
        }

        adapter.longClickAt(x - rect.left, y - rect.top);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item == null) {
            return false;
        }

        switch (item.getItemId()) {
            // Shows a MessageDialog with this message. A PlaylistResultHandler built with 0
            // receives its result.
            case R.id.item_delete_history: {
                String message = this.getString(R.string.message_filtered_delete_history);
                Check.checkNotNullExpressionValue(message, "getString(...)");
                MessageDialog dlgFrag = new MessageDialog();
                Bundle args = new Bundle();
                args.putString("message", message);
                dlgFrag.setArguments(args);
                this.bindDataWithRefresh(dlgFrag, "delete from history", new PlaylistResultHandler(this, 0));
                break;
            }
            case R.id.item_delete: {
                // Collects the file path of every selected item for the delete screen.
                ArrayList paths = new ArrayList();
                SelectableAdapter adapter = this.adapter;
                if (adapter == null) {
                    Check.throwUninitialized("adapter");
                }

                Iterator<?> iterator = adapter.selectedItems.iterator();
                while (iterator.hasNext()) {
                    MediaItem selected = (MediaItem) iterator.next();
                    paths.add(selected.getFilePath());
                }

                this.showPathList(paths);
                break;
            }
            case 2131230957: {
                SelectableAdapter adapter = this.adapter;
                if (adapter == null) {
                    Check.throwUninitialized("adapter");
                }

                Iterator<?> iterator = adapter.selectedItems.iterator();
                while (iterator.hasNext()) {
                    MediaItem selected = (MediaItem) iterator.next();
                    String path = selected.getFilePath();
                    Check.checkNotNullParameter(path, "path");
                    // Each selected path's saved position is set to 0 while holding
                    // PlaybackHelper.INSTANCE. When no database instance exists, the reset is
                    // skipped without notice.
                    synchronized (PlaybackHelper.INSTANCE) {
                        HistoryDatabase database = HistoryDatabase.instance;
                        if (database != null) {
                            database.setPosition(path, 0L);
                        }
                    }
                }

                this.clearSelection();
                break;
            }
            case R.id.item_context_toggle_selection: {
                SelectableAdapter adapter = this.adapter;
                if (adapter == null) {
                    Check.throwUninitialized("adapter");
                }
                // Applies selectIfPresent to the long-pressed item, then refreshes the headers for
                // the new count.
                adapter.selectIfPresent(adapter.getLongPressedItem());
                this.updateEmptyState();
                break;
            }
            case R.id.item_delete_files: {
                SelectableAdapter adapter = this.adapter;
                if (adapter == null) {
                    Check.throwUninitialized("adapter");
                }
                MediaItem track = (MediaItem) adapter.getLongPressedItem();
                // Opens the delete screen for just the long-pressed item's file.
                this.showPathList(Collections.singletonList(track.getFilePath()));
                break;
            }
            case R.id.item_delete_from_playlist: {
                SelectableAdapter adapter = this.adapter;
                if (adapter == null) {
                    Check.throwUninitialized("adapter");
                }
                // Only the long-pressed item goes through removeTracks, whatever else is selected.
                this.removeTracks(Collections.singletonList(adapter.getLongPressedItem()));
                break;
            }
            case R.id.item_select_duplicate_for_deletion: {
                // Without a context no dialog is shown, but the item still counts as handled.
                if (getContext() == null) {
                    return true;
                }

                ArrayList tracks = new ArrayList();
                SelectableAdapter adapter = this.adapter;
                if (adapter == null) {
                    Check.throwUninitialized("adapter");
                }

                List items = adapter.items;
                // The long-pressed position is passed to the dialog along with every item's path
                // and a list built from the items and the current selection.
                int index = adapter.longPressedPosition;
                Iterator<?> iterator = items.iterator();
                while (iterator.hasNext()) {
                    MediaItem obj = (MediaItem) iterator.next();
                    tracks.add(obj.getFilePath());
                }

                // An empty playlist opens no dialog.
                if (tracks.size() == 0) {
                    return true;
                }

                SelectableAdapter adapter2 = this.adapter;
                if (adapter2 == null) {
                    Check.throwUninitialized("adapter");
                }

                // A SelectionCallback built with 5 receives the dialog result together with the
                // same items list.
                this.requestCommand(
                        AppUtils.newCheckableListDialog(index, tracks, AppUtils.toCheckedList(items, adapter2.selectedItems), null, "playlist"),
                        new SelectionCallback(this, 5, items));
                return true;
            }
            case R.id.item_clear_history: {
                SelectableAdapter adapter = this.adapter;
                if (adapter == null) {
                    Check.throwUninitialized("adapter");
                }
                // Resets the long-pressed item's saved position to 0, then redraws that path's
                // progress.
                String path = ((MediaItem) adapter.getLongPressedItem()).getFilePath();
                Check.checkNotNullParameter(path, "path");
                synchronized (PlaybackHelper.INSTANCE) {
                    HistoryDatabase database = HistoryDatabase.instance;
                    if (database != null) {
                        database.setPosition(path, 0L);
                    }
                }

                ProgramListAdapter adapter2 = this.adapter;
                if (adapter2 == null) {
                    Check.throwUninitialized("adapter");
                }
                adapter2.updateProgress(path);
                break;
            }
            case R.id.item_filter: {
                PlaylistAdapter adapter = this.adapter;
                if (adapter == null) {
                    Check.throwUninitialized("adapter");
                }

                List list = adapter.items;
                Check.checkNotNullParameter(list, "list");
                // list is adapter.items itself, so indexOfIdentity finds every item and
                // deselectItem then addSelected run for each one, all under the adapter lock. All
                // rows are rebound before the lock is released.
                synchronized (adapter.lock) {
                    Iterator<?> iterator = list.iterator();

                    while (iterator.hasNext()) {
                        Object obj = iterator.next();
                        Integer pos = SelectableAdapter.indexOfIdentity(obj, adapter.items);
                        if (pos != null) {
                            adapter.deselectItem(obj);
                            adapter.addSelected(obj);
                        }
                    }

                    adapter.notifyItemRangeChanged(0, adapter.items.size());
                }

                this.updateEmptyState();
                break;
            }
            case R.id.item_invalidate_history: {
                SelectableAdapter adapter = this.adapter;
                if (adapter == null) {
                    Check.throwUninitialized("adapter");
                }

                // Selects each item whose saved position is 0. When no database instance exists,
                // the position counts as 0, so every item is selected.
                Iterator<?> iterator = adapter.items.iterator();
                while (iterator.hasNext()) {
                    MediaItem track = (MediaItem) iterator.next();
                    String path = track.getFilePath();
                    Check.checkNotNullParameter(path, "path");

                    long count;
                    synchronized (PlaybackHelper.INSTANCE) {
                        HistoryDatabase database = HistoryDatabase.instance;
                        if (database != null) {
                            count = database.getPosition(path);
                        } else {
                            count = 0L;
                        }
                    }

                    if (count == 0L) {
                        SelectableAdapter adapter2 = this.adapter;
                        if (adapter2 == null) {
                            Check.throwUninitialized("adapter");
                        }

                        adapter2.selectIfPresent(track);
                    }
                }

                this.updateEmptyState();
                break;
            }
            case R.id.item_filter_incomplete: {
                SelectableAdapter adapter = this.adapter;
                if (adapter == null) {
                    Check.throwUninitialized("adapter");
                }

                Iterator<?> iterator = adapter.items.iterator();
                while (iterator.hasNext()) {
                    MediaItem track = (MediaItem) iterator.next();
                    // Folders are skipped. A file is selected when its stored position is anything
                    // other than -1, and with no database instance (position 0) every file is
                    // selected.
                    if (!track.isFolder()) {
                        String path = track.getFilePath();
                        Check.checkNotNullParameter(path, "path");
                        long count;
                        synchronized (PlaybackHelper.INSTANCE) {
                            HistoryDatabase database = HistoryDatabase.instance;
                            count = database != null ? database.getPosition(path) : 0L;
                        }

                        if (count != -1L) {
                            SelectableAdapter adapter2 = this.adapter;
                            if (adapter2 == null) {
                                Check.throwUninitialized("adapter");
                            }

                            adapter2.selectIfPresent(track);
                        }
                    }
                }

                this.updateEmptyState();
                break;
            }
            case 2131231261:
                // Opens a SortDialog. A PlaylistResultHandler built with 3 handles its result.
                this.bindDataWithRefresh(new SortDialog(), "playlist sort", new PlaylistResultHandler(this, 3));
                break;
            case R.id.item_change_layout_type: {
                ArrayList cells = AppState.items;
                String pref = AppHelper.getPrefString("playlistLayoutType", null);
                // The current layout type, 0 when unset, is passed under param_key_index. A
                // PlaylistResultHandler built with 4 receives the choice.
                int id = Integer.parseInt(pref == null ? "0" : pref);
                ScaleListFragment frag = new ScaleListFragment();
                Bundle args2 = new Bundle();
                args2.putInt("param_key_index", id);
                frag.setArguments(args2);
                this.requestCommand(frag, new PlaylistResultHandler(this, 4));
                break;
            }
            default:
                break;
        }

        return false;
    }

    @Override
    public void dispatchOrder(PlayerAction order) {
        int ordinal = order.ordinal();
        if (ordinal != 1) {
            if (ordinal != 2) {
                super.dispatchOrder(order);
            } else {
                SelectableAdapter adapter = this.adapter;
                if (adapter == null) {
                    Check.throwUninitialized("adapter");
                }
                adapter.scrollToEnd();
            }
        } else {
            SelectableAdapter adapter = this.adapter;
            if (adapter == null) {
                Check.throwUninitialized("adapter");
            }
            RecyclerView recyclerview = adapter.recyclerView;
            if (recyclerview != null) {
                recyclerview.scrollToPosition(0);
            }
        }
    }

    @Override
    public void onPrepare() {
        PlaylistBinding view = this.binding;
        if (view == null) {
            Check.throwUninitialized("binding");
        }

        ((MyRecyclerView) view.recyclerView).stopScroll();
    }

    /** Refreshes the list after a sort or other change of the stored playlist (main thread). */
    public final void afterPlaylistChange() {
        // The continuation gets a null completion and is run at once on the calling thread rather
        // than launched on scope.
        new HideLayoutContinuation(this, null).invokeSuspend(Unit.INSTANCE);
    }

    /** The history of the selected items was removed: their rows are redrawn, the selection ends. */
    public final void onHistoryDeleted() {
        clearSelection();
    }

    /** Files were deleted and their rows removed: the headers follow the new selection. */
    public final void onFilesDeleted() {
        updateEmptyState();
    }

    /** The row layout setting changed: the list is rebuilt with the new rows. */
    public final void applyLayoutType() {
        // Returns without doing anything when the view or adapter does not exist yet, unlike most
        // methods here, which throw through Check.throwUninitialized.
        PlaylistBinding view = this.binding;
        if (view == null || this.adapter == null) {
            return;
        }
        ((MyRecyclerView) view.recyclerView).setAdapter(this.adapter);
    }
}
