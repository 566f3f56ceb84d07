/*
 * Hosts an edit form for an SmbParam with host, address, domain, username and password text
 * fields, plus a list shown in a MyRecyclerView. onCreateView builds the view binding and the
 * adapter, then loads the saved SmbParam, or a new one if none is saved, into the fields through
 * populateFields. It then wires four buttons to ActionClickListener with action codes 0 to 3.
 * collectParam is the reverse path: it reads the five fields into a new SmbParam and saves it. The
 * save button, the close button and both back-handling methods go through collectParam before
 * sending a result. The binding, adapter and scanTask fields are shared with ActionClickListener,
 * which clears the list and replaces or cancels the scan task.
 */
package app.explorer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import app.handlers.ComponentDelegate;
import app.player2.BackHandler;
import app.player2.BaseFragment;
import app.util.AppUtils;
import app.databinding.PlaylistBinding;
import jp.gr.java_conf.dbit.common.GestureableLinearLayout;
import jp.gr.java_conf.dbit.common.MyRecyclerView;
import jp.gr.java_conf.dbit.struct.SmbParam;
import jp.gr.java_conf.dbit.struct.SmbParamCompanion;
import checks.Check;

public final class ServerEditFragment extends BaseFragment implements BackHandler {
    /**
     * Set in onCreateView. Every method here that reads it checks for null first and throws if the
     * view has not been created yet.
     */
    public PlaylistBinding binding;
    /**
     * Backs the recycler view. ActionClickListener clears its params list each time a scan is
     * started.
     */
    public SmbParamAdapter adapter;
    /**
     * Holds the most recently started scan task so it can be cancelled. It is set by the scan
     * click and nulled by the stop click and by onPause.
     */
    public SmbScanTask scanTask;

    /**
     * Copies the five connection values of smbParam into the matching text fields, replacing
     * whatever text they held. binding must already be set, which onCreateView ensures before
     * calling this.
     */
    public final void populateFields(SmbParam smbParam) {
        PlaylistBinding playlistBinding = this.binding;
        if (playlistBinding == null) {
            Check.throwUninitialized("binding");
            throw null;
        }
        ((EditText) playlistBinding.hostText).setText(smbParam.getHost());
        PlaylistBinding playlistBinding3 = this.binding;
        if (playlistBinding3 == null) {
            Check.throwUninitialized("binding");
            throw null;
        }
        ((EditText) playlistBinding3.addressText).setText(smbParam.getAddress());
        PlaylistBinding playlistBinding4 = this.binding;
        if (playlistBinding4 == null) {
            Check.throwUninitialized("binding");
            throw null;
        }
        ((EditText) playlistBinding4.domainText).setText(smbParam.getDomain());
        PlaylistBinding playlistBinding5 = this.binding;
        if (playlistBinding5 == null) {
            Check.throwUninitialized("binding");
            throw null;
        }
        ((EditText) playlistBinding5.usernameText).setText(smbParam.getUsername());
        PlaylistBinding playlistBinding6 = this.binding;
        if (playlistBinding6 == null) {
            Check.throwUninitialized("binding");
            throw null;
        }
        ((EditText) playlistBinding6.passwordText).setText(smbParam.getPassword());
    }

