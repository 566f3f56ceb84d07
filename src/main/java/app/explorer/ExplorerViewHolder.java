package app.explorer;

import android.view.View;

/**
 * The view goes only to the superclass; this constructor never sets itemView.
 */
public final class ExplorerViewHolder extends s0.k0_2 {
  public View itemView;

  public ExplorerViewHolder(View view) {
    super(view);
  }
}
