/*
 * Runs a full-screen player screen. onCreate looks up every view of the layout into a
 * VideoBinding, hides the system bars and puts a PlayerFragment in video mode into the content
 * container. It then wires the surface, drawer menu and gesture callbacks. Fragments talk back
 * through invoke: it handles three event codes itself (hide the system bars, show or hide the time
 * row, run a player action) and forwards every other code to BasePlayerActivity. binding is the
 * state all methods share: it stays null until onCreate builds it, and every read checks it first.
 * onResume and onPause tie the broadcast receiver to the foreground, and each resume asks for a
 * fresh player update.
 */
package jp.gr.java_conf.dbit.radioplayer;

import kotlin.collections.CollectionsKt;

import app.compat.window.WindowInsetsHelper;

import checks.Check;

import receiver.VolumeChangeReceiver;

import app.chapter.PlayerFragment;
import app.dialog.PlayerAction;
import app.dialog.SelectableAdapter;
import app.explorer.ItemActionListener;
import app.handlers.ComponentDelegate;
import app.player2.BaseFragment;
import app.player2.BasePlayerActivity;
import app.player2.GlobalLayoutHandler;
import app.player2.ListItem;
import app.player2.MenuAdapter;
import app.player2.SurfaceCallback;
import app.player2.VideoGestureHandler;
import androidx.appcompat.app.ActionBar;
import app.util.AppUtils;

import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.internal.ads.bI;
import com.google.android.gms.internal.auth.g_2;
import com.google.android.gms.internal.consent_sdk.a_2;
import com.google.android.material.navigation.NavigationView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.gr.java_conf.dbit.common.GestureableFrameLayout;
import jp.gr.java_conf.dbit.common.MyRecyclerView;
import jp.gr.java_conf.dbit.service.AppService;

import databinding.HeaderBinding;

import databinding.VideoBinding;

public final class VideoActivity extends BasePlayerActivity {

    public static final int CLASS_INIT = 0;
    public boolean flag;

    /**
     * Holds the four player broadcast actions added once in onCreate. Each onResume passes it,
     * together with receiver, to g_2.E.
     */
    public final IntentFilter intentFilter = new IntentFilter();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Unregistered in every onPause, so it has to be registered again in each foreground cycle
     * before the pause comes.
     */
    public final VolumeChangeReceiver receiver = new VolumeChangeReceiver(this, 10);
    public final Handler hideHandler = new Handler(Looper.getMainLooper());
    /**
     * Built once in onCreate from the inflated layout and null before that. Every method that
     * reads it calls Check.throwUninitialized rather than go on with null.
     */
    public VideoBinding binding;
    /**
     * Keeps a reference to the same GlobalLayoutHandler instance that onCreate adds to
     * layoutVideoRoot's view tree observer.
     */
    public GlobalLayoutHandler layoutListener;
    public String titleText;
    public String unusedText;
    /** The audio file whose artwork is shown, so it is loaded again only for another file. */
    public String currentAudioPath;

    /**
     * Gives timeTextLayout and chapterFragmentContainer the same state, visible for true and gone
     * for false, so the time text and the chapter container always appear and disappear together.
     */
    public static final void setOverlayVisible(VideoActivity videoActivity, boolean z) {
        VideoBinding videoBinding = videoActivity.binding;
        if (videoBinding == null) {
            Check.throwUninitialized("binding");
            // If throwUninitialized ever returned, throw null would still raise a
            // NullPointerException, so no path continues with a null binding. The same pattern
            // repeats on every binding read below.
            throw null;
        }
        videoBinding.timeTextLayout.setVisibility(z ? 0 : 8);
        VideoBinding videoBinding2 = videoActivity.binding;
        if (videoBinding2 == null) {
            Check.throwUninitialized("binding");
            throw null;
        }
        videoBinding2.chapterFragmentContainer.setVisibility(z ? 0 : 8);
    }

