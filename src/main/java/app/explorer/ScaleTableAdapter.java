/*
 * List adapter that shows ScaleTable entries as rows, each with a name, a drawn preview and a
 * radio button. The radio button is checked for the entry whose keyIndex equals the layout type
 * given at construction.
 */
package app.explorer;

import jp.gr.java_conf.dbit.radioplayer.R;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.dialog.ItemViewHolder;
import app.dialog.SelectableAdapter;
import jp.gr.java_conf.dbit.browser.ProgramView;
import jp.gr.java_conf.dbit.struct.ScaleTable;

public final class ScaleTableAdapter extends SelectableAdapter {

  public final int layoutType;
  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ItemViewHolder itemHolder = (ItemViewHolder) holder;
    super.bindHolder(itemHolder, position);
    View v = itemHolder.rowView;

    // Reset after bindHolder, so each reused row starts from the default color.
    v.setBackgroundColor(defaultColor);

    // Every item must be a ScaleTable, or this cast throws ClassCastException.
    Object o = items.get(position);
    ScaleTable tpl = (ScaleTable) o;
    TextView nameView = (TextView) v.findViewById(R.id.name);

    nameView.setText(tpl.name);

    View thumbnailView = v.findViewById(R.id.thumbnail);
    ProgramView thumb = (ProgramView) thumbnailView;

    View radioView = v.findViewById(R.id.product_radio);
    RadioButton radio = (RadioButton) radioView;

    // Rows whose layout has no radio button are still bound.
    if (radio != null) {
      radio.setChecked(tpl.keyIndex == layoutType);
    }
    // The preview gets its table first, then refreshes its content and is redrawn.
    thumb.scaleTable = tpl;

    thumb.updateContent();

    thumb.invalidate();
  }

  public ScaleTableAdapter(final int layoutType, Context currentActivity, List items) {
    super(R.layout.scaletable_item_row, currentActivity, items);
    this.layoutType = layoutType;
  }
}
