/*
 * Bundles many unrelated callbacks into one class, and an int kind chosen at construction decides
 * which one an instance serves. Every method casts the untyped target field to the type its role
 * needs, so a method called on the wrong kind fails with a ClassCastException. The roles are Play
 * services task listeners that release a latch, a banner ad lifecycle, list diffing of media
 * items, RecyclerView child bounds, toolbar menu callbacks, gesture routing for two player
 * screens, a Tokyo-zoned calendar, and a Gson EnumSet constructor. The static prefs, activityRef
 * and adLayoutRef must be set before initAdMob. pauseAd and destroyAd then act on the AdViewState
 * it creates.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import appcompat.ActionMenuView;
import appcompat.Toolbar;
import androidx.fragment.app.I_2;

import androidx.core.view.accessibility.AccessibilityViewCommand;
import app.ads.Banner;
import app.ads.BannerRequest;
import app.ads.BannerSize;
import app.ads.BannerView;
import app.adsizing.AdSizes;
import app.adstats.AdLoadTracker;
import app.collections.CollectionUtils;
import app.compat.ViewHelper;
import app.chapter.PlayerFragment;
import app.databinding.PanelBinding;
import app.dialog.GestureCallback;
import app.dialog.AppRegistry;
import app.dialog.GestureType;
import app.dialog.PlayerAction;
import app.dialog.TouchTarget;
import app.handlers.ComponentDelegate;
import app.handlers.MenuActionListener;
import app.handlers.MenuItemClickHandler;
import app.handlers.OverflowPresenter;
import app.input.ItemClickHandler;
import com.google.gson.JsonIOException;
import app.licenses.LicenseAdapter;
import app.recycler.BoundsCallback;
import history.HistoryDatabase;
import androidx.recyclerview.widget.RecyclerView;
import app.list.ListDiff;
import app.explorer.MediaItem;
import app.explorer.ServerEditFragment;
import app.databinding.PlaylistBinding;
import app.overlay.OverlayEventSink;
import app.playlist.PlaylistController;
import com.google.gson.internal.ObjectConstructor;
import app.reward.AdViewState;
import app.reward.DelayedResetTask;
import checks.Check;
import app.player.PlaybackHelper;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import flags.FlagRegistry;
import app.toolkit.LayoutBinding;
import androidx.appcompat.view.menu.MenuBuilder;
import app.viewer.HistoryState;
import app.player2.PlayerSettingsFragment;
import app.databinding.PlayerSettingsBinding;


import com.google.android.gms.internal.ads.I7;
import com.google.android.gms.internal.ads.L7;
import com.google.android.gms.internal.ads.Mv;
import com.google.android.gms.internal.ads.nk;
import com.google.android.gms.internal.ads.ww;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import behavior.SwipeDismissBehavior;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import jp.gr.java_conf.dbit.common.GestureableLinearLayout;

/**
 * Only some methods switch on kind. The others assume the target's type outright, so the caller
 * has to pair each kind with the matching target.
 */
public final class DispatchHolder implements OnCompleteListener, MenuBuilder.Callback, OnSuccessListener, OnFailureListener, OnCanceledListener, AccessibilityViewCommand, BoundsCallback, Mv, TouchTarget, ObjectConstructor, GestureCallback {
    public static androidx.emoji2.text.q_2 emojiCompat;
    /**
     * Read only by initAdMob, for the int stored under "GDPR". If it is null, that value counts as
     * 0.
     */
    public static SharedPreferences prefs;
    public static DispatchHolder instance;
    public static boolean initialized;
    /**
     * Weak reference to the Context the banner is built with. initAdMob does nothing when it is
     * unset or has been cleared.
     */
    public static WeakReference activityRef;
    /**
     * Weak reference to the view the banner is added to. initAdMob casts it to LinearLayout
     * outside its try block.
     */
    public static WeakReference adLayoutRef;
    /** Set when the ad request configuration changed, so the next banner is built afresh. */
    public static boolean adsConfigChanged;
    // Selects which role this instance plays; each callback switches on it.
    public final int kind;
    /**
     * Role-specific object: a CountDownLatch, Calendar, ConcurrentHashMap, AdViewState, fragment,
     * layout manager, ListDiff or Type, depending on kind and constructor.
     */
    public Object target;

