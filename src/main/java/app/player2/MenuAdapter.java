/*
 * Adapter for a popup menu's rows. Each ListItem's title comes from a string resource or from
 * plain text, and its trailing icon from a drawable resource or from nothing. updateItems swaps in
 * a new list and redraws everything, unless the check on the old and new list passes, in which
 * case it only writes a log line.
 */
package app.player2;

import checks.Check;
import kotlin.Unit;

import jp.gr.java_conf.dbit.radioplayer.R;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ItemViewHolder;
import app.dialog.SelectableAdapter;

import java.util.ArrayList;

public final class MenuAdapter extends SelectableAdapter {

	public MenuAdapter(ArrayList data, Context ctx) {
		super(R.layout.popup_menu_item, ctx, data);
		Check.e(ctx, "ctx");
	}

	public final void updateItems(ArrayList list) {
		Check.e(list, "data");
		if (Check.a(items, list)) {
			androidx.lifecycle.v_2.v(items.size(), "同じメニュー:", "text");
		} else {
			String text = "違うメニュー:" + items.size() + ' ' + list.size();
			Check.e(text, "text");
			items = list;
			notifyDataSetChanged();
		}
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		ItemViewHolder holder = (ItemViewHolder) viewHolder;
		super.bindHolder(holder, position);

		Object item = items.get(position);

		ListItem listItem = (ListItem) item;
		Number iconId = listItem.badge;

		Unit unit = Unit.INSTANCE;

		Unit g2;

		View rowView = holder.rowView;

		// A non-null badge is used as a string resource id for the title. g2 stays null only when
		// there is no badge, which selects the plain text below.
		if (iconId != null) {
			int textId = iconId.intValue();
			((TextView) rowView.findViewById(R.id.title)).setText(textId);
			g2 = unit;
		} else {
			g2 = null;
		}

		if (g2 == null) {
			((TextView) rowView.findViewById(R.id.title)).setText(listItem.text);
		}

		Number iconId2 = listItem.trailingIcon;

		if (iconId2 != null) {
			int iconRes = iconId2.intValue();
			((ImageView) rowView.findViewById(R.id.trailing_icon)).setImageResource(iconRes);
		} else {
			// unit doubles as a flag: null means there is no trailing icon. The drawable is then
			// cleared so a recycled row does not keep the previous row's icon.
			unit = null;
		}
		if (unit == null) {
			((ImageView) rowView.findViewById(R.id.trailing_icon)).setImageDrawable(null);
		}
	}
}
