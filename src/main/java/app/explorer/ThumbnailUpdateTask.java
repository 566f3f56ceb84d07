/*
 * Main-thread step of a thumbnail load: it finds the visible row bound to the finished item and
 * refreshes that row. A row matches when its tag is the adapter's current folder and the item at
 * its id equals obj. With refreshAll the row is rebound through notifyItemChanged; otherwise, with
 * showArtwork, only its image view gets the item's icon.
 */
package app.explorer;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import jp.gr.java_conf.dbit.radioplayer.R;

import android.widget.ImageView;

/**
 * サムネイルの取得結果を受け取って、該当するビューのアイコンやサムネイルを
 * 更新する処理です。
 */
public final class ThumbnailUpdateTask implements Runnable {
    public final ProgramListAdapter adapter;
    public final MediaItem obj;
    public final boolean showArtwork;
    public final boolean refreshAll;

    /**
     * 新しい{@code ThumbnailUpdateTask}オブジェクトを初期化します。
     *
     * @param adapter 処理の本体となるアダプターです。
     * @param obj 結果を取得したデータです。
     * @param showArtwork {@code true}の時は、取得した画像をビューに設定します。
     * @param refreshAll {@code true}の時は、該当する項目を再描画します。
     */
    public ThumbnailUpdateTask(ProgramListAdapter adapter, MediaItem obj, boolean showArtwork, boolean refreshAll) {
        this.adapter = adapter;
        this.obj = obj;
        this.showArtwork = showArtwork;
        this.refreshAll = refreshAll;
    }

    /**
     * 該当するビューの表示を更新します。
     */
    @Override
    public void run() {
        var adapter = this.adapter;
        var obj = this.obj;
        var recyclerView = adapter.recyclerView;
        if (recyclerView != null) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                var childAt = recyclerView.getChildAt(i);
                if (childAt == null) {
                    throw new IndexOutOfBoundsException();
                }

                if (Intrinsics.areEqual(childAt.getTag(), adapter.currentFolder)) {
                    var pos = childAt.getId();
                    var item = (MediaItem) CollectionsKt.getOrNull(adapter.items, pos);
                    if (item != null && item.equals(obj)) {
                        // When both flags are false, a matching row is left unchanged.
                        if (refreshAll) {
                            adapter.notifyItemChanged(obj.position);
                        } else if (showArtwork) {
                            var view = childAt.findViewById(R.id.program_image);
                            ((ImageView) view).setImageDrawable(obj.getIcon());
                        }

                        // The row id and obj.position can differ after the list shifts; the
                        // difference only builds an unused debug string, and the method returns
                        // either way.
                        var newPos = obj.position;
                        if (pos != newPos) {
                            // 位置のずれを示すデバッグ用のメッセージです（出力はされません）。
                            String text = "thumbnailUpdate:ポジションズレ:" +
                                    pos + "  " + newPos;
                        }
                        return;
                    }
                }
            }
            // No visible row matched, so the adapter position stored on the item is refreshed
            // instead; nothing happens at all when the RecyclerView is absent.
            adapter.notifyItemChanged(obj.position);
        }
    }
}
