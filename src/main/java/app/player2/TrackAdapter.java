package app.player2;

import jp.gr.java_conf.dbit.radioplayer.R;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.DispatchHolder;
import app.explorer.MediaItem;
import app.handlers.ComponentDelegate;
import app.player.PlaybackHelper;
import app.player.TaskMediaPlayer;
import app.widget.util.EntryCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Track rows are read from the differ's current list. The row at the playlist store's current
 * index is highlighted.
 */
public final class TrackAdapter extends s0.N_2 implements View.OnClickListener {

	public final int normalColor;
	public final int highlightColor;
	public RecyclerView recyclerView;
	public ComponentDelegate clickListener;

	public final s0.d_2 differ;
	public final ArrayList holders;

	public final Drawable defaultIcon;
	public final LinkedHashMap durationCache = new LinkedHashMap();

	public TrackAdapter(ArrayList list, BasePlayerActivity activity) {
		this.normalColor = B.b_2.a(activity, R.color.row_background);
		this.highlightColor = B.b_2.a(activity, R.color.highlight_background);
		this.defaultIcon = B.a_2.b(activity, R.drawable.default_album_art);
		DispatchHolder callback = new DispatchHolder(this, 22);
		this.holders = new ArrayList();
		this.differ = new s0.d_2(this, callback);
		this.differ.b(C4.e.d0(list));
	}

	@Override
	public final int a() {
		// The count comes from differ.f, the same list r reads from, so positions always agree.
		return this.differ.f.size();
	}

	@Override
	public final void onClick(View view) {
		Integer valueOf = null;
		// find the row view, i.e. the ancestor (or the view itself) whose parent is the RecyclerView
		View view2 = null;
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
		// This walk starts at the row view, whose parent is the RecyclerView, so view3 ends up
		// equal to view2.
		View view3 = view2;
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
			// A position is resolved only while attached: q sets recyclerView and t clears it.
			// Clicks while detached are ignored.
			if (recyclerView != null) {
				s0.k0_2 holder = RecyclerView.M(view3);
				if (holder != null) {
					valueOf = Integer.valueOf(holder.b());
				} else {
					valueOf = Integer.valueOf(-1);
				}
			}
		}
		if (valueOf != null) {
			final int intValue = valueOf;
			ComponentDelegate listener = this.clickListener;
			if (listener != null) {
				List list = TaskMediaPlayer.playlists;
				// The index is stored before startPlaylist is called. The listener's target must
				// be a BasePlayerActivity or the cast throws.
				PlaybackHelper.getPlaylistStore().setCurrentIndex(intValue);
				final BasePlayerActivity baseMediaPlayerActivity = (BasePlayerActivity) listener.target;
				PlaybackHelper.startPlaylist(baseMediaPlayerActivity, true);
			}
		}
	}

	@Override
	public final void q(RecyclerView recyclerView) {
		N4.e.e(recyclerView, "recyclerView");
		this.recyclerView = recyclerView;
	}

	@Override
	public final void r(s0.k0_2 viewHolder, int position) {
		RowViewHolder holder = (RowViewHolder) viewHolder;

		Object item = this.differ.f.get(position);
		N4.e.d(item, "get(...)");

		MediaItem item2 = (MediaItem) item;

		View view = holder.rowView;
		// The tag holds the bound item until u clears it on recycle.
		view.setTag(item2);

		String path = item2.getFilePath();

		((TextView) view.findViewById(R.id.track_title)).setText(item2.path);
		ImageView imageView = (ImageView) view.findViewById(R.id.trailing_icon);
		Drawable drawable = item2.defaultIcon();
		imageView.setImageDrawable(drawable == null ? this.defaultIcon : drawable);

		List list = TaskMediaPlayer.playlists;
		int playlistIndex = PlaybackHelper.getPlaylistStore().getCurrentItem().getIndex();
		view.setBackgroundColor(playlistIndex == position ? this.highlightColor : this.normalColor);
		// A negative cached total shows the spinner and hides the progress bar. Otherwise the bar
		// shows total against size, for example 1,200,000 of 5,000,000 fills 24%.
		long cachedEntryTotal = EntryCache.getCachedEntryTotal(path);
		Long value = cachedEntryTotal;
		// Keys are paths, so rebinding the same path overwrites its entry instead of adding one.
		this.durationCache.put(path, value);

		View findViewById = view.findViewById(R.id.spinner);
		((TextView) findViewById).setVisibility(cachedEntryTotal < 0 ? View.VISIBLE : View.GONE);

		ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.track_progress);
		if (progressBar != null) {
			progressBar.setVisibility(value >= 0L ? View.VISIBLE : View.GONE);
			if (value >= 0L) {
				// Both values are cast to int, so sizes above Integer.MAX_VALUE wrap.
				progressBar.setMax((int) EntryCache.getCachedEntrySize(path));
				progressBar.setProgress((int) EntryCache.getCachedEntryTotal(path));
			}
		}
	}

	@Override
	public final s0.k0_2 s(ViewGroup parent, int viewType) {
		N4.e.e(parent, "parent");
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_row_item_2, parent, false);
		N4.e.b(view);
		RowViewHolder holder = new RowViewHolder(view);

		holder.rowView = view;

		// The click goes on the view with id "parent" when it exists, else on the row root.
		// onClick walks up from there to the row.
		View finder = view.findViewById(R.id.parent);
		View item = finder != null ? finder : view;
		item.setOnClickListener(this);

		// Weak references keep this list from holding discarded holders alive.
		this.holders.add(new WeakReference(holder));
		return holder;
	}

	@Override
	public final void t(RecyclerView recyclerView) {
		N4.e.e(recyclerView, "recyclerView");
		this.recyclerView = null;
	}

	@Override
	public final void u(s0.k0_2 viewHolder) {
		RowViewHolder holder = (RowViewHolder) viewHolder;
		// Clearing the tag stops a recycled row from keeping its old MediaItem reachable.
		holder.rowView.setTag(null);
	}
}
