/*
 * Selectable list adapter for cue rows. setData stores the raw list and builds display rows
 * through PlaybackHelper.buildCueItems, and binding reads those rows. selectedIndex gives one row
 * a different background.
 */
package app.player2;

import checks.Check;

import jp.gr.java_conf.dbit.radioplayer.R;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ItemViewHolder;
import app.dialog.SelectableAdapter;
import app.player.PlaybackHelper;
import jp.gr.java_conf.dbit.struct.CueRow;

import java.util.ArrayList;
import java.util.List;

public final class ItemListAdapter extends SelectableAdapter {

	public boolean showAlternateTitle;
	public int sortOrder;

	public ArrayList items3;

	/**
	 * -1 means no row is selected; clearAll and setData both reset it to -1.
	 */
	public int selectedIndex;

	public ItemListAdapter(int layoutResource, Context context, List dataList) {
		super(layoutResource, context, dataList);
	}

	@Override
	public final void clearAll() {
		super.clearAll();
		selectedIndex = -1;
	}

	public final void setData(List list, long nowTime, int sortMode) {
		Check.e(list, "list");

		// A negative sortMode keeps the previous sortOrder, so callers can refresh the rows
		// without changing the sort.
		if (sortMode >= 0) {
			sortOrder = sortMode;
		}

		selectedIndex = -1;

		items = list;

		PlaybackHelper helper = PlaybackHelper.INSTANCE;
		// onBindViewHolder indexes items3 by adapter position, so setData must run before any
		// bind.
		items3 = PlaybackHelper.buildCueItems(list, nowTime, sortOrder);
		notifyDataSetChanged();
	}

	public final void setSelectedIndex(int index) {
		int oldIndex = this.selectedIndex;
		if (oldIndex == index) {
			return;
		}
		this.selectedIndex = index;
		Check.e("updateIndex " + oldIndex + " > " + index, "text");
		// Both rows are refreshed so the old one loses the selection colour and the new one gains
		// it; moving from 2 to 5 redraws rows 2 and 5.
		notifyItemChanged(oldIndex);
		notifyItemChanged(this.selectedIndex);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		ItemViewHolder holder = (ItemViewHolder) viewHolder;

		super.bindHolder(holder, position);

		CueRow item3 = (CueRow) items3.get(position);

		View view = holder.rowView;
		TextView title = view.findViewById(R.id.title);
		// showAlternateTitle switches the title between timecode and timeText on every bind.
		if (this.showAlternateTitle) {
			title.setText(item3.timecode);
		} else {
			title.setText(item3.timeText);
		}

		((TextView) view.findViewById(R.id.label1_text)).setText(item3.diff);
		((TextView) view.findViewById(R.id.label2_text)).setText(item3.comment);
		int color = (position == this.selectedIndex) ? this.disabledColor : this.defaultColor;
		view.setBackgroundColor(color);
	}
}
