/*
 * RecyclerView adapter built on SelectableAdapter, where viewType fixes how every row is bound.
 * Type 0 binds PlaylistInfo rows with a lock checkbox, a position counter and a name. Type 1 binds
 * SortOption labels. Any other value binds ProductDetails rows with title, first price and
 * description. All items must be of the class the viewType expects, or binding throws
 * ClassCastException.
 */
package app.chapter;

import jp.gr.java_conf.dbit.radioplayer.R;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.dialog.ItemViewHolder;
import app.dialog.SelectableAdapter;
import app.player.PlaybackHelper;
import app.player.TaskMediaPlayer;
import jp.gr.java_conf.dbit.struct.PlaylistInfo;
import androidx.recyclerview.widget.RecyclerView;
import com.android.billingclient.api.ProductDetails;
import kotlin.collections.CollectionsKt;

public final class ListAdapter extends SelectableAdapter {
    // Selects what the rows show: 0 = playlists, 1 = plain text entries, other = tracks
    public final int viewType;

    public ListAdapter(int i, List list, Context context, int i2) {
        super(i, context, list);
        this.viewType = i2;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // The base handler runs first; after it, for playlists, the lock flag is written to the
        // row's item and selectedItems is emptied.
        super.onCheckedChanged(compoundButton, z);
        switch (this.viewType) {
            case 0:
                Integer position2 = getPosition(compoundButton);
                // A null position means the button is not mapped to a row, and nothing changes.
                if (position2 != null) {
                    int intValue = position2.intValue();
                    ((PlaylistInfo) this.items.get(intValue)).setLock(z);
                    this.selectedItems.clear();
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        switch (this.viewType) {
            case 0:
                // bindHolder is called for types 0 and 1 only; the product branch does not call
                // it.
                super.bindHolder(itemViewHolder, i);
                PlaylistInfo playlistInfo = (PlaylistInfo) this.items.get(i);
                String name2 = playlistInfo.getName();
                // Name fallback: an empty playlist shows "empty", otherwise the current item's
                // title from PlaybackHelper.resolveItem, or "" when there is no current path or no
                // title.
                if (name2 == null) {
                    String str = "";
                    if (playlistInfo.getList().size() == 0) {
                        str = "empty";
                    } else {
                        String currentPath = playlistInfo.getCurrentPath();
                        if (currentPath != null) {
                            List list = TaskMediaPlayer.playlists;
                            String name = PlaybackHelper.resolveItem(currentPath).title;
                            if (name != null) {
                                str = name;
                            }
                        }
                    }
                    name2 = str;
                }
                int index = playlistInfo.getIndex();
                // The counter is 1-based, and a negative index shows 1. Index 2 of 5 entries shows
                // "3/5", and index -1 shows "1/5".
                int i2 = playlistInfo.getIndex() >= 0 ? index + 1 : 1;
                View view = itemViewHolder.rowView;
                ((CheckBox) view.findViewById(R.id.check_row)).setChecked(playlistInfo.getLock());
                ((TextView) view.findViewById(R.id.uri_index)).setText(i2 + "/" + playlistInfo.getList().size());
                ((TextView) view.findViewById(R.id.uri_path)).setText(name2);
                return;
            case 1:
                super.bindHolder(itemViewHolder, i);
                // getOrNull yields null past the end, so an out-of-range position leaves the row
                // unchanged.
                SortOption sortOption = (SortOption) CollectionsKt.getOrNull(this.items, i);
                if (sortOption != null) {
                    TextView textView = (TextView) itemViewHolder.rowView.findViewById(R.id.spinner_entry);
                    if (textView != null) {
                        textView.setText(sortOption.label);
                    }
                }
                return;
            default:
                // The price comes from the first pricing phase of the first subscription offer.
                // Any null or empty level along the way leaves an empty string.
                ProductDetails trackItem = (ProductDetails) this.items.get(i);
                List arrayList = trackItem.getSubscriptionOfferDetails();
                String str3 = "";
                if (arrayList != null) {
                    ProductDetails.SubscriptionOfferDetails trackSection = (ProductDetails.SubscriptionOfferDetails) CollectionsKt.getOrNull(arrayList, 0);
                    if (trackSection != null) {
                        ProductDetails.PricingPhases trackMetadata = trackSection.getPricingPhases();
                        if (trackMetadata != null) {
                            List arrayList2 = trackMetadata.getPricingPhaseList();
                            if (arrayList2 != null) {
                                ProductDetails.PricingPhase trackTag = (ProductDetails.PricingPhase) CollectionsKt.getOrNull(arrayList2, 0);
                                if (trackTag != null) {
                                    String str4 = trackTag.getFormattedPrice();
                                    if (str4 != null) {
                                        str3 = str4;
                                    }
                                }
                            }
                        }
                    }
                }
                View view3 = itemViewHolder.rowView;
                TextView textView2 = (TextView) view3.findViewById(R.id.line1);
                // Each line view is null-checked, so a row layout lacking one of the lines still
                // binds the others.
                if (textView2 != null) {
                    textView2.setText(trackItem.getTitle());
                }
                TextView textView3 = (TextView) view3.findViewById(R.id.line2);
                if (textView3 != null) {
                    textView3.setText(str3);
                }
                TextView textView4 = (TextView) view3.findViewById(R.id.line3);
                if (textView4 != null) {
                    textView4.setText(trackItem.getDescription());
                }
                return;
        }
    }
}
