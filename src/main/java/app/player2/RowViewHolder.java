package app.player2;

import android.view.View;

public final class RowViewHolder extends s0.k0_2 {

	/**
	 * TrackAdapter.s assigns this right after construction. The constructor leaves it null.
	 */
	public View rowView;

	public RowViewHolder(View view) {
		super(view);
	}
}