    /** Shows or hides the overlay controls (see setOverlayVisible); a tap on the video calls it. */
    public static final void setControlsVisible(VideoActivity videoActivity, boolean z) {
        setOverlayVisible(videoActivity, z);
    }

    /** Shows the overlay controls when hidden and hides them when shown. */
    public final void toggleControls() {
        VideoBinding videoBinding = this.binding;
        if (videoBinding == null) {
            Check.throwUninitialized("binding");
            throw null;
        }
        // The choice reads the visibility of controls, not of the two views setOverlayVisible
        // changes. Any value other than visible (0) counts as hidden and leads to showing.
        setOverlayVisible(this, videoBinding.controls.getVisibility() != 0);
    }

    /** Hands an event to this screen's message bus, as a fragment would (see invoke). */
    public final Object postEvent(BaseFragment baseFragment, int i8, Object obj, Object obj2) {
        return invoke(baseFragment, i8, obj, obj2);
    }

    /** The full-screen command on this screen leaves it, back to the main screen. */
    @Override
    public final void onStopPlayback() {
        closeScreen();
    }

    @Override
    public final void refreshSystemUi() {
        // A refresh request from the base class re-runs the whole hide sequence, on every API
        // level.
        hideSystemUi();
    }

    @Override
    public final void closeScreen() {
        // Closing is a plain finish(), the same call back uses once both drawers are shut.
        finish();
    }

