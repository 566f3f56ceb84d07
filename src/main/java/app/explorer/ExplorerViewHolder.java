/*
 * Minimal RecyclerView view holder that passes its row view to the superclass.
 */
package app.explorer;

import android.view.View;

public final class ExplorerViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
  public View itemView;

  public ExplorerViewHolder(View view) {
    super(view);
  }
}
