/*
 * Lists the stored scale tables from ScaleTable.getList() in a ScaleTableAdapter, marking the
 * index passed in the arguments. The add button and the long-press edit menu both open
 * ScaleTableEditFragment behind the same 1000 ms transition gate, with index -1 or the pressed
 * position, and share scaleChangeListener. The remove menu deletes the pressed row and calls
 * ScaleTable.save(). Swipe coordinates are converted into the list's own frame before reaching the
 * adapter, and Back always reports a negative result.
 */
package app.explorer;

import jp.gr.java_conf.dbit.radioplayer.R;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.widget.CallbackLambda;
import app.databinding.ScaleListBinding;
import app.dialog.PlayerAction;
import app.handlers.MenuActionListener;
import checks.Check;
import app.player2.BackHandler;
import app.player2.BaseFragment;
import app.util.AppUtils;
import jp.gr.java_conf.dbit.common.GestureableLinearLayout;
import jp.gr.java_conf.dbit.common.MyRecyclerView;
import jp.gr.java_conf.dbit.struct.ScaleTable;

public final class ScaleListFragment extends BaseFragment implements BackHandler, MenuActionListener {

    public ScaleTableAdapter adapter;

    public ScaleListBinding binding;

    /**
     * Stays -1 when there are no arguments. If arguments exist but lack "param_key_index",
     * Bundle.getInt returns 0, so the first table is marked instead.
     */
    public int selectedIndex = -1;

