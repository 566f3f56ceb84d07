/*
 * Turns the base adapter's items into cue rows for the current file and mode, and draws each row's
 * time, difference and comment in a RecyclerView, colouring the selected row. refreshItems
 * rebuilds the rows through PlaybackHelper.buildCueItems. When the row count changes, it swaps in
 * the whole list. When the count stays the same, it patches only the rows whose times moved.
 * items2 is the list that binding reads, so removals on the base list must be followed by a
 * refresh.
 */
package app.chapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import checks.Check;
import jp.gr.java_conf.dbit.struct.CueRow;
import androidx.recyclerview.widget.RecyclerView;
import app.dialog.ItemViewHolder;
import app.dialog.SelectableAdapter;
import app.player.PlaybackHelper;
import app.player.ReplayGainTags;

public final class PlaylistEntryAdapter extends SelectableAdapter {
   /**
    * Cue rows read by onBindViewHolder by position; refreshItems either replaces this list or
    * patches it in place.
    */
   public ArrayList items2;
   /**
    * Position of the highlighted row; clearAll resets it to -1 so that no position matches.
    */
   public int selectedIndex;
   /**
    * Picks the timecode text over the plain time text for the time column.
    */
   public boolean useOnAirTime;
   public int mode;
   public long fileId;

   @Override
   public final void clearAll() {
      super.clearAll();
      // The old index could point past the emptied list, so it is reset.
      this.selectedIndex = -1;
   }

   @Override
   public final void removeItems(List list) {
      Check.checkNotNullParameter(list, "list");
      super.removeItems(list);
      // Removing base items changes the cue rows, so they are rebuilt straight away.
      this.refreshItems();
   }

   public final void setSelectedIndex(int index) {
      int previous = this.selectedIndex;
      if (previous != index) {
         this.selectedIndex = index;
         StringBuilder message = new StringBuilder("updateIndex ");
         message.append(previous);
         message.append(" > ");
         message.append(this.selectedIndex);
         Check.checkNotNullParameter(message.toString(), "text");
         // The old row is redrawn to lose its highlight and the new one to gain it.
         this.notifyItemChanged(previous);
         this.notifyItemChanged(this.selectedIndex);
      }

   }

   public final void refreshItems() {
      Object helper = ReplayGainTags.lock;
      ArrayList rows = PlaybackHelper.buildCueItems(this.items, this.fileId, this.mode);
      // A different count means positions no longer line up. For example, 5 rows becoming 6
      // replaces the list and redraws everything.
      if (this.items2.size() != rows.size()) {
         this.items2 = rows;
         this.notifyDataSetChanged();
      } else {
         int size = this.items2.size();

         // Only rows whose times changed are replaced and redrawn.
         for(int i = 0; i < size; ++i) {
            CueRow current = (CueRow)this.items2.get(i);
            CueRow updated = (CueRow)rows.get(i);
            // Rows are compared only on msec and baseMsec, so a change limited to other fields,
            // such as the comment, is not redrawn here.
            if (current.msec != updated.msec || current.baseMsec != updated.baseMsec) {
               this.items2.set(i, rows.get(i));
               this.notifyItemChanged(i);
            }
         }
      }

   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ItemViewHolder itemHolder = (ItemViewHolder)holder;
      // The base class binds its own part of the row first; the cue fields are then written over
      // it.
      super.bindHolder(itemHolder, position);
      CueRow row = (CueRow)this.items2.get(position);
      View rowView = itemHolder.rowView;
      TextView timeView = (TextView)rowView.findViewById(2131231511);
      String time;
      if (this.useOnAirTime) {
         time = row.timecode;
      } else {
         time = row.timeText;
      }

      timeView.setText(time);
      ((TextView)rowView.findViewById(2131231540)).setText(row.diff);
      ((TextView)rowView.findViewById(2131231537)).setText(row.comment);
      int color;
      // The selected row uses the disabled colour as its highlight; every other row gets the
      // default colour.
      if (position == this.selectedIndex) {
         color = this.disabledColor;
      } else {
         color = this.defaultColor;
      }

      rowView.setBackgroundColor(color);
   }

   public PlaylistEntryAdapter(int resource, Context context, List list) {
      super(resource, context, list);
   }

   /** Redraws every row after the cue rows were replaced. */
   public final void reloadItems() {
      this.notifyDataSetChanged();
   }

   /** Redraws the first count rows, e.g. after the time display setting changed. */
   public final void redrawItems(int count) {
      this.notifyItemRangeChanged(0, count);
   }

}
