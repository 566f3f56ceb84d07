package com.google.android.gms.internal.ads;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import jp.gr.java_conf.dbit.common.MyRecyclerView;
import jp.gr.java_conf.dbit.radioplayer.R;

/**
 * The app's binding of the drawer menu block (includePlayButton): s lists the browser entries,
 * t the options.
 */
public final class bI {
    public final LinearLayout root;
    public final MyRecyclerView s;
    public final MyRecyclerView t;

    public bI(LinearLayout root, MyRecyclerView s, MyRecyclerView t) {
        this.root = root;
        this.s = s;
        this.t = t;
    }

    public static bI a(View view) {
        int id = R.id.recycler_view_drawer_browser;
        MyRecyclerView browser = ViewBindings.findChildViewById(view, id);
        if (browser != null) {
            id = R.id.recycler_view_drawer_option;
            MyRecyclerView option = ViewBindings.findChildViewById(view, id);
            if (option != null) {
                return new bI((LinearLayout) view, browser, option);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
