/*
 * Base adapter for the browser's item list. It binds MediaItem rows through ProgramView, keeps a
 * second list of the selected folders in step with the selection, and requests artwork for rows as
 * they are bound. Each row view is tagged with the folder it was bound for and given its position
 * as its id, and updateProgress and ThumbnailUpdateTask use that tag and id later to find the row
 * for an item. updateList replaces the whole content, re-sorts it when autoSync is set, and
 * restores the selection for items waiting in pendingItems. Subclasses supply the scale id and the
 * per-row detail binding.
 */
package app.explorer;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import jp.gr.java_conf.dbit.radioplayer.R;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.dialog.ItemViewHolder;
import app.dialog.SelectableAdapter;
import app.widget.util.AppHelper;
import com.google.android.gms.internal.auth.m_2;
import jp.gr.java_conf.dbit.browser.ProgramView;
import jp.gr.java_conf.dbit.struct.ScaleTable;
import jp.gr.java_conf.dbit.struct.ScaleTableManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * {@code ProgramListAdapter}クラスは、ブラウザー画面のビューを構成するための処理を行う
 * 抽象基底クラスです。
 */
public abstract class ProgramListAdapter extends SelectableAdapter {
    /**
     * 選択中の項目のうち、フォルダーを格納している{@code MediaItem}リストです。
     */
    public final ArrayList checkedItems = new ArrayList();
    /**
     * Cached result of getScaleTable; it is null until the first lookup, and once set it is reused
     * even if getScaleId later returns another id.
     */
    public ScaleTable scaleTable;

    /**
     * 現在表示中のフォルダーです。
     */
    public MediaItem currentFolder;

    /**
     * リストを一括変更する際、項目を並べ替えるのかどうかを指定する値です。
     * 既定値は {@code true} です。
     */
    public boolean autoSync = true;

    /**
     * Bound to the main looper so ThumbnailCallback can post row updates from any thread onto the
     * UI thread.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * 新しい{@code ProgramListAdapter}オブジェクトを初期化します。
     *
     * @param context コンテキストです。
     * @param list {@code MediaItem}項目を含むリストです。
     */
    public ProgramListAdapter(Context context, List list) {
        super(R.layout.program_list, context, list);
    }

    /**
     * この{@code ProgramListAdapter}オブジェクトの選択アイテムを追加します。
     *
     * @param obj 選択アイテムです。
     */
    @Override
    public void addSelected(Object obj) {
        MediaItem mediaItem = (MediaItem) obj;

        // Folders are also tracked in checkedItems, so every path that adds to the selection must
        // go through this override or repeat the folder check, as updateList does.
        super.addSelected(mediaItem);
        if (mediaItem.isFolder()) {
            checkedItems.add(mediaItem);
        }
    }

    /**
     * この{@code ProgramListAdapter}オブジェクトのすべての選択をクリアします。
     */
    @Override
    public void clearSelection() {
        super.clearSelection();
        checkedItems.clear();
    }

    /**
     * この{@code ProgramListAdapter}オブジェクトの選択アイテムを削除します。
     *
     * @param position 選択アイテムの位置です。
     */
    @Override
    public void deselectAt(int position) {
        // The item is read from selectedItems at that index before the superclass call; getOrNull
        // turns an out-of-range index into null, and then only the folder-list update is skipped.
        MediaItem mediaItem = (MediaItem) CollectionsKt.getOrNull(selectedItems, position);
        if (mediaItem != null) {
            checkedItems.remove(mediaItem);
        }
        super.deselectAt(position);
    }

    /**
     * 指定された位置のセル ビュー項目の表示をバインドします。
     *
     * @param holder セル ビュー項目のビュー ホルダーです。
     * @param position セル ビュー項目の位置です。
     */
    public abstract void bindDetails(ItemViewHolder holder, int position);

