package app.player2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RowViewHolder extends RecyclerView.ViewHolder {

	/**
	 * TrackAdapter.s assigns this right after construction. The constructor leaves it null.
	 */
	public View rowView;

	public RowViewHolder(View view) {
		super(view);
	}
}