    /**
     * Hides the system bars by one of two routes, chosen by API level. From 30 up it goes through
     * the window's WindowInsetsController; below 30 it hides the action bar and sets legacy flags
     * on the decor view. It is called from onCreate, refreshSystemUi, event 4400 in invoke, and
     * onResume below API 30.
     */
    public final void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= 30) {
            WindowInsetsController insetsController = getWindow().getInsetsController();
            // Window.getInsetsController is nullable, so each use is guarded; a null controller
            // just skips that step.
            if (insetsController != null) {
                WindowInsetsHelper.applyBehavior(insetsController);
            }
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            if (attributes != null) {
                a_2.v(attributes);
            }
            // The bars are hidden last, after the behavior and window attributes are set. A null
            // controller here returns without hiding anything.
            WindowInsetsController insetsController2 = getWindow().getInsetsController();
            if (insetsController2 != null) {
                insetsController2.hide(WindowInsets.Type.systemBars());
                return;
            }
            return;
        }
        // Legacy path: the action bar is hidden first, and only if there is one and it is showing.
        // Then the decor view's system UI visibility is replaced as a whole by the combined flag
        // value.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && actionBar.isShowing()) {
            actionBar.hide();
        }
        View decorView = getWindow().getDecorView();
        Check.checkNotNullValue(decorView, "getDecorView(...)");
        decorView.setSystemUiVisibility(4871);
    }

    @Override
    public final Object invoke(BaseFragment baseFragment, int i8, Object obj, Object obj2) {
        if (i8 != 4400) {
            if (i8 != 6000) {
                if (i8 == 6001) {
                    // A value that is not a PlayerAction, null included, reaches handleAction as
                    // null.
                    handleAction(obj instanceof PlayerAction ? (PlayerAction) obj : null);
                    return null;
                }
                return super.invoke(baseFragment, i8, obj, obj2);
            }
            String str = obj instanceof String ? (String) obj : null;
            String str2 = obj2 instanceof String ? (String) obj2 : null;
            // The row is shown when at least one time string is present, and non-String values
            // count as null. Example: obj "01:23" with obj2 null shows controlLayout, sets
            // enterTime to "01:23" and hides exitTime. Both null hides controlLayout and leaves
            // the texts as they were. obj null with obj2 "02:00" shows an empty enterTime and
            // exitTime "02:00".
            boolean z = (str == null && str2 == null) ? false : true;
            VideoBinding videoBinding = this.binding;
            if (videoBinding == null) {
                Check.throwUninitialized("binding");
                throw null;
            }
            videoBinding.controlLayout.setVisibility(z ? 0 : 8);
            if (z) {
                VideoBinding videoBinding2 = this.binding;
                if (videoBinding2 == null) {
                    Check.throwUninitialized("binding");
                    throw null;
                }
                if (str == null) {
                    // A missing enter time becomes empty text, so an earlier value is not left
                    // showing while the row is visible.
                    str = "";
                }
                videoBinding2.enterTime.setText(str);
                VideoBinding videoBinding3 = this.binding;
                if (videoBinding3 == null) {
                    Check.throwUninitialized("binding");
                    throw null;
                }
                // exitTime's visibility depends on obj2 alone, whatever the enter time is.
                videoBinding3.exitTime.setVisibility(str2 == null ? 8 : 0);
                if (str2 != null) {
                    VideoBinding videoBinding4 = this.binding;
                    if (videoBinding4 != null) {
                        videoBinding4.exitTime.setText(str2);
                        return null;
                    }
                    Check.throwUninitialized("binding");
                    throw null;
                }
                return null;
            }
            return null;
        }
        // Code 4400 does nothing but re-hide the system bars.
        hideSystemUi();
        return null;
    }

    /**
     * Back closes the start drawer (3) if open. Otherwise it closes the end drawer (5) if open. Only
     * when neither is open does it finish the activity.
     */
    @Override
    public final void onBackPressed() {
        VideoBinding videoBinding = this.binding;
        if (videoBinding != null) {
            DrawerLayout drawerLayout = videoBinding.drawerLayout;
            Check.checkNotNullValue(drawerLayout, "drawerLayout");
            if (!drawerLayout.isDrawerOpen(3)) {
                VideoBinding videoBinding2 = this.binding;
                if (videoBinding2 != null) {
                    DrawerLayout drawerLayout2 = videoBinding2.drawerLayout;
                    Check.checkNotNullValue(drawerLayout2, "drawerLayout");
                    if (drawerLayout2.isDrawerOpen(5)) {
                        VideoBinding videoBinding3 = this.binding;
                        if (videoBinding3 != null) {
                            DrawerLayout drawerLayout3 = videoBinding3.drawerLayout;
                            Check.checkNotNullValue(drawerLayout3, "drawerLayout");
                            drawerLayout3.closeDrawer(5);
                            return;
                        }
                        Check.throwUninitialized("binding");
                        throw null;
                    }
                    finish();
                    return;
                }
                Check.throwUninitialized("binding");
                throw null;
            }
            VideoBinding videoBinding4 = this.binding;
            if (videoBinding4 != null) {
                DrawerLayout drawerLayout4 = videoBinding4.drawerLayout;
                Check.checkNotNullValue(drawerLayout4, "drawerLayout");
                drawerLayout4.closeDrawer(3);
                return;
            }
            Check.throwUninitialized("binding");
            throw null;
        }
        // A back press before onCreate has built binding fails here instead of finishing.
        Check.throwUninitialized("binding");
        throw null;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Builds the screen in a fixed order. First it binds all views, then shows the layout and
        // hides the system bars, then installs the player fragment. Last it wires the surface,
        // layout listener, drawer menu, broadcast filter, header and gestures. binding is assigned
        // before any of this because every later step reads it.
        super.onCreate(bundle);
        View inflate = getLayoutInflater().inflate(R.layout.activity_video, null, false);
        // id always holds the view now being looked up. When a lookup returns null, the nested ifs
        // fall through to the end, where id names the first missing view in the exception.
        // Example: if enter_time is absent, id is R.id.enter_time and the message carries that
        // resource name.
        int id = R.id.chapterFragmentContainer;
        FrameLayout frameLayout3 = (FrameLayout) AppUtils.findViewByIdRecursive(inflate, R.id.chapterFragmentContainer);
        if (frameLayout3 != null) {
            id = R.id.contentFragmentContainer;
            FrameLayout frameLayout4 = (FrameLayout) AppUtils.findViewByIdRecursive(inflate, R.id.contentFragmentContainer);
            if (frameLayout4 != null) {
                // The layout root itself is the DrawerLayout. It goes into VideoBinding twice, as
                // root and as drawerLayout.
                DrawerLayout drawerLayout2 = (DrawerLayout) inflate;
                id = R.id.controlLayout;
                LinearLayout linearLayout3 = (LinearLayout) AppUtils.findViewByIdRecursive(inflate, R.id.controlLayout);
                if (linearLayout3 != null) {
                    id = R.id.enter_time;
                    TextView textView4 = (TextView) AppUtils.findViewByIdRecursive(inflate, R.id.enter_time);
                    if (textView4 != null) {
                        id = R.id.exit_time;
                        TextView textView5 = (TextView) AppUtils.findViewByIdRecursive(inflate, R.id.exit_time);
                        if (textView5 != null) {
                            id = R.id.ic_video_icon;
                            ImageView imageView3 = (ImageView) AppUtils.findViewByIdRecursive(inflate, R.id.ic_video_icon);
                            if (imageView3 != null) {
                                id = R.id.includeHeader;
                                View findViewByIdRecursive = AppUtils.findViewByIdRecursive(inflate, R.id.includeHeader);
                                if (findViewByIdRecursive != null) {
                                    HeaderBinding includeHeader = HeaderBinding.bind(findViewByIdRecursive);
                                    id = R.id.includePlayButton;
                                    View findViewByIdRecursive2 = AppUtils.findViewByIdRecursive(inflate, R.id.includePlayButton);
                                    if (findViewByIdRecursive2 != null) {
                                        bI includePlayButton = bI.a(findViewByIdRecursive2);
                                        id = R.id.layoutPlayer;
                                        FrameLayout frameLayout2 = (FrameLayout) AppUtils.findViewByIdRecursive(inflate, R.id.layoutPlayer);
                                        if (frameLayout2 != null) {
                                            id = R.id.layoutVideoRoot;
                                            GestureableFrameLayout gestureableFrameLayout2 = (GestureableFrameLayout) AppUtils.findViewByIdRecursive(inflate, R.id.layoutVideoRoot);
                                            if (gestureableFrameLayout2 != null) {
                                                id = R.id.navigation_customr;
                                                // navigation_customr only has to exist; it is not
                                                // kept in the binding.
                                                if (((NavigationView) AppUtils.findViewByIdRecursive(inflate, R.id.navigation_customr)) != null) {
                                                    id = R.id.navigation_view_r;
                                                    NavigationView navigationView2 = (NavigationView) AppUtils.findViewByIdRecursive(inflate, R.id.navigation_view_r);
                                                    if (navigationView2 != null) {
                                                        id = R.id.surfaceViewHolder;
                                                        SurfaceView surfaceView2 = (SurfaceView) AppUtils.findViewByIdRecursive(inflate, R.id.surfaceViewHolder);
                                                        if (surfaceView2 != null) {
                                                            id = R.id.timeTextLayout;
                                                            LinearLayout linearLayout4 = (LinearLayout) AppUtils.findViewByIdRecursive(inflate, R.id.timeTextLayout);
                                                            if (linearLayout4 != null) {
                                                                this.binding = new VideoBinding(drawerLayout2, frameLayout3, frameLayout4, drawerLayout2, linearLayout3, textView4, textView5, imageView3, includeHeader, includePlayButton, frameLayout2, gestureableFrameLayout2, navigationView2, surfaceView2, linearLayout4);
                                                                setContentView(drawerLayout2);
                                                                hideSystemUi();
                                                                Bundle bundle2 = new Bundle();
                                                                // video_mode = true is the only argument the
                                                                // PlayerFragment gets. It is copied into a fresh
                                                                // Bundle before setArguments.
                                                                bundle2.putBoolean("video_mode", true);
                                                                PlayerFragment chapterFragment = new PlayerFragment();
                                                                Bundle bundle3 = new Bundle();
                                                                bundle3.putAll(bundle2);
                                                                chapterFragment.setArguments(bundle3);
                                                                FragmentManager fragmentManager = getSupportFragmentManager();
                                                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                                                // replace removes whatever fragment sits in
                                                                // contentFragmentContainer, so a re-created activity
                                                                // still ends with one PlayerFragment there. commit
                                                                // is asynchronous, so the fragment is not attached
                                                                // yet when onCreate goes on.
                                                                transaction.replace(R.id.contentFragmentContainer, chapterFragment, null);
                                                                transaction.commit();
                                                                VideoBinding videoBinding2 = this.binding;
                                                                if (videoBinding2 != null) {
                                                                    // The SurfaceCallback is added before the surface
                                                                    // view is made visible, so it is already in place
                                                                    // when the holder's surface is created.
                                                                    videoBinding2.surfaceViewHolder.getHolder().addCallback(new SurfaceCallback(this, 1));
                                                                    VideoBinding videoBinding3 = this.binding;
                                                                    if (videoBinding3 != null) {
                                                                        videoBinding3.surfaceViewHolder.setVisibility(0);
                                                                        VideoBinding videoBinding4 = this.binding;
                                                                        if (videoBinding4 != null) {
                                                                            GestureableFrameLayout gestureableFrameLayout3 = videoBinding4.layoutVideoRoot;
                                                                            Check.checkNotNullValue(gestureableFrameLayout3, "layoutVideoRoot");
                                                                            // The listener is stored in layoutListener as well
                                                                            // as added to layoutVideoRoot's ViewTreeObserver, so
                                                                            // the activity keeps the registered instance.
                                                                            this.layoutListener = new GlobalLayoutHandler(gestureableFrameLayout3, this, 1);
                                                                            gestureableFrameLayout3.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
                                                                            // The three fixed entries go to a MenuAdapter. Its
                                                                            // listener is set to ItemActionListener(this, 8)
                                                                            // before the adapter is attached to the recycler
                                                                            // view found in includePlayButton.t.
                                                                            ArrayList menuItems = CollectionsKt.arrayListOf(new ListItem[]{new ListItem(2131231040, 2131820579, null),
                                                                                    new ListItem(2131231041, 2131820580, null),
                                                                                    new ListItem(2131231032, 2131820573, null)});
                                                                            VideoBinding videoBinding5 = this.binding;
                                                                            if (videoBinding5 == null) {
                                                                                Check.throwUninitialized("binding");
                                                                                throw null;
                                                                            }
                                                                            MyRecyclerView recyclerViewDrawerOption = (MyRecyclerView) videoBinding5.includePlayButton.t;
                                                                            Check.checkNotNullValue(recyclerViewDrawerOption, "recyclerViewDrawerOption");
                                                                            SelectableAdapter adapter = new MenuAdapter(menuItems, this);
                                                                            adapter.listener = new ItemActionListener(this, 8);
                                                                            recyclerViewDrawerOption.setAdapter(adapter);
                                                                            IntentFilter intentFilter = this.intentFilter;
                                                                            // Filled once here; onResume, which the lifecycle
                                                                            // runs after onCreate, uses the filter as it is.
                                                                            intentFilter.addAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAYER_UPDATE");
                                                                            intentFilter.addAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAYLIST_UPDATE");
                                                                            intentFilter.addAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_CHAPTER_POSITION_UPDATE");
                                                                            intentFilter.addAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAY_COMPLETED");
                                                                            VideoBinding videoBinding6 = this.binding;
                                                                            if (videoBinding6 != null) {
                                                                                DrawerLayout drawerLayout3 = videoBinding6.drawerLayout;
                                                                                Check.checkNotNullValue(drawerLayout3, "drawerLayout");
                                                                                VideoBinding videoBinding7 = this.binding;
                                                                                if (videoBinding7 != null) {
                                                                                    NavigationView navigationViewR = videoBinding7.navigationViewR;
                                                                                    Check.checkNotNullValue(navigationViewR, "navigationViewR");
                                                                                    // setupDrawer from BasePlayerActivity gets the root
                                                                                    // drawer and the navigation_view_r view.
                                                                                    setupDrawer(drawerLayout3, navigationViewR);
                                                                                    VideoBinding videoBinding8 = this.binding;
                                                                                    // Both header buttons are set to gone, so this
                                                                                    // screen's header shows neither.
                                                                                    if (videoBinding8 != null) {
                                                                                        ((ImageButton) videoBinding8.includeHeader.primaryButton).setVisibility(8);
                                                                                        VideoBinding videoBinding9 = this.binding;
                                                                                        if (videoBinding9 != null) {
                                                                                            ((ImageButton) videoBinding9.includeHeader.secondaryButton).setVisibility(8);
                                                                                            VideoBinding videoBinding10 = this.binding;
                                                                                            if (videoBinding10 != null) {
                                                                                                // Touch handling on layoutVideoRoot: one
                                                                                                // VideoGestureHandler takes general gestures and
                                                                                                // ComponentDelegate(this, 24) answers hit checks. A
                                                                                                // second, separate VideoGestureHandler instance
                                                                                                // takes single taps.
                                                                                                videoBinding10.layoutVideoRoot.setCallback(new VideoGestureHandler(this));
                                                                                                VideoBinding videoBinding11 = this.binding;
                                                                                                if (videoBinding11 != null) {
                                                                                                    videoBinding11.layoutVideoRoot.setHitCheckCallback(new ComponentDelegate(this, 24));
                                                                                                    VideoBinding videoBinding12 = this.binding;
                                                                                                    if (videoBinding12 != null) {
                                                                                                        videoBinding12.layoutVideoRoot.setSingleTapCallback(new VideoGestureHandler(this));
                                                                                                        return;
                                                                                                    } else {
                                                                                                        Check.throwUninitialized("binding");
                                                                                                        throw null;
                                                                                                    }
                                                                                                }
                                                                                                Check.throwUninitialized("binding");
                                                                                                throw null;
                                                                                            }
                                                                                            Check.throwUninitialized("binding");
                                                                                            throw null;
                                                                                        }
                                                                                        Check.throwUninitialized("binding");
                                                                                        throw null;
                                                                                    }
                                                                                    Check.throwUninitialized("binding");
                                                                                    throw null;
                                                                                }
                                                                                Check.throwUninitialized("binding");
                                                                                throw null;
                                                                            }
                                                                            Check.throwUninitialized("binding");
                                                                            throw null;
                                                                        }
                                                                        Check.throwUninitialized("binding");
                                                                        throw null;
                                                                    }
                                                                    Check.throwUninitialized("binding");
                                                                    throw null;
                                                                }
                                                                Check.throwUninitialized("binding");
                                                                throw null;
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
            }
        }
        // Reached only when a lookup failed. getResourceName turns the id left in id into a
        // readable name for the message.
        String resourceName = inflate.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Window flag 128 is removed here, after super.onDestroy, as the last step of teardown.
        getWindow().clearFlags(128);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Each pause therefore needs a matching registration earlier in the same
        // foreground cycle.
        unregisterReceiver(this.receiver);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Below API 30 the bars are hidden again on every resume. From API 30 up this step is
        // skipped.
        if (Build.VERSION.SDK_INT < 30) {
            hideSystemUi();
        }
        IntentFilter intentFilter = this.intentFilter;
        g_2.E(this, this.receiver, intentFilter);
        // Reading AppService.instanceRef makes AppService initialize before the broadcast goes
        // out.
        WeakReference weakReference = AppService.instanceRef;
        // Asks for fresh player state on every resume, after the receiver and filter have been
        // handed to g_2.E.
        AppUtils.broadcastAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAYER_UPDATE_REQUEST");
    }
}