    /**
     * この{@code ProgramListAdapter}オブジェクトの新しいビュー ホルダーを作成します。
     *
     * @param parent このビュー ホルダーのビューグループです。
     * @param viewType このビュー ホルダーの種類です。
     * @return 項目を表示するように設定された新しい {@code ItemViewHolder}です。
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder onCreateViewHolder = super.onCreateViewHolder(parent, viewType);
        var view = (ProgramView) onCreateViewHolder.rowView.findViewById(R.id.program_view);
        // Layouts without a program_view keep the plain holder and get no scale.
        if (view == null) {
            return onCreateViewHolder;
        }
        view.setScale(getScaleTable());
        return onCreateViewHolder;
    }

    /**
     * 指定された項目をテーブル上で選択可能にします。
     *
     * @param obj {@code MediaItem}項目です。
     * @return 選択できる場合は {@code true}、できない場合は {@code false}です。
     */
    public boolean isSelectable(MediaItem obj) {
        // The item argument is not consulted; only the current folder decides. The favorites root
        // gives true, any other RootFolder gives false, and everything else, including a null
        // folder, gives true.
        MediaItem mediaItem = this.currentFolder;
        if (mediaItem instanceof FavoritesRoot) {
            return true;
        }
        return !(mediaItem instanceof RootFolder);
    }

    /**
     * 指定された位置の項目をビュー ホルダーにバインドします。
     *
     * @param obj 項目を表示するビュー ホルダーです。
     * @param position 項目の位置です。
     * @return 項目の選択状態に応じた色です。
     */
    public final int bindItem(ItemViewHolder obj, int position) {
        View view = obj.rowView;
        // A reused row still tagged with the current folder last showed the item at its old id;
        // that item is recorded in loadedItems under itemsLock before the row is rebound.
        if (Intrinsics.areEqual(view.getTag(), this.currentFolder)) {
            MediaItem mediaItem = (MediaItem) CollectionsKt.getOrNull(this.items, view.getId());
            if (mediaItem != null) {
                synchronized (MediaItem.itemsLock) {
                    MediaItem.loadedItems.add(mediaItem);
                }
            }
        }
        // The tag and id set here are what updateProgress and ThumbnailUpdateTask match later to
        // map a visible row back to its item.
        view.setTag(this.currentFolder);
        view.setId(position);

        MediaItem item = (MediaItem) this.items.get(position);
        item.position = position;
        ProgramView programView = (ProgramView) view.findViewById(R.id.program_view);
        var selectedItems = this.selectedItems;

        // Selection is found by identity, not by equals.
        var selected = SelectableAdapter.indexOfIdentity(item, selectedItems) != null;
        programView.epg = item;
        programView.check = selected;
        programView.updateContent();

        ScaleTable scaleTable = getScaleTable();
        // With artwork on, an item that is tiebreakable and not yet requested is marked checked
        // and loaded. Otherwise a clean item is loaded only when artwork is off and either file
        // names are off or an artist or date line is shown. Example: useArtwork false, useFileName
        // true, artistLine 0 and dateLine 2 loads; useArtwork true with iconRequested already set
        // loads nothing.
        if (scaleTable.useArtwork && !item.iconRequested && item.isTiebreakable()) {
            item.checked = true;
            loadArtwork(item);
        } else if (!item.dirty) {
            boolean z = (!scaleTable.useArtwork && scaleTable.useFileName && (scaleTable.artistLine > 0 || scaleTable.dateLine > 0)) || (!scaleTable.useArtwork && !scaleTable.useFileName);
            if (z) {
                loadArtwork(item);
            }
        }
        // The row colour follows the selection state computed above.
        return selected ? this.pressedColor : this.defaultColor;
    }

    /**
     * 指定された位置の項目をビュー ホルダーにバインドします。
     *
     * @param holder セル ビュー項目のビュー ホルダーです。
     * @param position セル ビュー項目の位置です。
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder obj = (ItemViewHolder) holder;
        // The shared holder binding runs before the subclass's bindDetails.
        super.bindHolder(obj, position);
        bindDetails(obj, position);
    }

    /**
     * 指定されたオブジェクトが選択可能かどうかを返します。
     *
     * @return 選択できる場合は {@code true}です。
     */
    @Override
    public boolean canSelect(Object obj) {
        return isSelectable((MediaItem) obj);
    }

    public abstract int getScaleId();

    /**
     * 表示に使うスケール テーブルを返します。見つからない場合は先頭のものを使います。
     */
    public final ScaleTable getScaleTable() {
        ScaleTable it = this.scaleTable;
        if (it == null) {
            // The table is looked up once by getScaleId; an unknown id falls back to the first
            // registered table.
            ScaleTable item = ScaleTableManager.getItem(getScaleId());
            if (item == null) {
                item = (ScaleTable) ScaleTableManager.getList().get(0);
            }
            scaleTable = item;
            it = item;
        }
        return it;
    }