    /**
     * Kind 12 leaves target null, kind 15 gets a calendar for the current time in the Tokyo zone,
     * and kind 18 gets an empty concurrent map. Every other kind gets a latch of count 1, which
     * any one of onSuccess, onFailure or onCanceled releases.
     */
    public DispatchHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 12:
                return;
            case 15:
                {
                    Calendar calendar = Calendar.getInstance();
                    target = calendar;
                    calendar.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
                    return;
                }
            case 18:
                target = new ConcurrentHashMap<>();
                // The counter is created and dropped at once, so kind 18 ends up holding only the
                // map.
                new AtomicInteger(0);
                return;
            default:
                target = new CountDownLatch(1);
                return;
        }
    }

    private final void onDismissed(MenuBuilder menu) {}

    private final void onSwipeMove(float x, float y) {}

    private final void onSwipeStart(float x, float y) {}

    /**
     * The target must be a ServerEditFragment whose binding is set, or this throws. It stops the
     * progress bar's indeterminate animation and hides it, shows the scan button and hides the
     * stop button. showRetryButton does the same but returns quietly on a null binding.
     */
    public void onTaskFinished() {
        ServerEditFragment fragment = (ServerEditFragment) this.target;
        PlaylistBinding binding = fragment.binding;
        if (binding == null) {
            Check.throwUninitialized("binding");
            throw null;
        }
        ((ProgressBar) binding.progressBar).setIndeterminate(false);
        PlaylistBinding binding1 = fragment.binding;
        if (binding1 == null) {
            Check.throwUninitialized("binding");
            throw null;
        }
        ((ProgressBar) binding1.progressBar).setVisibility(8);
        PlaylistBinding binding2 = fragment.binding;
        if (binding2 == null) {
            Check.throwUninitialized("binding");
            throw null;
        }
        ((Button) binding2.scanButton).setVisibility(0);
        PlaylistBinding binding3 = fragment.binding;
        if (binding3 == null) {
            Check.throwUninitialized("binding");
            throw null;
        }
        ((Button) binding3.stopScanButton).setVisibility(8);
    }

    /**
     * Does nothing to the ad when target is null. Otherwise it records the pause time in
     * milliseconds, drops every pending message and callback on the state's handler so no queued
     * work runs while paused, and pauses the banner view.
     */
    public void pauseAd() {
        AdViewState state = (AdViewState) this.target;
        if (state != null) {
            state.pausedAt = Calendar.getInstance().getTimeInMillis();
            Handler handler = state.handler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            BannerView adView = state.adView;
            if (adView != null) {
                adView.pause();
            }
        }
        Check.checkParameter("pause:Done:" + (AdViewState) this.target, "text");
    }

    /**
     * Tears down the current banner and is safe to call again: after it sets target to null, a
     * later call finds nothing to do.
     */
    public void destroyAd() {
        AdViewState state = (AdViewState) this.target;
        if (state != null) {
            // Clears the class-wide active flag before any teardown step can throw.
            AdViewState.active = false;
            Handler handler = state.handler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                state.handler = null;
            }
            BannerView adView = state.adView;
            if (adView != null) {
                // destroy and removal sit in separate try blocks, so a failing destroy still lets
                // the view be detached from its container.
                try {
                    adView.destroy();
                } catch (Exception ignored) {}
                try {
                    ViewGroup container = state.container;
                    Check.checkNotNull(container);
                    container.removeView(state.adView);
                } catch (Exception ignored) {}
                state.adView = null;
            }
            // initAdMob calls this before creating a new state, so at most one banner stays
            // referenced by this holder.
            this.target = null;
        }
    }

    /**
     * Handles overlay events for an OverlayEventSink target. A non-empty token from event.b is
     * stored only while the L7.Pa flag reads false. The code in event.a then picks what is
     * emitted, and each emitted map is new.
     */
    public void F(ww event) {
        OverlayEventSink sink = (OverlayEventSink) this.target;
        sink.getClass();
        String token = event.b;
        if (!TextUtils.isEmpty(token)) {
            I7 flag = L7.Pa;
            if (!(Boolean) FlagRegistry.instance.flags.get(flag)) {
                sink.token = token;
            }
        }
        int code = event.a;
        HashMap params;
        String name;
        // Codes 8152, 8153 and 8155 emit their named event with an empty map. Code 8157 only
        // resets the sink and emits nothing. Codes 8160 to 8162 emit the failure event. Any other
        // code ends here after the token step.
        switch (code) {
            case 8152:
                params = new HashMap<>();
                name = "onLMDOverlayOpened";
                break;
            case 8153:
                params = new HashMap<>();
                name = "onLMDOverlayClicked";
                break;
            case 8155:
                params = new HashMap<>();
                name = "onLMDOverlayClose";
                break;
            // Clears token, pending and open with no event, so the sink returns to its closed
            // state.
            case 8157:
                sink.token = null;
                sink.pending = null;
                sink.open = false;
                return;
            case 8160:
            case 8161:
            case 8162:
                {
                    // The code goes into the map as a string. For example, 8161 yields {"error":
                    // "8161"}.
                    HashMap errorParams = new HashMap<>();
                    errorParams.put("error", String.valueOf(code));
                    sink.emit("onLMDOverlayFailedToOpen", errorParams);
                    return;
                }
            default:
                return;
        }
        sink.emit(name, params);
    }

    /**
     * Kind 20 routes to a PlayerFragment and looks the action up under the "controller" key. Every
     * other kind routes to a PlayerSettingsFragment with a null key. Both pass the label from
     * q_2.n, the value 6000, and q_2.r's result for the action, or null when there is no action.
     */
    @Override
    public void onGesturesCleared(List list) {
        String none = null;
        switch (kind) {
            case 20:
                {
                    Check.checkParameter("gestureUpdate " + list, "text");
                    LinkedHashMap patterns = AppRegistry.registry;
                    String label = androidx.emoji2.text.q_2.n(list);
                    PlayerAction action = androidx.emoji2.text.q_2.l("controller", list);
                    PlayerFragment fragment = (PlayerFragment) this.target;
                    fragment.dispatchAction(label, 6000, action != null ? androidx.emoji2.text.q_2.r(fragment.getHostContext(), action) : none);
                    return;
                }
            default:
                {
                    LinkedHashMap patterns = AppRegistry.registry;
                    String label = androidx.emoji2.text.q_2.n(list);
                    PlayerAction action = androidx.emoji2.text.q_2.l(null, list);
                    PlayerSettingsFragment fragment = (PlayerSettingsFragment) this.target;
                    fragment.dispatchAction(label, 6000, action != null ? androidx.emoji2.text.q_2.r(fragment.getHostContext(), action) : none);
                    return;
                }
        }
    }

    /**
     * Only kind 20 reacts. A long press over a Button or ImageButton becomes that view's long
     * click. Anywhere else it is forwarded as a one-element LONGPRESS list to the panel root's
     * gesture callback. The binding and the root's gesture must both be set, or this throws.
     */
    @Override
    public void onLongPress(float x, float y) {
        switch (kind) {
            case 20:
                {
                    PlayerFragment fragment = (PlayerFragment) this.target;
                    PanelBinding binding = fragment.binding;
                    if (binding == null) {
                        Check.throwUninitialized("binding");
                        throw null;
                    }
                    GestureableLinearLayout root = binding.root;
                    Check.checkExpression(root, "getRoot(...)");
                    // The float coordinates are truncated to ints before the hit test, so 10.9
                    // becomes 10.
                    View view = PlayerFragment.findViewAt2(root, (int) x, (int) y);
                    Check.checkParameter("longPress:" + x + "," + y + " view=" + view, "text");
                    if (!(view instanceof Button) && !(view instanceof ImageButton)) {
                        PanelBinding binding1 = fragment.binding;
                        if (binding1 == null) {
                            Check.throwUninitialized("binding");
                            throw null;
                        }
                        List command = CollectionUtils.listOf(GestureType.LONGPRESS);
                        AppRegistry gesture = binding1.root.gesture;
                        if (gesture == null) {
                            Check.throwUninitialized("gesture");
                            throw null;
                        }
                        GestureCallback callback = gesture.callback;
                        if (callback != null) {
                            callback.onGestureDetected(command);
                        }
                    } else {
                        view.performLongClick();
                    }
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Accessibility dismiss for a view under a SwipeDismissBehavior. It only acts when
     * behavior.v(view) is true. The view is then moved one full width sideways and made fully
     * transparent, and true is returned.
     */
    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        SwipeDismissBehavior behavior = (SwipeDismissBehavior) this.target;
        boolean dismissible = behavior.v(view);
        int rtl = 0;
        if (dismissible) {
            WeakHashMap animators = ViewHelper.animators;
            // 1 is View.LAYOUT_DIRECTION_RTL.
            if (view.getLayoutDirection() == 1) {
                rtl = 1;
            }
            int direction = behavior.u;
            // The view moves left when behavior.u is 0 in an RTL layout or 1 in an LTR layout, and
            // right otherwise. For a 300 px wide view with u 1 in LTR, the offset is -300.
            view.offsetLeftAndRight(direction == 0 && rtl != 0 || direction == 1 && rtl == 0 ? -view.getWidth() : view.getWidth());
            view.setAlpha(0.0F);
            return true;
        }
        return false;
    }

    /**
     * Kind 15 returns a new holder with its own cloned Calendar, so changing the copy's time
     * leaves this one untouched. Other kinds fall through to Object.clone.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        switch (kind) {
            case 15:
                {
                    DispatchHolder copy = new DispatchHolder(15);
                    copy.target = (Calendar) ((Calendar) target).clone();
                    return copy;
                }
            default:
                return super.clone();
        }
    }

    /**
     * This and onSuccess and onFailure all count the same latch down, so whichever outcome comes
     * first releases it. With a count of 1, later calls have no further effect.
     */
    @Override
    public void onCanceled() {
        ((CountDownLatch) target).countDown();
    }

    /**
     * Hands the event to GestureableLinearLayout.callSuperDispatchTouchEvent for the target layout
     * and returns its result. A null event fails the parameter check first.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Check.checkParameter(ev, "ev");
        return GestureableLinearLayout.callSuperDispatchTouchEvent((GestureableLinearLayout) target, ev);
    }

    @Override
    public void onSuccess(Object result) {
        ((CountDownLatch) target).countDown();
    }

    @Override
    public void onFailure(Exception exception) {
        ((CountDownLatch) target).countDown();
    }

    /**
     * Builds the licenses screen once the task ends, unless the activity is destroyed or finishing
     * by then. A successful task's string result names the package whose resources are used. On
     * failure, the activity's own package is used instead.
     */
    @Override
    public void onComplete(Task result) {
        OssLicensesMenuActivity activity = (OssLicensesMenuActivity) this.target;
        String packageName = activity.getPackageName();
        if (!activity.isDestroyed()) {
            if (activity.isFinishing()) {
                return;
            }
            // Every later lookup reads the Resources in S's q field and uses S's s field as the
            // package, so S has to be assigned before the layout and list are resolved.
            activity.S = PlaylistController.getResourcesForPackage(activity, result.isSuccessful() ? (String) result.getResult() : packageName);
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            nk packageResources = activity.S;
            Resources resources = (Resources) packageResources.q;
            // The layout is found by name through getIdentifier in that package, then inflated
            // without a parent and set as the content view.
            activity.setContentView(layoutInflater.inflate(resources.getXml(resources.getIdentifier("libraries_social_licenses_license_menu_activity",
                    "layout", (String) packageResources.s)), null, false));
            nk listResources = activity.S;
            // The list view is found by the id name "license_list" in the same package. It gets a
            // new LicenseAdapter, which is also stored in Q, and a click handler that wraps this
            // holder.
            activity.P = (ListView) activity.findViewById(((Resources) listResources.q).getIdentifier("license_list", "id", (String) listResources.s));
            LicenseAdapter adapter = (LicenseAdapter) (activity.Q = new LicenseAdapter(activity, activity));
            activity.P.setAdapter(adapter);
            activity.P.setOnItemClickListener(new ItemClickHandler(this, 1));
        }
    }

    /**
     * Reports a successful ad load with its elapsed time in milliseconds. For example, a request
     * started at 10,000 and finished at 10,350 reports 350.
     */
    @Override
    public void h(int requestType, long startedAt) {
        ((AdLoadTracker) target).reporter.reportSuccess(requestType, System.currentTimeMillis() - startedAt);
    }

    /**
     * The right edge of the content area: for a width of 1080 and right padding of 24, this gives
     * 1056.
     */
    @Override
    public int getParentEnd() {
        RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager) this.target;
        return layoutManager.getWidth() - layoutManager.getPaddingRight();
    }

    /**
     * The child's left edge including its left margin. A decorated left of 40 with a 16 px margin
     * gives 24.
     */
    @Override
    public int getChildStart(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        ((RecyclerView.LayoutManager) target).getClass();
        return ((RecyclerView.LayoutManager) target).getDecoratedLeft(view) - layoutParams.leftMargin;
    }

    /**
     * Kind 2 asks each entry in the toolbar's a0.s list in order and returns true at the first
     * whose a.p() is true. It returns false when the list runs out or the ActionMenuView has no R
     * handler. Kind 3 passes the item to the binding's listener, or returns false without one.
     * Other kinds always return false.
     */
    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        switch (kind) {
            case 2:
                {
                    MenuItemClickHandler handler = ((ActionMenuView) target).R;
                    if (handler != null) {
                        Iterator iterator = ((CopyOnWriteArrayList) ((Toolbar) ((ComponentDelegate) handler).target).a0.s).iterator();
                        do {
                            if (!iterator.hasNext()) {
                                return false;
                            }
                        } while (!((I_2) iterator.next()).a.p());
                        return true;
                    }
                    return false;
                }
            case 3:
                {
                    MenuActionListener listener = (MenuActionListener) ((LayoutBinding) target).listener;
                    return listener != null ? listener.onMenuItemClick(item) : false;
                }
            default:
                {
                    ((Toolbar) target).getClass();
                    return false;
                }
        }
    }

    @Override
    public View getChildAt(int index) {
        return ((RecyclerView.LayoutManager) target).getChildAt(index);
    }

    /**
     * Kind 2 forwards the change to the ActionMenuView's M callback if one is set. Kind 3 does
     * nothing. Other kinds call a.t() on every entry of the toolbar's a0.s list, but only when no
     * overflow presenter is showing its overflow.
     */
    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        switch (kind) {
            case 2:
                {
                    MenuBuilder.Callback callback = ((ActionMenuView) this.target).M;
                    if (callback != null) {
                        callback.onMenuModeChange(menu);
                    }
                    return;
                }
            case 3:
                break;
            default:
                {
                    Toolbar toolbar = (Toolbar) this.target;
                    OverflowPresenter presenter = toolbar.q.K;
                    if (presenter != null && presenter.isOverflowShowing()) {
                        break;
                    }
                    for (I_2 entry : (CopyOnWriteArrayList<I_2>) toolbar.a0.s) {
                        entry.a.t();
                    }
                    break;
                }
        }
    }

    /**
     * Two media items match only if their saved playback position has not changed. The stored
     * value is read from the history database under PlaybackHelper.historyLock, and is 0 when no
     * database exists. It is then compared with the position cached in the owner's HistoryState
     * for the same path.
     */
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        Object oldItem = ((ListDiff) this.target).oldItems.get(oldPosition);
        Object newItem = ((ListDiff) this.target).newItems.get(newPosition);
        boolean same = true;
        if (oldItem != null && newItem != null) {
            DispatchHolder owner = (DispatchHolder) ((ListDiff) this.target).holder.callback.owner;
            owner.getClass();
            MediaItem oldMedia = (MediaItem) oldItem;
            MediaItem newMedia = (MediaItem) newItem;
            String path = oldMedia.getFilePath();
            Check.checkParameter(path, "path");
            long stored;
            // Holding the shared lock keeps this read from racing other users of the history
            // database.
            synchronized (PlaybackHelper.historyLock) {
                HistoryDatabase database = HistoryDatabase.instance;
                if (database != null) {
                    stored = database.lookup(path);
                } else {
                    stored = 0L;
                }
            }
            Long saved = (Long) ((HistoryState) owner.target).positions.get(oldMedia.getFilePath());
            // With a cached value, the items match only if stored equals it: 5000 against 5000
            // matches, 5000 against 4000 does not. Without a cached value, they match only if
            // stored is -1.
            return (saved != null ? stored != saved.longValue() : stored != -1L) ? false : same;
        }
        // Two null items count as the same. A null paired with a non-null item is treated as
        // impossible and raises AssertionError.
        if (oldItem != null || newItem != null) {
            throw new AssertionError();
        }
        return true;
    }

    @Override
    public int getParentStart() {
        return ((RecyclerView.LayoutManager) target).getPaddingLeft();
    }

    /**
     * Identity is MediaItem.equals for two items. Two nulls count as the same item, and a single
     * null never matches.
     */
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        ListDiff diff = (ListDiff) this.target;
        Object oldItem = diff.oldItems.get(oldPosition);
        Object newItem = diff.newItems.get(newPosition);
        if (oldItem != null && newItem != null) {
            ((DispatchHolder) diff.holder.callback.owner).getClass();
            return ((MediaItem) oldItem).equals((MediaItem) newItem);
        }
        return oldItem == null && newItem == null;
    }

    /**
     * Reports a failed ad load with its elapsed time and message. The two null arguments leave the
     * other failure details empty.
     */
    @Override
    public void q(int requestType, long startedAt, String message) {
        ((AdLoadTracker) this.target).reporter.reportFailure(requestType, System.currentTimeMillis() - startedAt, null, null, message);
    }

    /**
     * Returns true only when the layout has a click listener that ran, following View.callOnClick.
     */
    @Override
    public boolean onSingleTap() {
        return ((GestureableLinearLayout) target).callOnClick();
    }

    /**
     * The child's right edge including its right margin. A decorated right of 200 with a 16 px
     * margin gives 216.
     */
    @Override
    public int getChildEnd(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        ((RecyclerView.LayoutManager) target).getClass();
        return ((RecyclerView.LayoutManager) target).getDecoratedRight(view) + layoutParams.rightMargin;
    }

    /**
     * Both branches first send a null action with 6000 to the fragment, then look the gesture up
     * in AppRegistry. A null list fails the parameter check before anything is dispatched.
     */
    @Override
    public void onGestureDetected(List list) {
        int currentKind = kind;
        Check.checkParameter(list, "command");
        switch (currentKind) {
            case 20:
                {
                    Check.checkParameter(new StringBuilder("gestureExecute ").append(list).toString(), "text");
                    PlayerFragment fragment = (PlayerFragment) this.target;
                    fragment.dispatchAction(null, 6000, null);
                    LinkedHashMap patterns = AppRegistry.registry;
                    PlayerAction action = androidx.emoji2.text.q_2.l("controller", list);
                    // For kind 20, a gesture with no matching action stops after the 6000
                    // dispatch.
                    if (action != null) {
                        fragment.dispatchAction(action, 6001, null);
                    }
                    return;
                }
            default:
                {
                    Check.checkParameter(new StringBuilder("gestureExecute ").append(list).toString(), "text");
                    PlayerSettingsFragment fragment = (PlayerSettingsFragment) this.target;
                    fragment.dispatchAction(null, 6000, null);
                    LinkedHashMap patterns = AppRegistry.registry;
                    PlayerAction action = androidx.emoji2.text.q_2.l(null, list);
                    // An action's ordinal selects scrolling: 1 scrolls the settings to the top and
                    // 2 to the bottom. Any other ordinal, or -1 for no action, is dispatched with
                    // 6001, even when the action is null.
                    int mapped;
                    if (action == null) {
                        mapped = -1;
                    } else {
                        mapped = action.ordinal();
                    }
                    ScrollView scrollView;
                    int direction;
                    // 33 and 130 are View.FOCUS_UP and View.FOCUS_DOWN, which fullScroll uses to
                    // jump to the top or bottom.
                    if (mapped != 1) {
                        if (mapped != 2) {
                            fragment.dispatchAction(action, 6001, null);
                            return;
                        }
                        PlayerSettingsBinding binding = fragment.binding;
                        if (binding == null) {
                            Check.throwUninitialized("binding");
                            throw null;
                        }
                        scrollView = (ScrollView) binding.scrollView;
                        direction = 130;
                    } else {
                        PlayerSettingsBinding binding = fragment.binding;
                        if (binding == null) {
                            Check.throwUninitialized("binding");
                            throw null;
                        }
                        scrollView = (ScrollView) binding.scrollView;
                        direction = 33;
                    }
                    scrollView.fullScroll(direction);
                    return;
                }
        }
    }

    /**
     * Kind 15 prints its calendar in the Tokyo zone with the pattern's trailing literal Z. 1 March
     * at 09:05:00 Tokyo time becomes 2024-03-01T09:05:00Z for that year. Other kinds use
     * Object.toString.
     */
    @Override
    public String toString() {
        switch (kind) {
            case 15:
                {
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                    format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
                    return format.format(((Calendar) target).getTime());
                }
            default:
                return super.toString();
        }
    }

    /**
     * Gson constructor for EnumSet fields. The stored Type must be parameterized and its first
     * argument a concrete Class. A field of type EnumSet<Color> yields an empty
     * EnumSet.noneOf(Color.class), and anything else throws JsonIOException.
     */
    @Override
    public Object construct() {
        Type type = (Type) this.target;
        if (!(type instanceof ParameterizedType)) {
            throw new JsonIOException("Invalid EnumSet type: " + type.toString());
        }
        Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (!(elementType instanceof Class)) {
            throw new JsonIOException("Invalid EnumSet type: " + type.toString());
        }
        return EnumSet.noneOf((Class) elementType);
    }

    /**
     * Only asserts that both positions hold non-null items. It returns nothing and computes no
     * payload.
     */
    public void checkPayload(int oldPosition, int newPosition) {
        ListDiff diff = (ListDiff) this.target;
        Object oldItem = diff.oldItems.get(oldPosition);
        Object newItem = diff.newItems.get(newPosition);
        if (oldItem == null || newItem == null) {
            throw new AssertionError();
        }
        ((DispatchHolder) diff.holder.callback.owner).getClass();
    }

    // Seconds elapsed since midnight in the calendar's time zone.
    public int secondsOfDay() {
        // Fields 11, 12 and 13 are Calendar.HOUR_OF_DAY, MINUTE and SECOND. At 13:05:09 the sum is
        // 46800 + 300 + 9 = 47109.
        int hourSeconds = ((Calendar) target).get(11) * 3600;
        int minuteSeconds = ((Calendar) target).get(12) * 60 + hourSeconds;
        return ((Calendar) target).get(13) + minuteSeconds;
    }

    /**
     * Replaces any current banner with a new one placed in the stored layout. When either weak
     * reference is unset or cleared, it only tears down the old banner and target stays null.
     */
    public void initAdMob() {
        destroyAd();
        Reference contextReference = DispatchHolder.activityRef;
        if (contextReference != null) {
            Context context = (Context) contextReference.get();
            if (context != null) {
                Reference viewReference = DispatchHolder.adLayoutRef;
                if (viewReference != null) {
                    View view = (View) viewReference.get();
                    if (view != null) {
                        AdViewState state = new AdViewState();
                        target = state;
                        state.owner = this;
                        // The state is linked to this holder and its container before any ad call,
                        // so the reset task posted on failure can still reach them.
                        state.container = (LinearLayout) view;
                        try {
                            // Size is computed from the context before the banner exists. Size is
                            // set before the view is attached, and the view is attached before the
                            // request is loaded.
                            BannerSize size = AdSizes.adaptiveSize(context);
                            (state.adView = new Banner(context)).setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                            BannerView adView = state.adView;
                            if (adView != null) {
                                adView.setAdSize(size);
                            }
                            ViewGroup container = state.container;
                            if (container != null) {
                                container.addView(state.adView);
                            }
                            ComponentDelegate builder = new ComponentDelegate(2);
                            SharedPreferences preferences = DispatchHolder.prefs;
                            // A stored value of exactly 2 adds an extras bundle with "npa" set to
                            // "1" to the request builder. Any other value, or missing prefs, sends
                            // no extras.
                            if ((preferences != null ? preferences.getInt("GDPR", 0) : 0) == 2) {
                                Bundle bundle = new Bundle();
                                bundle.putString("npa", "1");
                                builder.addExtras(bundle);
                            }
                            BannerRequest request = new BannerRequest(builder);
                            BannerView loadingView = state.adView;
                            if (loadingView != null) {
                                loadingView.load(request);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception while building or loading is printed, and a
                            // DelayedResetTask for this state is posted to the main thread 10 ms
                            // later.
                            new Handler(Looper.getMainLooper()).postDelayed(new DelayedResetTask(state, 0), 10L);
                        }
                        Check.checkParameter("initAdMob:Done:" + (AdViewState) target, "text");
                    }
                }
            }
        }
    }

    /**
     * Kind 20 ignores scroll moves. Other kinds stop any nested scroll in progress on the settings
     * scroll view, and throw if that binding is unset.
     */
    @Override
    public void onScrollMoved(float x, float y) {
        switch (kind) {
            case 20:
                return;
            default:
                {
                    PlayerSettingsBinding binding = ((PlayerSettingsFragment) target).binding;
                    if (binding == null) {
                        Check.throwUninitialized("binding");
                        throw null;
                    }
                    ((ScrollView) binding.scrollView).stopNestedScroll();
                    return;
                }
        }
    }

    /**
     * A kind 15 calendar set to the given epoch milliseconds and read in the Tokyo zone. For
     * example, 0 reads as 09:00 on 1 January 1970.
     */
    public DispatchHolder(long millis) {
        kind = 15;
        target = Calendar.getInstance();
        Date date = new Date(millis);
        ((Calendar) target).setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        ((Calendar) target).setTime(date);
    }

    /**
     * Kind 24 keeps only the frame as its target.
     */
    public DispatchHolder(FrameLayout frame, TextView view) {
        kind = 24;
        this.target = frame;
    }

    /**
     * Used for every role that wraps an existing object. The caller must pick a kind whose methods
     * cast target to that object's type.
     */
    public DispatchHolder(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 14 (SmbScanTask host): the scan has ended, so the server editor shows its scan button
     * again and hides the stop button and the progress bar.
     */
    public final void showRetryButton() {
        // Unlike onTaskFinished, a missing binding is ignored instead of throwing, so this can run
        // after the fragment's view is gone.
        app.databinding.PlaylistBinding binding = ((app.explorer.ServerEditFragment) target).binding;
        if (binding == null) {
            return;
        }
        ((android.view.View) binding.progressBar).setVisibility(android.view.View.GONE);
        ((android.view.View) binding.scanButton).setVisibility(android.view.View.VISIBLE);
        ((android.view.View) binding.stopScanButton).setVisibility(android.view.View.GONE);
    }

    /**
     * Parses local date-time text in the Tokyo zone, such as "2024-03-01T09:05:00". A trailing
     * zone is ignored, since parse reads only the leading part that matches.
     */
    public DispatchHolder(String text) {
        kind = 15;
        this.target = Calendar.getInstance();
        try {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
            Date date = format.parse(text);
            ((Calendar) this.target).setTime(date);
            ((Calendar) this.target).getTimeZone();
            ((Calendar) this.target).setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        } catch (ParseException e) {
            // On unparseable text, the calendar keeps the current time set at construction rather
            // than failing.
            e.printStackTrace();
        }
    }

    public DispatchHolder(byte[] bytes) {
        kind = 7;
        int length = bytes.length;
        // The bytes are copied into a new array, so later changes to the caller's array do not
        // reach this holder. A null array throws before target is set.
        System.arraycopy(bytes, 0, target = new byte[length], 0, length);
    }
}