    /**
     * Builds a fresh SmbParam from the current text of the five fields and calls save before
     * returning it, so every caller also persists the input. For example, typing a new host and
     * pressing close still stores that host. Values are taken as typed, empty strings included,
     * with no validation here.
     */
    public final SmbParam collectParam() {
        SmbParam newParamInstance = new SmbParam();
        PlaylistBinding playlistBinding = this.binding;
        if (playlistBinding == null) {
            Check.throwUninitialized("binding");
            throw null;
        }
        // toString snapshots the field's current characters, so later typing does not change the
        // stored host.
        newParamInstance.setHost(((EditText) playlistBinding.hostText).getText().toString());
        PlaylistBinding playlistBinding3 = this.binding;
        if (playlistBinding3 == null) {
            Check.throwUninitialized("binding");
            throw null;
        }
        newParamInstance.setAddress(((EditText) playlistBinding3.addressText).getText().toString());
        PlaylistBinding playlistBinding4 = this.binding;
        if (playlistBinding4 == null) {
            Check.throwUninitialized("binding");
            throw null;
        }
        newParamInstance.setDomain(((EditText) playlistBinding4.domainText).getText().toString());
        PlaylistBinding playlistBinding5 = this.binding;
        if (playlistBinding5 == null) {
            Check.throwUninitialized("binding");
            throw null;
        }
        newParamInstance.setUsername(((EditText) playlistBinding5.usernameText).getText().toString());
        PlaylistBinding playlistBinding6 = this.binding;
        if (playlistBinding6 == null) {
            Check.throwUninitialized("binding");
            throw null;
        }
        newParamInstance.setPassword(((EditText) playlistBinding6.passwordText).getText().toString());
        // Saving here is why the close and back paths, which discard the returned object, still
        // keep the user's edits.
        newParamInstance.save();
        return newParamInstance;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Check.checkParameter(layoutInflater, "inflater");
        // The layout is inflated without attaching it to viewGroup; the root is returned to the
        // caller instead.
        View inflate = layoutInflater.inflate(2131427434, viewGroup, false);
        // i always holds the ID currently being looked up, so when a lookup returns null, the
        // exception after the nested checks names exactly that view.
        int i = 2131230845;
        // Lookups run in a fixed order: the save, scan and stop buttons; the domain, host,
        // address, password and username fields; the close button; the progress bar; the recycler
        // view; and a text view. The first null ends the chain.
        Button button = (Button) AppUtils.findChildView(inflate, 2131230845);
        if (button != null) {
            i = 2131230874;
            Button button2 = (Button) AppUtils.findChildView(inflate, 2131230874);
            if (button2 != null) {
                i = 2131230875;
                Button button3 = (Button) AppUtils.findChildView(inflate, 2131230875);
                if (button3 != null) {
                    i = 2131231048;
                    EditText editText = (EditText) AppUtils.findChildView(inflate, 2131231048);
                    if (editText != null) {
                        i = 2131231058;
                        EditText editText2 = (EditText) AppUtils.findChildView(inflate, 2131231058);
                        if (editText2 != null) {
                            i = 2131231049;
                            EditText editText3 = (EditText) AppUtils.findChildView(inflate, 2131231049);
                            if (editText3 != null) {
                                i = 2131231051;
                                EditText editText4 = (EditText) AppUtils.findChildView(inflate, 2131231051);
                                if (editText4 != null) {
                                    i = 2131231053;
                                    EditText editText5 = (EditText) AppUtils.findChildView(inflate, 2131231053);
                                    if (editText5 != null) {
                                        i = 2131231134;
                                        ImageButton imageButton = (ImageButton) AppUtils.findChildView(inflate, 2131231134);
                                        if (imageButton != null) {
                                            i = 2131231360;
                                            ProgressBar progressBar = (ProgressBar) AppUtils.findChildView(inflate, 2131231360);
                                            if (progressBar != null) {
                                                i = 2131231404;
                                                MyRecyclerView myRecyclerView = (MyRecyclerView) AppUtils.findChildView(inflate, 2131231404);
                                                if (myRecyclerView != null) {
                                                    i = 2131231530;
                                                    TextView textView = (TextView) AppUtils.findChildView(inflate, 2131231530);
                                                    if (textView != null) {
                                                        // The inflated root must itself be a
                                                        // GestureableLinearLayout, or this cast throws
                                                        // ClassCastException.
                                                        GestureableLinearLayout gestureableLinearLayout = (GestureableLinearLayout) inflate;
                                                        // The binding is filled only after every lookup has
                                                        // succeeded, so this.binding is never assigned a
                                                        // partly wired object.
                                                        PlaylistBinding playlistBinding = new PlaylistBinding(0);
                                                        playlistBinding.root = gestureableLinearLayout;
                                                        playlistBinding.saveButton = button;
                                                        playlistBinding.scanButton = button2;
                                                        playlistBinding.stopScanButton = button3;
                                                        playlistBinding.domainText = editText;
                                                        playlistBinding.hostText = editText2;
                                                        playlistBinding.addressText = editText3;
                                                        playlistBinding.passwordText = editText4;
                                                        playlistBinding.usernameText = editText5;
                                                        playlistBinding.closeButton = imageButton;
                                                        playlistBinding.progressBar = progressBar;
                                                        playlistBinding.recyclerView = myRecyclerView;
                                                        this.binding = playlistBinding;
                                                        // The adapter starts with an empty list and is
                                                        // attached to the recycler view before its listener
                                                        // is set.
                                                        SmbParamAdapter smbParamAdapter = new SmbParamAdapter(new ArrayList());
                                                        this.adapter = smbParamAdapter;
                                                        PlaylistBinding playlistBinding2 = this.binding;
                                                        if (playlistBinding2 == null) {
                                                            Check.throwUninitialized("binding");
                                                            throw null;
                                                        }
                                                        ((MyRecyclerView) playlistBinding2.recyclerView).setAdapter(smbParamAdapter);
                                                        SmbParamAdapter smbParamAdapter2 = this.adapter;
                                                        if (smbParamAdapter2 == null) {
                                                            Check.throwUninitialized("adapter");
                                                            throw null;
                                                        }
                                                        smbParamAdapter2.setListener(new ComponentDelegate(this, 10));
                                                        SmbParam.Companion.getClass();
                                                        // A previously saved SmbParam is preferred. With
                                                        // none saved, a newly constructed SmbParam fills the
                                                        // fields, so populateFields never receives null.
                                                        SmbParam loadSaved = SmbParamCompanion.loadSaved();
                                                        if (loadSaved == null) {
                                                            loadSaved = new SmbParam();
                                                        }
                                                        // populateFields reads binding, which is why it runs
                                                        // only after binding was assigned above.
                                                        populateFields(loadSaved);
                                                        PlaylistBinding playlistBinding3 = this.binding;
                                                        if (playlistBinding3 == null) {
                                                            Check.throwUninitialized("binding");
                                                            throw null;
                                                        }
                                                        ((Button) playlistBinding3.scanButton).setOnClickListener(new ActionClickListener(this, 0));
                                                        PlaylistBinding playlistBinding4 = this.binding;
                                                        if (playlistBinding4 == null) {
                                                            Check.throwUninitialized("binding");
                                                            throw null;
                                                        }
                                                        ((Button) playlistBinding4.stopScanButton).setOnClickListener(new ActionClickListener(this, 1));
                                                        PlaylistBinding playlistBinding5 = this.binding;
                                                        if (playlistBinding5 == null) {
                                                            Check.throwUninitialized("binding");
                                                            throw null;
                                                        }
                                                        ((Button) playlistBinding5.saveButton).setOnClickListener(new ActionClickListener(this, 2));
                                                        PlaylistBinding playlistBinding6 = this.binding;
                                                        if (playlistBinding6 == null) {
                                                            Check.throwUninitialized("binding");
                                                            throw null;
                                                        }
                                                        ((ImageButton) playlistBinding6.closeButton).setOnClickListener(new ActionClickListener(this, 3));
                                                        PlaylistBinding playlistBinding7 = this.binding;
                                                        if (playlistBinding7 == null) {
                                                            Check.throwUninitialized("binding");
                                                            throw null;
                                                        }
                                                        GestureableLinearLayout gestureableLinearLayout2 = (GestureableLinearLayout) playlistBinding7.root;
                                                        Check.checkExpression(gestureableLinearLayout2, "getRoot(...)");
                                                        // The root is handed to the inherited setupHitCheck
                                                        // only after all click listeners are wired.
                                                        setupHitCheck(gestureableLinearLayout2);
                                                        PlaylistBinding playlistBinding8 = this.binding;
                                                        if (playlistBinding8 == null) {
                                                            Check.throwUninitialized("binding");
                                                            throw null;
                                                        }
                                                        GestureableLinearLayout gestureableLinearLayout3 = (GestureableLinearLayout) playlistBinding8.root;
                                                        Check.checkExpression(gestureableLinearLayout3, "getRoot(...)");
                                                        // The returned root is the same view object that was
                                                        // inflated above.
                                                        return gestureableLinearLayout3;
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
        }
        // Reached only when a findChildView lookup returned null. getResourceName turns the ID
        // held in i into a readable resource name for the message.
        String concat = "Missing required view with ID: ".concat(inflate.getResources().getResourceName(i));
        throw new NullPointerException(concat);
    }

    @Override
    public final void onPause() {
        // Leaving the screen requests interruption of any running scan and then drops the
        // reference, so the stop click and later code see no task.
        super.onPause();
        SmbScanTask smbScanTask = this.scanTask;
        if (smbScanTask != null) {
            smbScanTask.cancel(true);
        }
        this.scanTask = null;
    }

    @Override
    public final boolean handleBackPress() {
        // A back press saves the fields through collectParam and sends a negative result, the same
        // as the close button. Returning true marks the press as consumed.
        collectParam();
        Intent intent = new Intent();
        // A fresh Intent has no extras, so getExtras returns null and the fallback empty Bundle is
        // what gets sent.
        Bundle extras = intent.getExtras();
        hideKeyboardAndSendResult(false, extras == null ? new Bundle() : extras);
        return true;
    }

    @Override
    public final boolean isBackHandled() {
        // Each call saves the form and sends a negative result with an empty Bundle, exactly as
        // handleBackPress does, and then reports true. A caller that invokes it therefore triggers
        // the same save and result.
        collectParam();
        Intent intent = new Intent();
        Bundle extras = intent.getExtras();
        hideKeyboardAndSendResult(false, extras == null ? new Bundle() : extras);
        return true;
    }

    @Override
    public final void onPrepare() {
        PlaylistBinding playlistBinding = this.binding;
        if (playlistBinding == null) {
            Check.throwUninitialized("binding");
            throw null;
        }
        ((MyRecyclerView) playlistBinding.recyclerView).stopScroll();
    }
}
