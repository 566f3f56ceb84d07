/*
 * Shows the current MediaItem list in a RecyclerView through an AsyncListDiffer. It highlights the
 * row at the playlist store's current index and shows per-file caching progress from AppHelper. A
 * click walks up to the row, turns it into an adapter position, stores that position as the
 * playlist's current index and starts the playlist on the listener's target activity. The attach
 * and detach callbacks set and clear recyclerView.
 */
package app.player2;

import checks.Check;

import jp.gr.java_conf.dbit.radioplayer.R;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.core.DispatchHolder;
import app.explorer.MediaItem;
import app.handlers.ComponentDelegate;
import app.player.PlaybackHelper;
import app.player.TaskMediaPlayer;
import app.widget.util.AppHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class TrackAdapter extends RecyclerView.Adapter implements View.OnClickListener {

	public final int normalColor;
	public final int highlightColor;
	public RecyclerView recyclerView;
	public ComponentDelegate clickListener;

	/**
	 * Holds the displayed list; getItemCount and onBindViewHolder read only its current list.
	 */
	public final AsyncListDiffer differ;
	/**
	 * Receives a weak reference to each created holder, so the list grows with holders without
	 * keeping them alive.
	 */
	public final ArrayList holders;

	public final Drawable defaultIcon;
	/**
	 * Maps each bound path to the cached total from its last bind; rebinding a path overwrites its
	 * value but keeps its first-insertion position.
	 */
	public final LinkedHashMap durationCache = new LinkedHashMap();

	// A row is the same item, with the same contents, when the MediaItems are equal.
	public static final DiffUtil.ItemCallback<MediaItem> DIFF = new DiffUtil.ItemCallback<MediaItem>() {
		@Override
		public boolean areItemsTheSame(MediaItem oldItem, MediaItem newItem) {
			// Identity and contents use the same test, so a changed MediaItem counts as a removal
			// plus an insertion, not an in-place change.
			return oldItem.equals(newItem);
		}

		@Override
		public boolean areContentsTheSame(MediaItem oldItem, MediaItem newItem) {
			return oldItem.equals(newItem);
		}
	};

	public TrackAdapter(ArrayList list, BasePlayerActivity activity) {
		this.normalColor = ContextCompat.getColor(activity, R.color.row_background);
		this.highlightColor = ContextCompat.getColor(activity, R.color.highlight_background);
		this.defaultIcon = ContextCompat.getDrawable(activity, R.drawable.default_album_art);
		DiffUtil.ItemCallback callback = DIFF;
		this.holders = new ArrayList();
		this.differ = new AsyncListDiffer(this, callback);
		// A copy is submitted because the differ compares against the list it holds, so the
		// caller's later edits to list must not reach it.
		this.differ.submitList(new ArrayList(list));
	}

	@Override
	public final int getItemCount() {
		return this.differ.getCurrentList().size();
	}

	@Override
	public final void onClick(View view) {
		Integer valueOf = null;
		// find the row view, i.e. the ancestor (or the view itself) whose parent is the RecyclerView
		View view2 = null;
		// A null view, or one no longer under the RecyclerView, leaves view2 null and the click is
		// ignored.
		if (view != null) {
			View current = view;
			while (true) {
				ViewParent parent = current.getParent();
				if (parent == null) {
					break;
				}
				if (parent instanceof RecyclerView) {
					view2 = current;
					break;
				}
				current = (View) parent;
			}
		}
		if (view2 == null) {
			return;
		}
		View view3 = view2;
		// The row's own parent is the RecyclerView, so this second walk stops at once and view3
		// ends equal to view2.
		while (true) {
			ViewParent parent2 = view3.getParent();
			if (parent2 == null) {
				view3 = null;
				break;
			}
			if (parent2 instanceof RecyclerView) {
				break;
			}
			view3 = (View) parent2;
		}
		if (view3 != null) {
			RecyclerView recyclerView = this.recyclerView;
			// While detached, recyclerView is null, valueOf stays null and the click does nothing.
			if (recyclerView != null) {
				RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view3);
				if (holder != null) {
					// getAbsoluteAdapterPosition can return NO_POSITION (-1), for example while
					// the row is being removed; such clicks are dropped below.
					valueOf = Integer.valueOf(holder.getAbsoluteAdapterPosition());
				} else {
					valueOf = Integer.valueOf(-1);
				}
			}
		}
		if (valueOf != null && valueOf != RecyclerView.NO_POSITION) {
			final int intValue = valueOf;
			ComponentDelegate listener = this.clickListener;
			if (listener != null) {
				List list = TaskMediaPlayer.playlists;
				// Tapping the third row gives position 2, which becomes the store's current index
				// before playback starts.
				PlaybackHelper.getPlaylistStore().setCurrentIndex(intValue);
				// The listener's target must be a BasePlayerActivity, or this cast throws
				// ClassCastException.
				final BasePlayerActivity baseMediaPlayerActivity = (BasePlayerActivity) listener.target;
				PlaybackHelper.startPlaylist(baseMediaPlayerActivity, true);
			}
		}
	}

	@Override
	public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
		Check.e(recyclerView, "recyclerView");
		this.recyclerView = recyclerView;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		RowViewHolder holder = (RowViewHolder) viewHolder;

		Object item = this.differ.getCurrentList().get(position);
		Check.d(item, "get(...)");

		MediaItem item2 = (MediaItem) item;

		View view = holder.rowView;
		// The tag links the row view to its item; onViewRecycled clears it.
		view.setTag(item2);

		String path = item2.getFilePath();

		((TextView) view.findViewById(R.id.track_title)).setText(item2.path);
		ImageView imageView = (ImageView) view.findViewById(R.id.trailing_icon);
		Drawable drawable = item2.defaultIcon();
		imageView.setImageDrawable(drawable == null ? this.defaultIcon : drawable);

		List list = TaskMediaPlayer.playlists;
		int playlistIndex = PlaybackHelper.getPlaylistStore().getCurrentItem().getIndex();
		// Only the row at the current playlist index gets highlightColor. Every other row gets
		// normalColor, which also resets recycled rows.
		view.setBackgroundColor(playlistIndex == position ? this.highlightColor : this.normalColor);
		long cachedEntryTotal = AppHelper.getCachedEntryTotal(path);
		Long value = cachedEntryTotal;
		this.durationCache.put(path, value);

		View findViewById = view.findViewById(R.id.spinner);
		// A negative cached total shows the spinner and hides the bar. For example, -1 shows the
		// spinner, while a total of 500 with size 1000 shows a half-filled bar.
		findViewById.setVisibility(cachedEntryTotal < 0 ? View.VISIBLE : View.GONE);

		ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.track_progress);
		if (progressBar != null) {
			progressBar.setVisibility(value >= 0L ? View.VISIBLE : View.GONE);
			if (value >= 0L) {
				progressBar.setMax((int) AppHelper.getCachedEntrySize(path));
				progressBar.setProgress((int) AppHelper.getCachedEntryTotal(path));
			}
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Check.e(parent, "parent");
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_row_item_2, parent, false);
		Check.b(view);
		RowViewHolder holder = new RowViewHolder(view);

		holder.rowView = view;

		View finder = view.findViewById(R.id.parent);
		// The click listener goes on the R.id.parent child when the layout has one, and on the
		// whole row otherwise; onClick finds the row from either.
		View item = finder != null ? finder : view;
		item.setOnClickListener(this);

		this.holders.add(new WeakReference(holder));
		return holder;
	}

	@Override
	public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
		Check.e(recyclerView, "recyclerView");
		this.recyclerView = null;
	}

	@Override
	public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
		RowViewHolder holder = (RowViewHolder) viewHolder;
		holder.rowView.setTag(null);
	}
}