    /**
     * 指定されたビューアイテムの進行状況を更新します。
     *
     * @param path アイテムのパスです。
     */
    public final void updateProgress(String path) {
        var view = this.recyclerView;
        if (view != null) {
            // Scans only the visible rows and stops at the first one whose item is tiebreakable
            // and has a matching path.
            for (var index = 0; index < view.getChildCount(); index++) {
                var itemView = view.getChildAt(index);
                if (itemView == null) {
                    throw new IndexOutOfBoundsException();
                }

                if (Intrinsics.areEqual(itemView.getTag(), currentFolder)) {
                    int id = itemView.getId();

                    MediaItem it = (MediaItem) CollectionsKt.getOrNull(items, id);
                    if (it != null && it.isTiebreakable() && Intrinsics.areEqual(it.getFilePath(), path)) {
                        var progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
                        if (progressBar == null) {
                            return;
                        }
                        // A negative cached total hides the bar. Otherwise the cached size becomes
                        // the maximum and the total becomes the progress, both cast to int; for
                        // example, size 2000 and total 500 show a bar one quarter full.
                        long cachedEntryTotal = AppHelper.getCachedEntryTotal(path);
                        progressBar.setVisibility(cachedEntryTotal >= 0L ? View.VISIBLE : View.GONE);
                        if (cachedEntryTotal >= 0L) {
                            long cachedEntrySize = AppHelper.getCachedEntrySize(path);
                            progressBar.setMax((int) cachedEntrySize);
                            progressBar.setProgress((int) AppHelper.getCachedEntryTotal(path));
                        }
                        // The size label is hidden whether or not the bar is shown.
                        itemView.findViewById(R.id.size_label).setVisibility(8);
                        return;
                    }
                }
            }
        }
    }

    public final void loadArtwork(MediaItem mediaItem) {
        if (mediaItem.iconRequested) {
            return;
        }
        // The ThumbnailCallback is attached to the item's children before m_2.A is called with the
        // item, and that callback posts its result back through uiHandler.
        mediaItem.children.add(new ThumbnailCallback(this));
        m_2.A(mediaItem);
    }

    /**
     * リスト アダプターの内容を一括変更します。
     *
     * @param sortKey ソートする列番号を指定します。
     * @param reverse 逆順にソートするのかどうかを指定します。
     * @param list {@code MediaItem}リストです。
     */
    public final void updateList(int sortKey, int reverse, List list) {
        // Clearing the selection first also empties checkedItems, so only pendingItems can carry a
        // selection into the new list.
        clearSelection();
        items.clear();
        items.addAll(0, list);

        if (autoSync) {
            AppHelper.sortBySortMode(sortKey, reverse, items);
        }

        // Pending entries are matched with contains, so equals decides. Matches are selected in
        // list order and folders join checkedItems, just as in addSelected. The pending set is
        // cleared afterwards whether or not anything matched.
        if (!pendingItems.isEmpty()) {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                MediaItem mediaItem = (MediaItem) it.next();
                if (pendingItems.contains(mediaItem)) {
                    super.addSelected(mediaItem);
                    if (mediaItem.isFolder()) {
                        checkedItems.add(mediaItem);
                    }
                }
            }
        }
        pendingItems.clear();
        notifyDataSetChanged();
    }

    /**
     * リスト ビューのセル項目がクリックされたときに実行されるイベントです。
     *
     * @param view セル項目つまり {@code View}項目です。
     */
    @Override
    public void onClick(View view) {
        // A tap on an image toggles the row's check box for a selectable item instead of the
        // normal click. If the row, position or item can't be found, the click is dropped
        // entirely; a non-selectable item falls through to the normal handling.
        if (view instanceof ImageView) {
            View findItemView = SelectableAdapter.findItemView(view);
            if (findItemView == null) {
                return;
            }
            Integer position = getPosition(findItemView);
            if (position == null) {
                return;
            }

            MediaItem item = (MediaItem) CollectionsKt.getOrNull(items, position.intValue());
            if (item == null) {
                return;
            }
            if (isSelectable(item)) {
                CheckBox checkBox = (CheckBox) findItemView.findViewById(R.id.check_row);
                checkBox.setChecked(!checkBox.isChecked());
                return;
            }
        }
        super.onClick(view);
    }
}
