/*
 * Displays the file paths passed under the "list" argument as resolved MediaItem rows and sends
 * back a result Intent whose "deleted" extra lists the paths held in deletedFiles. onCreate
 * registers two IntentSender launchers, each with its own DeleteResultCallback. onCreateView
 * checks the layout, builds the binding and fills the adapter. advanceQueue moves items from
 * pendingFiles into processedFiles and asks updateUi to post a refresh. Back calls finishDeletion
 * unless the overlay is visible. The outcome lists are fields so that all of these steps share
 * them.
 */
package app.explorer;

import jp.gr.java_conf.dbit.radioplayer.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import app.dialog.PlayerAction;
import app.dialog.SelectableAdapter;
import checks.Check;
import app.player.PlaybackHelper;
import app.player.TaskMediaPlayer;
import app.player2.BackHandler;
import app.player2.BaseFragment;
import app.util.AppUtils;
import app.views.LayoutBinding;
import jp.gr.java_conf.dbit.common.GestureableFrameLayout;
import jp.gr.java_conf.dbit.common.MyRecyclerView;

/**
 * Shows the paths passed under "list" and reports back which ones ended up deleted. Each item ends
 * in one of three outcome lists: deletedFiles, processedFiles (failed) or failedFiles (held for a system request).
 */
public final class DeleteFragment extends BaseFragment implements BackHandler {

    /**
     * Set only in onCreateView. Every later read goes through Check.throwUninitialized, so
     * handleBackPress, isBackHandled or finishDeletion's callers throw if they run before the view
     * exists.
     */
    public LayoutBinding binding;

    /**
     * Created only when getContext() is non-null during onCreateView. If it stays null,
     * dispatchOrder throws for ordinals 1 and 2.
     */
    public SelectableFileAdapter adapter;

    /**
     * Both launchers use the StartIntentSenderForResult contract and are assigned once in
     * onCreate. They differ only in the selector given to their DeleteResultCallback.
     */
    public ActivityResultLauncher dirLauncher;
    public ActivityResultLauncher fileLauncher;

    /**
     * Entries are cast to MediaItem in finishDeletion, so anything else added here throws
     * ClassCastException there.
     */
    public final ArrayList deletedFiles = new ArrayList();

    /**
     * Filled by advanceQueue. Its size is the second count in finishDeletion's text.
     */
    public final ArrayList processedFiles = new ArrayList();

    /**
     * Its size is the third count in finishDeletion's text. It plays no part in the Intent.
     */
    public final ArrayList failedFiles = new ArrayList();

    public final LinkedHashMap resultMap = new LinkedHashMap();

    /**
     * Used as a FIFO queue: advanceQueue always takes index 0, so items leave in the order they
     * were added.
     */
    public final ArrayList pendingFiles = new ArrayList();

    /**
     * Builds the result from deletedFiles alone, in list order. When the state is saved, nothing is
     * posted and the counts are lost.
     */
    public final void finishDeletion() {
        ArrayList arrayList = this.deletedFiles;
        // The three sizes are read before the result is built and feed only the text checked
        // below. For example, 3 deleted, 1 failed and 0 others give the counts 3, 1 and 0.
        int successCount = arrayList.size();
        int failedCount = this.processedFiles.size();
        int deferredCount = this.failedFiles.size();
        StringBuilder sb = androidx.lifecycle.v_2.k("success=", successCount, " failed=", failedCount, " 11=");
        sb.append(deferredCount);
        // Only the argument check of the debug log call is left.
        Check.checkParameter(sb.toString(), "text");
        ArrayList arrayList2 = new ArrayList();
        Iterator it = arrayList.iterator();
        // Copies each path in iteration order. Two deleted items A and B produce the array ["A",
        // "B"].
        while (it.hasNext()) {
            arrayList2.add(((MediaItem) it.next()).getFilePath());
        }
        Intent intent = new Intent();
        // An empty deletedFiles still yields an empty array, never a missing extra, so readers can
        // take the array as present.
        intent.putExtra("deleted", (String[]) arrayList2.toArray(new String[0]));
        if (getParentFragmentManager().isStateSaved()) {
            return;
        }
        setFragmentResult(true, intent);
    }

    /**
     * Moves the head of the queue into processedFiles (the failed ones). ArrayList.remove(0) throws
     * IndexOutOfBoundsException if the queue is empty.
     */
    public final void advanceQueue() {
        this.processedFiles.add(this.pendingFiles.remove(0));
        // The refresh is requested after the move, so the posted runnable sees the new list sizes.
        updateUi();
    }

