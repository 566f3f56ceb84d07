/*
 * A RadioGroup that installs a hierarchy listener on itself. It offers a static helper that
 * gathers RadioButtons nested at any depth, and it blocks re-entrant calls to check.
 */
package jp.gr.java_conf.dbit.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

import dialog.RadioGroupHierarchyListener;

public class MultiRowsRadioGroup extends RadioGroup {
	public final static int DEFAULT_FLAGS = 0;

	public boolean inCheck = false;

	public MultiRowsRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOnHierarchyChangeListener(new RadioGroupHierarchyListener(this, 0));
	}

	/**
		 *	指定された ViewGroup 内の全ての RadioButton を再帰的に取得する。
		 */
	public static void collectRadioButtons(ViewGroup vg, ArrayList res) {

		// Walks the tree depth-first and appends buttons in child order. A RadioButton is added
		// without looking into its own children.
		int count = vg.getChildCount();
		View child;

		for (int i = 0; i < count; i++) {

			child = vg.getChildAt(i);

			if (child instanceof RadioButton) {  // RadioButton の場合はリストに追加

				res.add((RadioButton)child);

			} else if (child instanceof ViewGroup) { // 子供が ViewGroup の場合は、再帰呼び出し

				collectRadioButtons((ViewGroup)child, res);

			}
		}

	}

	@Override
	public final void check(int id) {
		if (this.inCheck) {
			return; // check() の無限ループを避ける
		}
		// Any nested check call made while super.check runs sees inCheck set and returns without
		// effect.
		this.inCheck = true;
		super.check(id);
		this.inCheck = false;
	}
}