    /**
     * The same instance serves both the add button and the edit menu when the editor is opened.
     */
    public final CallbackLambda scaleChangeListener = new CallbackLambda(this, 3);

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle bundle2 = getArguments();
        if (bundle2 != null) {
            this.selectedIndex = bundle2.getInt("param_key_index");
        }
    }

    /**
     * Each nested lookup either continues or records the id of the first missing view in resId for
     * the final exception. ctrl_area, layout_content and text_warning are checked for presence
     * only.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup) {
        Check.checkParameter(inflater, "inflater");
        int resId = 0;
        View viewInflate = inflater.inflate(R.layout.fragment_scaletable, viewGroup, false);
        Button button = (Button) AppUtils.findChildViewById(viewInflate, R.id.btn_add);
        if (button != null) {
            ImageButton imageButton = (ImageButton) AppUtils.findChildViewById(viewInflate, R.id.btn_zoom);
            if (imageButton != null) {
                if (((LinearLayout) AppUtils.findChildViewById(viewInflate, R.id.ctrl_area)) != null) {
                    if (((LinearLayout) AppUtils.findChildViewById(viewInflate, R.id.layout_content)) != null) {
                        MyRecyclerView myRecyclerView = (MyRecyclerView) AppUtils.findChildViewById(viewInflate, R.id.recycler_view_scale_list);
                        if (myRecyclerView != null) {
                            if (((TextView) AppUtils.findChildViewById(viewInflate, R.id.text_warning)) != null) {
                                this.binding = new ScaleListBinding((GestureableLinearLayout) viewInflate, button, imageButton, myRecyclerView);
                                imageButton.setOnClickListener(new ScaleItemClickListener(this, 0));
                                // The list is read once when the view is created, so later changes
                                // to the stored tables appear only after the view is recreated or
                                // the adapter is changed.
                                List<ScaleTable> list = ScaleTable.getList();
                                ScaleListBinding scaleListBinding = this.binding;
                                if (scaleListBinding == null) {
                                    Check.throwUninitialized("binding");
                                    throw null;
                                }
                                ScaleTableAdapter scaleTableAdapter = new ScaleTableAdapter(this.selectedIndex, requireContext(), list);
                                this.adapter = scaleTableAdapter;
                                scaleTableAdapter.listener = new ItemActionListener(this, 1);
                                MyRecyclerView myRecyclerView2 = scaleListBinding.recyclerViewScaleList;
                                myRecyclerView2.setAdapter(scaleTableAdapter);
                                ScaleListBinding scaleListBinding2 = this.binding;
                                if (scaleListBinding2 == null) {
                                    Check.throwUninitialized("binding");
                                    throw null;
                                }
                                scaleListBinding2.btnAdd.setOnClickListener(new ScaleItemClickListener(this, 1));
                                ScaleListBinding scaleListBinding3 = this.binding;
                                if (scaleListBinding3 == null) {
                                    Check.throwUninitialized("binding");
                                    throw null;
                                }
                                GestureableLinearLayout gestureableLinearLayout = (GestureableLinearLayout) scaleListBinding3.rootView;
                                Check.checkExpression(gestureableLinearLayout, "getRoot(...)");
                                setupHitCheck(gestureableLinearLayout);
                                ScaleListBinding scaleListBinding4 = this.binding;
                                if (scaleListBinding4 != null) {
                                    GestureableLinearLayout gestureableLinearLayout2 = (GestureableLinearLayout) scaleListBinding4.rootView;
                                    Check.checkExpression(gestureableLinearLayout2, "getRoot(...)");
                                    return gestureableLinearLayout2;
                                }
                                Check.throwUninitialized("binding");
                                throw null;
                            }
                            resId = R.id.text_warning;
                        } else {
                            resId = R.id.recycler_view_scale_list;
                        }
                    } else {
                        resId = R.id.layout_content;
                    }
                } else {
                    resId = R.id.ctrl_area;
                }
            } else {
                resId = R.id.btn_zoom;
            }
        } else {
            resId = R.id.btn_add;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(resId)));
    }

    /**
     * Always consumes Back and reports a negative result with no data. isBackHandled does the
     * same, so calling both sends the result twice.
     */
    @Override
    public final boolean handleBackPress() {
        setFragmentResult(false, null);
        return true;
    }

    @Override
    public final boolean isBackHandled() {
        setFragmentResult(false, null);
        return true;
    }

    /**
     * getHitRect gives the list's bounds in its parent's coordinates, so x and y must be in that
     * same parent frame. For example, bounds starting at (16, 120) turn a touch at (100, 300) into
     * (84, 180) for the adapter.
     */
    @Override
    public final void onSwipe(float x, float y) {
        Rect rect = new Rect();
        ScaleListBinding scaleListBinding = this.binding;
        if (scaleListBinding == null) {
            Check.throwUninitialized("binding");
            throw null;
        }
        MyRecyclerView recyclerViewScaleList = scaleListBinding.recyclerViewScaleList;
        recyclerViewScaleList.getHitRect(rect);
        ScaleTableAdapter scaleTableAdapter = this.adapter;
        if (scaleTableAdapter != null) {
            scaleTableAdapter.longClickAt(x - rect.left, y - rect.top);
        } else {
            Check.throwUninitialized("adapter");
            throw null;
        }
    }

    /**
     * Edit uses the adapter's last long-pressed position and returns true even when the 1000 ms
     * gate blocks the editor. Remove deletes and saves, then falls through to return false. A null
     * item or any other id also returns false.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        Integer itemId = item != null ? Integer.valueOf(item.getItemId()) : null;
        if (itemId != null && itemId.intValue() == R.id.select_menu_edit) {
            ScaleTableAdapter scaleTableAdapter = this.adapter;
            if (scaleTableAdapter == null) {
                Check.throwUninitialized("adapter");
                throw null;
            }
            int position = scaleTableAdapter.longPressedPosition;
            Check.checkParameter("editItem:" + position, "text");
            if (System.currentTimeMillis() - getLastTransitionTime() > 1000) {
                ScaleTableAdapter scaleTableAdapter2 = this.adapter;
                if (scaleTableAdapter2 == null) {
                    Check.throwUninitialized("adapter");
                    throw null;
                }
                // The row at the long-pressed position is serialized and sent to the editor with
                // that position as "index", so the editor can target the existing entry rather
                // than add one.
                String json = ((ScaleTable) scaleTableAdapter2.items.get(position)).toJson();
                Check.checkExpression(json, "toJson(...)");
                ScaleTableEditFragment scaleTableEditFragment = new ScaleTableEditFragment();
                Bundle bundle = new Bundle();
                bundle.putString("json", json);
                bundle.putInt("index", position);
                scaleTableEditFragment.setArguments(bundle);
                replaceFragmentRemoving(scaleTableEditFragment, this.scaleChangeListener);
            }
            return true;
        }
        else if (itemId != null && itemId.intValue() == R.id.select_menu_remove) {
            ScaleTableAdapter scaleTableAdapter3 = this.adapter;
            if (scaleTableAdapter3 == null) {
                Check.throwUninitialized("adapter");
                throw null;
            }
            scaleTableAdapter3.removeAt(scaleTableAdapter3.longPressedPosition);
            // The change is saved right after the adapter removal, and this branch still returns
            // false.
            ScaleTable.save();
        }
        return false;
    }

    /**
     * Same handling as the delete list: ordinal 1 scrolls to the top only while the adapter is
     * attached, ordinal 2 scrolls to the end, and other ordinals go to the base class.
     */
    @Override
    public final void dispatchOrder(PlayerAction order) {
        int ordinal = order.ordinal();
        if (ordinal == 1) {
            ScaleTableAdapter scaleTableAdapter = this.adapter;
            if (scaleTableAdapter == null) {
                Check.throwUninitialized("adapter");
                throw null;
            }
            RecyclerView recyclerView = scaleTableAdapter.recyclerView;
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
                return;
            }
            return;
        }
        if (ordinal == 2) {
            ScaleTableAdapter scaleTableAdapter2 = this.adapter;
            if (scaleTableAdapter2 != null) {
                scaleTableAdapter2.scrollToEnd();
                return;
            } else {
                Check.throwUninitialized("adapter");
                throw null;
            }
        }
        super.dispatchOrder(order);
    }

    @Override
    public final void onPrepare() {
        ScaleListBinding scaleListBinding = this.binding;
        if (scaleListBinding != null) {
            scaleListBinding.recyclerViewScaleList.stopScroll();
        } else {
            Check.throwUninitialized("binding");
            throw null;
        }
    }
}
