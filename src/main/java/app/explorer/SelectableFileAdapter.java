/*
 * Binds MediaItem entries into rows and tracks the selection, keeping a second list that holds
 * only the selected folders. Binding a row first queues the item the row last showed into
 * MediaItem.loadedItems. It then fills the title, the icon, a resume marker from the history
 * database, the selection check and background, and a progress bar from cached entry sizes. A tap
 * on an ImageView inside a row flips that row's checkbox; other taps go to the base adapter.
 */
package app.explorer;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import jp.gr.java_conf.dbit.radioplayer.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.dialog.ItemViewHolder;
import app.dialog.SelectableAdapter;
import app.player.PlaybackHelper;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import history.HistoryDatabase;
import app.widget.util.AppHelper;

public final class SelectableFileAdapter extends SelectableAdapter {
    /**
     * Three row layouts are listed; the constructor passes the first one to the base adapter.
     */
    public static final List<Integer> LAYOUT_IDS = CollectionsKt.listOf(new Integer[]{R.layout.view_file, R.layout.view_file_l, R.layout.view_file_xl});
    public final Drawable fileIcon;
    public final Drawable folderIcon;
    /**
     * Only folders are added here. clearSelection empties this list together with the base
     * selection, and deselectAt removes the entry it finds.
     */
    public final ArrayList<MediaItem> selectedItems2;

    @Override
    public final boolean canSelect(Object obj) {
        Intrinsics.checkNotNullParameter((MediaItem) obj, "obj");
        return true;
    }

    public SelectableFileAdapter(ArrayList arrayList, Context context) {
        super(LAYOUT_IDS.get(0).intValue(), context, arrayList);
        WeakReference weakReference = MediaItem.contextRef;
        this.folderIcon = ContextCompat.getDrawable(context, R.drawable.ic_folder);
        this.fileIcon = ContextCompat.getDrawable(context, R.drawable.baseline_insert_drive_file);
        new WeakReference(context);
        this.selectedItems2 = new ArrayList<>();
        new Handler(Looper.getMainLooper());
    }

    @Override
    public final void addSelected(Object obj) {
        MediaItem mediaItem = (MediaItem) obj;
        Intrinsics.checkNotNullParameter(mediaItem, "obj");
        super.addSelected(mediaItem);
        if (mediaItem.isFolder()) {
            this.selectedItems2.add(mediaItem);
        }
    }

    @Override
    public final void clearSelection() {
        super.clearSelection();
        this.selectedItems2.clear();
    }

    @Override
    public final void deselectAt(int i) {
        // getOrNull gives null for an index outside the selection, and remove(Object) ignores
        // entries that are not in the list, such as files. The lookup runs before
        // super.deselectAt.
        MediaItem mediaItem = (MediaItem) CollectionsKt.getOrNull(this.selectedItems, i);
        if (mediaItem != null) {
            this.selectedItems2.remove(mediaItem);
        }
        super.deselectAt(i);
    }

