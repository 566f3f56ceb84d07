/*
 * Adapts the program list for the playlist screen. Every item can be selected, and each row's
 * background shows its state. A checked row gets the pressed color. An unchecked row at the
 * playlist store's current index gets the disabled color. Other rows keep the color returned by
 * the base binding in bindDetails, or get the default color after a checkbox change. The row
 * layout id comes from the playlistLayoutType preference.
 */
package app.chapter;

import jp.gr.java_conf.dbit.radioplayer.R;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

import app.overlay.AppHelper;
import app.player.PlaybackHelper;
import app.player.TaskMediaPlayer;
import app.player2.AppState;
import app.explorer.MediaItem;
import app.explorer.ProgramListAdapter;
import app.dialog.ItemViewHolder;
import app.dialog.SelectableAdapter;
import app.playlist.PlaylistController;
import checks.Check;

public final class PlaylistAdapter extends ProgramListAdapter {
   public PlaylistAdapter(Context context, List items) {
      super(context, items);
   }

   public boolean isSelectable(MediaItem obj) {
      Check.checkNotNullParameter(obj, "obj");
      return true;
   }

   public void bindDetails(ItemViewHolder holder, int position) {
      // The base binding supplies the row color, and this method overrides it only for the current
      // track.
      int color = super.bindItem(holder, position);
      View rowView = holder.rowView;
      CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.check_box);
      // A row without a check_box view counts as unchecked.
      boolean unchecked = true;
      if (checkBox != null) {
         unchecked = checkBox.isChecked() ^ true;
      }

      if (unchecked) {
         List playlists = TaskMediaPlayer.playlists;
         PlaylistController store = PlaybackHelper.getPlaylistStore();
         // The adapter position is compared with the store's index, so adapter order must match
         // playlist order.
         if (store.getPlaylistInfo().getIndex() == position) {
            color = this.disabledColor;
         }
      }

      rowView.setBackgroundColor(color);
   }

   public int getScaleId() {
      ArrayList cells = AppState.items;
      String pref = AppHelper.getPrefString("playlistLayoutType", (String)null);
      String value = pref;
      // A missing preference falls back to "0". A non-numeric stored value makes parseInt throw
      // NumberFormatException.
      if (pref == null) {
         value = "0";
      }

      return Integer.parseInt(value);
   }

   public void onCheckedChanged(CompoundButton button, boolean checked) {
      super.onCheckedChanged(button, checked);
      View rowView = SelectableAdapter.findItemView(button);
      if (rowView != null) {
         int color;
         if (checked) {
            color = this.pressedColor;
         } else {
            List playlists = TaskMediaPlayer.playlists;
            PlaylistController store = PlaybackHelper.getPlaylistStore();
            int index = store.getPlaylistInfo().getIndex();
            // getPosition can give null for the row. Such a row can never match the index and gets
            // the default color.
            Integer position = this.getPosition(rowView);
            if (position != null && index == position) {
               color = this.disabledColor;
            } else {
               color = this.defaultColor;
            }
         }

         rowView.setBackgroundColor(color);
      }
   }

   public boolean canSelect(Object obj) {
      // isSelectable is called only for its parameter check. Its result is discarded, and true is
      // always returned.
      this.isSelectable((MediaItem)obj);
      return true;
   }
}
