/*
 * Builds one list row for a single media item and fills it from that item and the scale table. The
 * constructor prepares a MediaItem, giving it the current time and a path and artist from string
 * resources. It then calls setBinding, which inflates the layout, looks up every required child
 * view and stores them in binding. setBinding ends by calling updateContent. updateContent sizes
 * the artwork, chooses an icon, and shows or hides the title, date and artist text. It also reads
 * the playback position and duration from HistoryDatabase under PlaybackHelper.LOCK to drive a
 * progress bar.
 */
package jp.gr.java_conf.dbit.browser;

import jp.gr.java_conf.dbit.radioplayer.R;

import app.util.AppUtils;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;

import history.HistoryDatabase;

import app.explorer.MediaItem;
import app.explorer.ScaleFrameLayout;

import app.player.HistoryEntry;
import app.player.PlaybackHelper;

import app.player2.BaseFragment;

import app.databinding.ProgramViewBinding;

public class ProgramView extends ScaleFrameLayout {

	/**
	 * UIバインディング
	 */
	public ProgramViewBinding binding;

	/**
	 * コンストラクタ
	 *
	 * @param context コンテキスト
	 * @param attrs   属性
	 */
	public ProgramView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Assigned before setBinding, because setBinding ends in updateContent, which reads the
		// scale table.
		scaleTable = ScaleFrameLayout.defaultScale;
		epg = new MediaItem();
		Calendar cal = Calendar.getInstance();
		// getTimeInMillis returns epoch milliseconds, so the zone set here does not change the
		// value stored in dateModified.
		cal.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
		epg.dateModified = cal.getTimeInMillis();
		epg.updateInfo();
		epg.path = context.getString(R.string.epgroot);
		epg.artist = context.getString(R.string.app_name);
		// Called last so that the item is fully filled in before updateContent reads it.
		setBinding(context);
	}

	/**
	 * Inflates R.layout.list into this view and then checks the required views in a fixed order. i
	 * always holds the ID currently being checked, so when a lookup returns null the exception
	 * names that resource. For example, if item_date is absent, i is R.id.item_date when the chain
	 * stops.
	 */
	private void setBinding(Context context) {
		setLp(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		LayoutInflater.from(context).inflate(R.layout.list, this);
		int i = R.id.check;
		// The check and check_date views must be present, but they are not passed to the binding.
		if ((CheckBox) AppUtils.findViewByIdRecursive(this, R.id.check) != null) {
			i = R.id.check_date;
			if ((ImageView) AppUtils.findViewByIdRecursive(this, R.id.check_date) != null) {
				i = R.id.complete;
				ProgressBar complete = (ProgressBar) AppUtils.findViewByIdRecursive(this, R.id.complete);
				if (complete != null) {
					i = R.id.direct_shell;
					ImageView directShell = (ImageView) AppUtils.findViewByIdRecursive(this, R.id.direct_shell);
					if (directShell != null) {
						i = R.id.download;
						ImageView download = (ImageView) AppUtils.findViewByIdRecursive(this, R.id.download);
						if (download != null) {
							i = R.id.frame_image;
							FrameLayout frameImage = (FrameLayout) AppUtils.findViewByIdRecursive(this, R.id.frame_image);
							if (frameImage != null) {
								i = R.id.item_artist;
								TextView itemArtist = (TextView) AppUtils.findViewByIdRecursive(this, R.id.item_artist);
								if (itemArtist != null) {
									i = R.id.item_date;
									TextView itemDate = (TextView) AppUtils.findViewByIdRecursive(this, R.id.item_date);
									if (itemDate != null) {
										i = R.id.item_info;
										TextView itemInfo = (TextView) AppUtils.findViewByIdRecursive(this, R.id.item_info);
										if (itemInfo != null) {
											i = R.id.item_title;
											TextView itemTitle = (TextView) AppUtils.findViewByIdRecursive(this, R.id.item_title);
											if (itemTitle != null) {
												i = R.id.main_layout;
												FrameLayout mainLayout = (FrameLayout) AppUtils.findViewByIdRecursive(this, R.id.main_layout);
												if (mainLayout != null) {
													binding = new ProgramViewBinding(this,
															 complete,
															 directShell,
															 download,
															 frameImage,
															 itemArtist,
															 itemDate,
															 itemInfo,
															 itemTitle,
															 mainLayout);

													// updateContent dereferences binding, so it must run
													// only after the binding has been assigned.
													setRoot(this);
													updateContent();
													return;
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Reached only when a lookup failed; getResourceName turns the ID into its
		// package:type/name form for the message.
		String missingId = getResources().getResourceName(i);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	/**
	 * リスト項目内の表示を更新する。
	 */
	 public final void updateContent() {
		// 無効な場合はスキップ
		 Context context = getContext();
		 if (context == null) return;

		 // 映像のデータを取得
		 MediaItem item = getEpg();

		 // 映像のアートワークを表示
		 float h = getScaleTable().iconHeight * BaseFragment.scale;
		 // The artwork height is iconHeight times BaseFragment.scale, and the maximum width is a
		 // 16:9 box of that height. For example, iconHeight 48 and scale 2 give a height of 96 px
		 // and a maximum width of (int) 170.67 = 170 px.
		 ViewGroup.LayoutParams lp = ((FrameLayout) binding.artworkFrame).getLayoutParams();
		 lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		 lp.height = (int) h;
		 ((FrameLayout) binding.artworkFrame).setLayoutParams(lp);
		 ((ImageView) binding.artworkImage).setMaxWidth((int) (h * 16 / 9f));
		 // With artwork enabled, the item's own icon wins. Otherwise defaultIcon is used, and if
		 // that is null a generic document or folder drawable is chosen according to isFolder.
		 if (getScaleTable().useArtwork) {
			 Drawable icon = item.icon;
			 if (icon != null) {
				 ((ImageView) binding.artworkImage).setImageDrawable(icon);
			 } else {
				 if (!item.isFolder()) {
					 Drawable d = item.defaultIcon();
					 if (d == null) d = getDrawableDocument();
					 ((ImageView) binding.artworkImage).setImageDrawable(d);
				 } else {
					 Drawable d = item.defaultIcon();
					 if (d == null) d = getDrawableFolder();
					 ((ImageView) binding.artworkImage).setImageDrawable(d);
				 }
			 }
		 } else {
			 // With artwork disabled, item.icon is ignored, and only defaultIcon or the generic
			 // drawable can appear.
			 Drawable d = item.defaultIcon();
			 if (d == null) {
				 if (!item.isFolder()) {
					 d = getDrawableDocument();
				 } else {
					 d = getDrawableFolder();
				 }
			 }
			 ((ImageView) binding.artworkImage).setImageDrawable(d);
		 }

		 // タイトル・日時・作者・詳細
		 if (getScaleTable().titleLine == 0) {
			 ((TextView) binding.titleText).setVisibility(View.GONE);
		 } else {
			 ((TextView) binding.titleText).setVisibility(View.VISIBLE);
			 ((TextView) binding.titleText).setText(getScaleTable().useFileName && !item.isFolder() ? item.path : item.getDisplayName());
			 ((TextView) binding.titleText).setTextSize(TypedValue.COMPLEX_UNIT_DIP, getScaleTable().titleSize);
			 ((TextView) binding.titleText).setTypeface(getScaleTable().titleBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
			 ((TextView) binding.titleText).setMaxLines(getScaleTable().titleLine);
		 }
		 // Title and date are each hidden when their line count is 0. When useFileName is set and
		 // the item is not a folder, the title shows item.path instead of the display name.
		 if (getScaleTable().dateLine == 0) {
			 ((TextView) binding.dateText).setVisibility(View.GONE);
		 } else {
			 ((TextView) binding.dateText).setVisibility(View.VISIBLE);
			 // A null info string is shown as empty text rather than passed to setText.
			 String info = item.info;
			 ((TextView) binding.dateText).setText(info == null ? "" : info);
			 ((TextView) binding.dateText).setTextSize(TypedValue.COMPLEX_UNIT_DIP, getScaleTable().dateSize);
			 ((TextView) binding.dateText).setTypeface(getScaleTable().dateBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
			 ((TextView) binding.dateText).setMaxLines(getScaleTable().dateLine);
		 }
		 // The artist text is hidden when its font size is 0; artistLine only caps the number of
		 // lines.
		 if (getScaleTable().artistSize == 0) {
			 ((TextView) binding.artistText).setVisibility(View.GONE);
		 } else {
			 ((TextView) binding.artistText).setVisibility(View.VISIBLE);
			 String artist = item.artist;
			 ((TextView) binding.artistText).setText(artist == null ? "" : artist);
			 ((TextView) binding.artistText).setTextSize(TypedValue.COMPLEX_UNIT_DIP, getScaleTable().artistSize);
			 ((TextView) binding.artistText).setTypeface(getScaleTable().artistBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
			 ((TextView) binding.artistText).setMaxLines(getScaleTable().artistLine);
		 }

		 // 再生ポジションの取得
		 String path = item.getFilePath();
		 // position stays 0 for items that are not tiebreakable, or when no database instance
		 // exists.
		 long position = 0;
		 if (item.isTiebreakable()) {
			 // The history lookup runs under the same lock as PlaybackHelper, so it does not
			 // overlap with playback code that holds that lock.
			 synchronized (PlaybackHelper.LOCK) {
				 HistoryDatabase db = HistoryDatabase.instance;
				 if (db != null) {
					 position = db.getPosition(path);
				 }
			 }
		 }
		 ((TextView) binding.positionText).setVisibility(position < 0 ? View.VISIBLE : View.GONE);

		 // チェック状態と再生ポジションを表示
		 ((ImageView) binding.checkImage).setVisibility(getCheck() ? View.VISIBLE : View.INVISIBLE);
		 // positionText is visible only for a negative position, and the progress bar only for
		 // tiebreakable items with position >= 0. The two never show together; an item that is not
		 // tiebreakable shows neither.
		 if (item.isTiebreakable() && position >= 0) {
			 ((ProgressBar) binding.progressBar).setVisibility(View.VISIBLE);
			 // If there is no database or no history entry, duration stays 0, so the bar gets a
			 // max of 0.
			 long duration = 0;
			 synchronized (PlaybackHelper.LOCK) {
				 HistoryDatabase db = HistoryDatabase.instance;
				 if (db != null) {
					 HistoryEntry entry = db.find(path);
					 if (entry != null) {
						 duration = entry.duration;
					 }
				 }
			 }
			 ((ProgressBar) binding.progressBar).setMax((int) duration);
			 ((ProgressBar) binding.progressBar).setProgress((int) position);
		 } else {
			 ((ProgressBar) binding.progressBar).setVisibility(View.GONE);
		 }
	}
}
