/*
 * A RecyclerView that always uses a vertical, non-reversed LinearLayoutManager, which it keeps in
 * a field. It reports the first visible adapter position and the top offset of its first child
 * view.
 */
package jp.gr.java_conf.dbit.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {

	/**
	 * レイアウトマネージャー
	 */
	public final LinearLayoutManager layoutManager;

	/**
	 * コンストラクタ
	 *
	 * @param context コンテキスト
	 * @param attrs   属性
	 */
	public MyRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		setLayoutManager(layoutManager);
	}

	/**
	 * 最初に表示されている項目のインデックスを返す。
	 *
	 * @return インデックス
	 */
	public int getFirstVisiblePosition() {
		return layoutManager.findFirstVisibleItemPosition();
	}

	public int getChildTop() {
		View v = getChildAt(0);
		// Returns 0 when there are no children. Otherwise it subtracts the child's top padding
		// from its top, so a top of -30 with padding 8 gives -38.
		return v != null ? (v.getTop() - v.getPaddingTop()) : 0;
	}
}