    @Override
    public final void onClick(View view) {
        if (!(view instanceof ImageView)) {
            super.onClick(view);
            return;
        }
        View viewFindItemView = SelectableAdapter.findItemView(view);
        if (viewFindItemView == null) {
            return;
        }
        Integer position = getPosition(viewFindItemView);
        if (position != null) {
            // A row whose position has no item is ignored.
            if ((MediaItem) CollectionsKt.getOrNull(this.items, position.intValue()) == null) {
                return;
            }
            CheckBox checkBox = (CheckBox) viewFindItemView.findViewById(R.id.item_view_file_check);
            checkBox.setChecked(!checkBox.isChecked());
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ItemViewHolder itemViewHolder2 = (ItemViewHolder) holder;
        super.bindHolder(itemViewHolder2, i);
        View view = itemViewHolder2.rowView;
        // A row view without tag is being reused; its previous item is queued as recycled.
        if (Intrinsics.areEqual(view.getTag(), null)) {
            WeakReference weakReference = MediaItem.contextRef;
            // The row's id holds the position it was last bound to, so this is the item being
            // replaced. An id outside items gives null, and nothing is queued.
            MediaItem mediaItem = (MediaItem) CollectionsKt.getOrNull(this.items, view.getId());
            if (mediaItem != null) {
                // loadedItems is shared through MediaItem, so additions are made under
                // MediaItem.itemsLock.
                synchronized (MediaItem.itemsLock) {
                    MediaItem.loadedItems.add(mediaItem);
                }
            }
        }
        view.setTag(null);
        // Storing the position as the view id lets the next bind of this row find the item it is
        // leaving.
        view.setId(i);
        MediaItem mediaItem2 = (MediaItem) this.items.get(i);
        mediaItem2.position = i;
        ((TextView) view.findViewById(R.id.view_file_title)).setText(mediaItem2.isFolder() ? mediaItem2.getDisplayName() : mediaItem2.path);
        // Folders show their display name and files their path. Each falls back to the adapter's
        // icon of its kind when defaultIcon returns null.
        if (mediaItem2.isFolder()) {
            ImageView imageView = (ImageView) view.findViewById(R.id.view_file_icon);
            Drawable drawableDefaultIcon = mediaItem2.defaultIcon();
            if (drawableDefaultIcon == null) {
                drawableDefaultIcon = this.folderIcon;
            }
            imageView.setImageDrawable(drawableDefaultIcon);
        } else {
            ImageView imageView2 = (ImageView) view.findViewById(R.id.view_file_icon);
            Drawable drawableDefaultIcon2 = mediaItem2.defaultIcon();
            if (drawableDefaultIcon2 == null) {
                drawableDefaultIcon2 = this.fileIcon;
            }
            imageView2.setImageDrawable(drawableDefaultIcon2);
        }
        // The history lookup runs only when isTiebreakable is true, under PlaybackHelper.LOCK.
        // With no HistoryDatabase instance the value stays 0.
        long saved = 0;
        if (mediaItem2.isTiebreakable()) {
            String filePath = mediaItem2.getFilePath();
            Intrinsics.checkNotNullParameter(filePath, "path");
            synchronized (PlaybackHelper.LOCK) {
                HistoryDatabase database = HistoryDatabase.instance;
                saved = database != null ? database.getPosition(filePath) : 0L;
            }
        }
        // The resume marker is visible only for a negative stored value; 0 and positive values
        // hide it.
        view.findViewById(R.id.view_file_resume).setVisibility(saved < 0 ? 0 : 8);
        ArrayList arrayList = this.selectedItems;
        Intrinsics.checkNotNullParameter(arrayList, "list");
        Integer mediaItemIndexOfIdentity = SelectableAdapter.indexOfIdentity(mediaItem2, arrayList);
        // indexOfIdentity returns null when the item is not selected. The check icon then becomes
        // INVISIBLE, which keeps its space, rather than GONE.
        boolean selected = mediaItemIndexOfIdentity != null;
        ((ImageView) view.findViewById(R.id.view_file_icon_check)).setVisibility(selected ? 0 : 4);
        int pressedColor = selected ? this.pressedColor : this.defaultColor;
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.view_file_bar);
        // findViewById returns null when the bound layout has no view_file_bar, and the bar step
        // is then skipped.
        if (progressBar != null) {
            if (mediaItem2.isTiebreakable()) {
                String filePath2 = mediaItem2.getFilePath();
                long cachedEntryTotal = AppHelper.getCachedEntryTotal(filePath2);
                // A negative total hides the bar. Otherwise max is the cached size and progress
                // the total, so a total of 3000000 out of 12000000 fills a quarter. Both values
                // are cast to int.
                progressBar.setVisibility(cachedEntryTotal < 0 ? 8 : 0);
                if (cachedEntryTotal >= 0) {
                    progressBar.setMax((int) AppHelper.getCachedEntrySize(filePath2));
                    progressBar.setProgress((int) AppHelper.getCachedEntryTotal(filePath2));
                }
            } else {
                progressBar.setVisibility(8);
            }
        }
        view.setBackgroundColor(pressedColor);
    }
}