    /**
     * runOnUiThread runs the refresh at once on the main thread or posts it from any other thread.
     * While the fragment has no activity, the refresh is dropped and not retried.
     */
    public final void updateUi() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new DeleteRunnable(this, 1));
        }
    }

    /**
     * The two launchers are registered here, during creation, so they exist before any later
     * lifecycle step could launch an IntentSender through them. dirLauncher gets selector 0 and
     * fileLauncher gets selector 1.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityResultContracts.StartIntentSenderForResult contract = new ActivityResultContracts.StartIntentSenderForResult();
        this.dirLauncher = registerForActivityResult(contract, new DeleteResultCallback(this, 0));
        ActivityResultContracts.StartIntentSenderForResult contract2 = new ActivityResultContracts.StartIntentSenderForResult();
        this.fileLauncher = registerForActivityResult(contract2, new DeleteResultCallback(this, 1));
    }

    /**
     * Each required view is looked up in turn, and resId is moved forward before each lookup. The
     * first missing view therefore names itself in the final exception: if btn_zoom is absent,
     * resId holds R.id.btn_zoom when the throw is reached. ctrl_area, progress_bar and
     * text_warning are checked for presence only and are not stored.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup) {
        Check.checkParameter(inflater, "inflater");
        View viewInflate = inflater.inflate(R.layout.fragment_delete, viewGroup, false);
        int resId = R.id.btn_ok;
        Button button = (Button) AppUtils.findChildViewById(viewInflate, R.id.btn_ok);
        if (button != null) {
            resId = R.id.btn_zoom;
            ImageButton imageButton = (ImageButton) AppUtils.findChildViewById(viewInflate, R.id.btn_zoom);
            if (imageButton != null) {
                resId = R.id.layout_progress;
                FrameLayout frameLayout = (FrameLayout) AppUtils.findChildViewById(viewInflate, R.id.layout_progress);
                if (frameLayout != null) {
                    resId = R.id.ctrl_area;
                    if (((LinearLayout) AppUtils.findChildViewById(viewInflate, R.id.ctrl_area)) != null) {
                        resId = R.id.layout_content;
                        LinearLayout linearLayout = (LinearLayout) AppUtils.findChildViewById(viewInflate, R.id.layout_content);
                        if (linearLayout != null) {
                            resId = R.id.progress_bar;
                            if (((ProgressBar) AppUtils.findChildViewById(viewInflate, R.id.progress_bar)) != null) {
                                resId = R.id.recycler_view;
                                MyRecyclerView myRecyclerView = (MyRecyclerView) AppUtils.findChildViewById(viewInflate, R.id.recycler_view);
                                if (myRecyclerView != null) {
                                    int i = 0;
                                    resId = R.id.text_warning;
                                    if (((TextView) AppUtils.findChildViewById(viewInflate, R.id.text_warning)) != null) {
                                        this.binding = new LayoutBinding((GestureableFrameLayout) viewInflate, button, imageButton, frameLayout, linearLayout, myRecyclerView, 20);
                                        // The zoom button uses ActionClickListener3 selector 0,
                                        // and the button held in binding.menu uses selector 1.
                                        imageButton.setOnClickListener(new ActionClickListener3(this, 0));
                                        LayoutBinding layoutBinding = this.binding;
                                        if (layoutBinding == null) {
                                            Check.throwUninitialized("binding");
                                            throw null;
                                        }
                                        ((Button) layoutBinding.menu).setOnClickListener(new ActionClickListener3(this, 1));
                                        ArrayList arrayList = new ArrayList();
                                        // Missing arguments or a missing "list" key both leave
                                        // arrayList empty, so the adapter shows no rows instead of
                                        // failing.
                                        Bundle bundle = getArguments();
                                        if (bundle != null) {
                                            String[] stringArray = bundle.getStringArray("list");
                                            if (stringArray == null) {
                                                stringArray = new String[0];
                                            }
                                            int length = stringArray.length;
                                            while (i < length) {
                                                String str = stringArray[i];
                                                // Static read kept for class initialisation.
                                                List list = TaskMediaPlayer.playlists;
                                                // A null element in the path array fails here,
                                                // before any resolving is done.
                                                Check.checkNotNull(str);
                                                MediaItem mediaItem = PlaybackHelper.INSTANCE.resolveItem(str);
                                                // Info is loaded for every item before the adapter
                                                // is created, so each row is bound with loaded data.
                                                mediaItem.loadInfo();
                                                arrayList.add(mediaItem);
                                                i++;
                                            }
                                        }
                                        LayoutBinding layoutBinding2 = this.binding;
                                        if (layoutBinding2 == null) {
                                            Check.throwUninitialized("binding");
                                            throw null;
                                        }
                                        MyRecyclerView recyclerView = (MyRecyclerView) layoutBinding2.target;
                                        Check.checkExpression(recyclerView, "recyclerView");
                                        // Static read kept for class initialisation.
                                        Object companion = SelectableFileAdapter.LAYOUT_IDS;
                                        Context context = getContext();
                                        // Without a context, no adapter is set and the panel's
                                        // visibility is left unchanged. The fragment still returns
                                        // its root view.
                                        if (context != null) {
                                            SelectableFileAdapter selectableFileAdapter = new SelectableFileAdapter(arrayList, context);
                                            this.adapter = selectableFileAdapter;
                                            // The adapter is used for display only: checkboxes are
                                            // off and no item listener is attached.
                                            selectableFileAdapter.checkboxEnabled = false;
                                            selectableFileAdapter.listener = null;
                                            recyclerView.setAdapter(selectableFileAdapter);
                                            LayoutBinding layoutBinding3 = this.binding;
                                            if (layoutBinding3 == null) {
                                                Check.throwUninitialized("binding");
                                                throw null;
                                            }
                                            ((LinearLayout) layoutBinding3.panel).setVisibility(0);
                                        }
                                        LayoutBinding layoutBinding4 = this.binding;
                                        if (layoutBinding4 == null) {
                                            Check.throwUninitialized("binding");
                                            throw null;
                                        }
                                        GestureableFrameLayout gestureableFrameLayout = (GestureableFrameLayout) layoutBinding4.root;
                                        Check.checkExpression(gestureableFrameLayout, "getRoot(...)");
                                        setupHitCheck(gestureableFrameLayout);
                                        LayoutBinding layoutBinding5 = this.binding;
                                        if (layoutBinding5 == null) {
                                            Check.throwUninitialized("binding");
                                            throw null;
                                        }
                                        GestureableFrameLayout gestureableFrameLayout2 = (GestureableFrameLayout) layoutBinding5.root;
                                        Check.checkExpression(gestureableFrameLayout2, "getRoot(...)");
                                        return gestureableFrameLayout2;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null. The message names the
        // resource held in resId.
        throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(resId)));
    }

    /**
     * Both branches return true, so Back never reaches the default handling. Outside the overlay
     * state, it posts the deletion result through finishDeletion.
     */
    @Override
    public final boolean handleBackPress() {
        LayoutBinding layoutBinding = this.binding;
        if (layoutBinding == null) {
            Check.throwUninitialized("binding");
            throw null;
        }
        // Back is swallowed while the overlay is shown.
        if (((FrameLayout) layoutBinding.overlay).getVisibility() == 0) {
            return true;
        }
        finishDeletion();
        return true;
    }

    /**
     * The logic is identical to handleBackPress, so calling both for one press would run
     * finishDeletion twice.
     */
    @Override
    public final boolean isBackHandled() {
        LayoutBinding layoutBinding = this.binding;
        if (layoutBinding == null) {
            Check.throwUninitialized("binding");
            throw null;
        }
        if (((FrameLayout) layoutBinding.overlay).getVisibility() == 0) {
            return true;
        }
        finishDeletion();
        return true;
    }

    /**
     * Ordinal 1 scrolls to the first row, but only while the adapter is attached to a
     * RecyclerView. Ordinal 2 scrolls to the end. Any other ordinal goes to the base class. Both
     * handled ordinals throw if the adapter was never created.
     */
    @Override
    public final void dispatchOrder(PlayerAction order) {
        int ordinal = order.ordinal();
        if (ordinal == 1) {
            SelectableAdapter selectableAdapter = this.adapter;
            if (selectableAdapter == null) {
                Check.throwUninitialized("adapter");
                throw null;
            }
            RecyclerView recyclerView = selectableAdapter.recyclerView;
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
                return;
            }
            return;
        }
        if (ordinal == 2) {
            SelectableAdapter selectableAdapter2 = this.adapter;
            if (selectableAdapter2 != null) {
                selectableAdapter2.scrollToEnd();
                return;
            } else {
                Check.throwUninitialized("adapter");
                throw null;
            }
        }
        super.dispatchOrder(order);
    }
}
