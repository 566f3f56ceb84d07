/*
 * Routes callbacks from many interfaces to one held object, target, whose type depends on the
 * callback. That object can be ad request options, a player fragment or activity, a
 * ProfileInstaller receiver, a RecyclerView adapter or layout manager, a class, constructor or
 * type to build instances from, a coordinator layout, a billing helper or a favorites list. The
 * kind value picks the branch where one callback serves more than one host, and the one-argument
 * constructor uses it to decide whether to build ad request options. Most methods cast target and
 * forward. The real logic is in gesture dispatch, touch-mode hit testing and object construction.
 * Favorites are loaded lazily from favorite.json, edited under the MediaStoreHelper.instance lock
 * and written back only after they have been loaded.
 */
package app.handlers;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Base64;
import android.util.JsonWriter;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import coordinator.CoordinatorLayout;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.internal.ads.T3_2;
import com.google.android.gms.internal.ads.V3_2;
import com.google.android.gms.internal.ads.ae;
import com.google.android.gms.internal.ads.hf;
import com.google.android.gms.internal.ads.yf;
import com.google.android.gms.internal.auth.m_2;

import app.adrequest.AdRequestOptions;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import app.chapter.PlayerFragment;
import checks.Check;
import com.google.gson.internal.UnsafeAllocator;
import com.google.gson.internal.ObjectConstructor;
import app.coroutines.LazyFactory;
import app.databinding.PanelBinding;
import databinding.ActivityMainBinding;
import databinding.VideoBinding;
import app.dialog.AppRegistry;
import app.dialog.GestureCallback;
import app.dialog.GestureType;
import app.dialog.SettingsManager;
import app.dialog.PlayerAction;
import app.dialog.TouchMode;
import app.dialog.TouchModeResolver;
import app.dialog.TouchTarget;
import app.explorer.MediaStoreHelper;
import app.insets.InsetsListener;
import app.insets.ViewSupport;
import app.insets.WindowInsetsData;
import androidx.profileinstaller.ProfileInstaller;
import app.jsonlog.Digests;
import app.jsonlog.JsonLog;
import app.jsonlog.JsonWritable;
import app.layout.ChildLayoutParams;
import app.overlay.AdOverlay;
import app.player2.BaseFragment;
import app.player2.FragmentHostActivity;
import app.player2.RefreshCoroutine;
import app.player2.SubscriptionBillingBase;
import androidx.recyclerview.widget.ListUpdateCallback;
import app.recycler.BoundsCallback;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.internal.reflect.ReflectionHelper;
import app.recycler.RecyclerAdapter;
import com.google.gson.JsonIOException;
import app.widget.util.AppHelper;


import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.WeakHashMap;

import jp.gr.java_conf.dbit.common.GestureableFrameLayout;
import jp.gr.java_conf.dbit.common.GestureableLinearLayout;
import jp.gr.java_conf.dbit.radioplayer.MainActivity;
import jp.gr.java_conf.dbit.radioplayer.VideoActivity;
import jp.gr.java_conf.dbit.struct.FavoriteInfo;

public class ComponentDelegate implements DialogCallback, BillingClientStateListener, ProfileInstaller.DiagnosticsCallback, ListUpdateCallback,
        BoundsCallback, TouchTarget, yf, T3_2, ObjectConstructor, TouchModeResolver, JsonWritable,
        GestureCallback, InsetsListener {
    /**
     * Chooses the branch in methods with several behaviours and fixes which type target must hold:
     * 22 versus the rest for gesture callbacks, 18 versus the rest for resolveTouchMode, 15, 16 or
     * other for construct, and 9 to skip building ad request options.
     */
    public final int kind;
    /**
     * The one object every callback works on; each method casts it to the type it needs, so
     * calling a method whose cast does not match the held object fails with ClassCastException.
     * For favorites it starts null and is filled on first load.
     */
    public Object target;

    /**
     * Packs eight 4-bit values into one int, n0 in the lowest four bits and n7 in the highest:
     * packNibbles(1, 2, 0, 0, 0, 0, 0, 0) is 0x21 = 33. Values are ORed without masking, so
     * anything above 15 spills into the next nibble, and n7 of 8 or more sets the sign bit.
     */
    public static int packNibbles(int n0, int n1, int n2, int n3, int n4, int n5, int n6, int n7) {
        return (n0 << 0) | (n1 << 4) | (n2 << 8) | (n3 << 12) | (n4 << 16) | (n5 << 20) | (n6 << 24) | (n7 << 28);
    }

    /**
     * Kind 9 leaves target null; every other kind starts with fresh AdRequestOptions, which the ad
     * methods below cast target to.
     */
    public ComponentDelegate(int kind) {
        this.kind = kind;
        switch (this.kind) {
            case 9:
                break;
            default: {
                AdRequestOptions options = new AdRequestOptions();
                this.target = options;
                // A fixed test-device entry is registered up front; statePowerInit removes it
                // again when live ads are asked for.
                options.testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
                break;
            }
        }
    }

    /**
     * Stores the bundle as the AdMob adapter's network extras, keyed by that adapter's class name,
     * in the options built by the one-argument constructor. Target must be those options, and the
     * bundle must be non-null because it is read right after being stored.
     */
    public void statePowerInit(Bundle bundle) {
        AdRequestOptions options = (AdRequestOptions) this.target;
        String name = AdMobAdapter.class.getName();
        options.networkExtras.putBundle(name, bundle);
        // When the bundle's _emulatorLiveAds flag is true, the test-device entry added at
        // construction is dropped; a missing key reads as false, so the entry stays.
        if (AdMobAdapter.class.equals(AdMobAdapter.class) && bundle.getBoolean("_emulatorLiveAds")) {
            options.testDevices.remove("B3EEABB8EE11C2BE770B684D95219ECB");
        }
    }

    /** statePowerInit under the name the banner set-up of app.core.DispatchHolder calls. */
    public void addExtras(Bundle bundle) {
        statePowerInit(bundle);
    }

    private final void onTouchPoint(float x, float y) {
    }

    /**
     * Shows feedback for a gesture list: a name, an action and, only when an action is found, a
     * hint are derived from the list and passed with 6000 to the host. Kind 22 sends them to a
     * BaseFragment with null as the first argument of q_2.l; other kinds send them to
     * MainActivity.invoke with "video" there.
     */
    @Override
    public void onGesturesCleared(List list) {
        switch (kind) {
            case 22: {
                Check.notNullParam("gestureUpdate " + list, "text");
                LinkedHashMap registry = AppRegistry.registry;
                String gestureName = androidx.emoji2.text.q_2.n(list);

                PlayerAction playerAction = androidx.emoji2.text.q_2.l(null, list);
                BaseFragment baseFragment = (BaseFragment) target;
                String hint = null;
                if (playerAction != null) {
                    hint = androidx.emoji2.text.q_2.r(baseFragment.getHostContext(), playerAction);
                }
                baseFragment.dispatchCommand(gestureName, 6000, hint);
                return;
            }
            default: {
                MainActivity mainActivity = (MainActivity) target;
                LinkedHashMap registry = AppRegistry.registry;
                String format = androidx.emoji2.text.q_2.n(list);

                PlayerAction playerAction2 = androidx.emoji2.text.q_2.l("video", list);

                String hint2 = null;
                if (playerAction2 != null) {
                    hint2 = androidx.emoji2.text.q_2.r(mainActivity, playerAction2);
                }
                mainActivity.invoke(null, 6000, format, hint2);
                return;
            }
        }
    }

    /**
     * Kind 22 passes the coordinates to the fragment's onSwipe. Other kinds ignore them and feed a
     * one-element LONGPRESS list to the video layout's notifyList, which needs the activity's
     * binding to be set already.
     */
    @Override
    public void onLongPress(float x, float y) {
        switch (kind) {
            case 22:
                Check.notNullParam("longPress " + x + "," + y, "text");
                ((BaseFragment) target).onSwipe(x, y);
                return;
            default:
                ActivityMainBinding scaleTableBinding = ((MainActivity) this.target).binding;
                if (scaleTableBinding == null) {
                    Check.uninitialized("binding");
                    throw null;
                }

                GestureableFrameLayout gestureLayout = (GestureableFrameLayout) scaleTableBinding.videoLayout;

                gestureLayout.notifyList(AppHelper.toSingletonList(GestureType.LONGPRESS));
                return;
        }
    }

    /**
     * Translates a ProfileInstaller result code into its constant name for the log, then passes
     * the code on to the receiver's setResultCode. Codes 6, 7 and 8 are logged as errors with the
     * second argument cast to Throwable, so for those it must be a Throwable or null; a code with
     * no case, such as 9, logs an empty name.
     */
    @Override
    public void onResultReceived(int i, Object serializable) {
        String constName = "";
        switch (i) {
            case 1:
                constName = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                constName = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                constName = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                constName = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                constName = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                constName = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                constName = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                constName = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                constName = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                constName = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
        if (i == 6 || i == 7 || i == 8) {
            Log.e("ProfileInstaller", constName, (Throwable) serializable);
        } else {
            Log.d("ProfileInstaller", constName);
        }
        ((ProfileInstallReceiver) target).setResultCode(i);
    }

    /**
     * Writes a params object describing the byte array held in target: the Base64 body or, for
     * large bodies, its digest, followed in both cases by the raw length.
     */
    @Override
    public void writeRequestBody(JsonWriter jsonWriter) throws IOException {
        Object config = JsonLog.config;

        jsonWriter.name("params").beginObject();
        byte[] body = (byte[]) target;
        int length = body.length;
        // Flag 0 is Base64.DEFAULT, which wraps lines, so the digest below is taken over the
        // wrapped text rather than the raw bytes.
        String encodeToString = Base64.encodeToString(body, 0);

        // Example: a 4,000-byte body is sent whole as body, while a 20,000-byte one is replaced by
        // its MD5 bodydigest. bodylength carries the raw byte count, 20000 here, and when the
        // digest comes back null only the length is written.
        if (length < 10000) {
            jsonWriter.name("body").value(encodeToString);
        } else {
            String digest = Digests.digest(encodeToString, "MD5");
            if (digest != null) {
                jsonWriter.name("bodydigest").value(digest);
            }
        }
        jsonWriter.name("bodylength").value(length);
        jsonWriter.endObject();
    }

    /**
     * Rejects a null event, then hands it to GestureableFrameLayout.callSuperDispatchTouchEvent
     * for the target layout and returns its handled flag.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        Check.notNullParam(motionEvent, "ev");
        return GestureableFrameLayout.callSuperDispatchTouchEvent((GestureableFrameLayout) this.target, motionEvent);
    }

    /**
     * The four ListUpdateCallback methods pass positions and counts unchanged to the adapter's
     * observable, so positions must already be adapter positions.
     */
    @Override
    public void onInserted(int i, int i2) {
        RecyclerAdapter adapter = (RecyclerAdapter) target;
        adapter.observable.notifyItemsInserted(i, i2);
    }

    @Override
    public void onRemoved(int i, int i2) {
        RecyclerAdapter adapter = (RecyclerAdapter) target;
        adapter.observable.notifyItemsRemoved(i, i2);
    }

    /**
     * Forwards the value unchanged to the target's d method.
     */
    @Override
    public void g(V3_2 value) {
        ae listener = (ae) target;

        listener.d(value);
    }

    /**
     * Does nothing here; ListenerDelegate overrides it to reach its host.
     */
    @Override
    public void onPageSelected(int i) {
    }

    /**
     * Bottom edge of the usable area in the layout manager: height minus bottom padding, e.g. 800
     * − 16 = 784. With getParentStart, which returns the top padding, it gives the vertical range
     * inside the padding.
     */
    @Override
    public int getParentEnd() {
        RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager) target;
        int height = layoutManager.getHeight();

        int paddingBottom = height - layoutManager.getPaddingBottom();
        return paddingBottom;
    }

    /**
     * Outer top of a child: its decorated top minus its top margin, e.g. 120 − 8 = 112. The child
     * must carry RecyclerView.LayoutParams.
     */
    @Override
    public int getChildStart(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();

        RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager) target;
        int decoratedTop = layoutManager.getDecoratedTop(view);
        return decoratedTop - layoutParams.topMargin;
    }

    /**
     * Only logs: the compressed-profile code by name, and every other code as DIAGNOSTIC_ followed
     * by its number; data is ignored.
     */
    @Override
    public void onDiagnosticReceived(int code, Object data) {
        Log.d("ProfileInstaller", code == ProfileInstaller.DIAGNOSTIC_PROFILE_IS_COMPRESSED ? "DIAGNOSTIC_PROFILE_IS_COMPRESSED" : "DIAGNOSTIC_" + code);
        return;
    }

    /**
     * The index counts children currently attached to the layout manager, not adapter positions.
     */
    @Override
    public View getChildAt(int i) {
        RecyclerView.LayoutManager recyclerView = (RecyclerView.LayoutManager) this.target;
        View child = recyclerView.getChildAt(i);

        return child;
    }

    /**
     * The payload is dropped, so observers get a plain change notice for the range.
     */
    @Override
    public void onChanged(int i, int i2, Object payload) {
        RecyclerAdapter adapter = (RecyclerAdapter) target;
        adapter.observable.notifyItemsChanged(i, i2);
    }

    @Override
    public void onMoved(int i, int i2) {
        RecyclerAdapter adapter = (RecyclerAdapter) target;
        adapter.observable.notifyItemsMoved(i, i2);
    }

    @Override
    public int getParentStart() {
        return ((RecyclerView.LayoutManager) target).getPaddingTop();
    }

    /**
     * Decides whether a touch may start a gesture. Kind 18 checks what lies under the finger in
     * the player fragment's panel, and other kinds check whether the touch falls on the video
     * activity's visible control panel.
     */
    @Override
    public TouchMode resolveTouchMode(MotionEvent motionEvent) {
        TouchMode disabled = TouchMode.DISABLE;
        Check.notNullParam(motionEvent, "ev");
        switch (kind) {
            case 18:
                PanelBinding panelBinding = ((PlayerFragment) target).binding;
                if (panelBinding == null) {
                    Check.uninitialized("binding");
                    throw null;
                }
                PanelBinding panelBinding2 = panelBinding;
                GestureableLinearLayout gestureableLinearLayout = panelBinding2.root;

                Check.notNullValue(gestureableLinearLayout, "getRoot(...)");
                GestureableLinearLayout gestureableLinearLayout2 = gestureableLinearLayout;
                // Coordinates are truncated to ints and used in the root's frame to find the view
                // under the finger. A SeekBar there disables the gesture so the bar keeps the
                // drag; anything else allows scrolling.
                int i = (int) motionEvent.getX();

                int i2 = (int) motionEvent.getY();

                View seekBar = PlayerFragment.findViewAt2(gestureableLinearLayout2, i, i2);
                return seekBar instanceof SeekBar ? disabled : TouchMode.SCROLL;
            default:
                VideoActivity videoActivity = (VideoActivity) target;
                VideoBinding videoBinding = videoActivity.binding;
                if (videoBinding == null) {
                    Check.uninitialized("binding");
                    throw null;
                }
                // 0 is View.VISIBLE; a hidden or gone control panel cannot be hit, so gestures are
                // enabled everywhere.
                if (videoBinding.controlPanel.getVisibility() != 0) {
                    return TouchMode.ENABLE;
                }

                Rect rect = new Rect();
                VideoBinding videoBinding2 = videoActivity.binding;
                if (videoBinding2 == null) {
                    Check.uninitialized("binding");
                    throw null;
                }
                View gestureLayout = videoBinding2.gestureLayout;

                gestureLayout.getHitRect(rect);
                int left = rect.left + 0;
                int top = rect.top + 0;
                VideoBinding videoBinding3 = videoActivity.binding;
                if (videoBinding3 == null) {
                    Check.uninitialized("binding");
                    throw null;
                }
                View view = videoBinding3.controlPanel;

                // Hit rect of the panel, offset into the gesture layout's coordinates
                view.getHitRect(rect);
                // Example: gesture layout at (0, 100) and panel hit rect (0, 600)-(1080, 800) give
                // (0, 700)-(1080, 900). A touch at y = 750 is inside and returns DISABLE; one at y
                // = 650 returns ENABLE.
                rect.offset(left, top);
                boolean contains = rect.contains((int) motionEvent.getX(), (int) motionEvent.getY());
                int noRequest = FragmentHostActivity.NO_REQUEST;
                m_2.s("hit check " + motionEvent.getX() + "," + motionEvent.getY() + " rect=" + rect + " flg=" + contains);
                return contains ? disabled : TouchMode.ENABLE;
        }
    }

    @Override
    public void onSelectionChanged(int i) {
    }

    /**
     * Returns true only when the layout had a click listener that ran, as View.callOnClick
     * reports; a tap with no listener returns false.
     */
    @Override
    public boolean onSingleTap() {
        GestureableFrameLayout gestureableFrameLayout = (GestureableFrameLayout) target;
        boolean performClick = gestureableFrameLayout.callOnClick();

        return performClick;
    }

    /**
     * Outer bottom of a child: decorated bottom plus bottom margin, e.g. 300 + 8 = 308, the
     * counterpart of getChildStart.
     */
    @Override
    public int getChildEnd(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        int decoratedBottom = ((RecyclerView.LayoutManager) target).getDecoratedBottom(view);

        return decoratedBottom + layoutParams.bottomMargin;
    }

    /**
     * Runs a finished gesture. The host first gets the 6000 call with no text, then the action
     * resolved from the list, if any, is dispatched. Kind 22 resolves with null and uses the
     * fragment's dispatchOrder; other kinds resolve with "video" and pass the action to invoke
     * with 6001. A list that yields no action produces only the first call.
     */
    @Override
    public void onGestureDetected(List list) {
        switch (kind) {
            case 22: {
                Check.notNullParam(list, "command");
                Check.notNullParam("gestureExecute " + list, "text");
                BaseFragment baseFragment = (BaseFragment) target;
                baseFragment.dispatchCommand(null, 6000, null);
                LinkedHashMap registry = AppRegistry.registry;

                PlayerAction playerAction = androidx.emoji2.text.q_2.l(null, list);
                if (playerAction != null) {
                    baseFragment.dispatchOrder(playerAction);
                }
                return;
            }
            default: {
                String str = null;
                Check.notNullParam(list, "command");
                MainActivity mainActivity = (MainActivity) target;
                mainActivity.invoke(null, 6000, null, null);
                LinkedHashMap registry = AppRegistry.registry;
                PlayerAction playerAction2 = androidx.emoji2.text.q_2.l("video", list);
                if (playerAction2 != null) {
                    PlayerAction playerAction3 = playerAction2;
                    mainActivity.invoke(null, 6001, playerAction3, str);
                }
                return;
            }
        }
    }

    /**
     * Builds an instance for a deserializer in one of three ways picked by kind. Kind 15 allocates
     * the target Class without running a constructor, 16 makes an EnumMap from a target Type, and
     * every other kind calls the target's no-argument Constructor. Each failure becomes an
     * unchecked exception whose message names the type.
     */
    @Override
    public Object construct() {
        Object newInstance;
        switch (kind) {
            case 15:
                Class targetClass = (Class) target;
                try {
                    // UnsafeAllocator skips constructors, so fields keep their default values; any
                    // failure is wrapped with advice on registering a creator.
                    newInstance = UnsafeAllocator.INSTANCE.newInstance(targetClass);
                    break;
                } catch (Exception e) {
                    throw new RuntimeException("Unable to create instance of " + targetClass + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e);
                }
            default:
                Constructor constructor = (Constructor) target;
                try {
                    // Constructor.newInstance treats a null argument array as no arguments, so
                    // this fits only constructors without parameters.
                    newInstance = constructor.newInstance(null);
                    break;
                } catch (InstantiationException e2) {
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", e2);
                } catch (InvocationTargetException e3) {
                    // The constructor's own exception is unwrapped, so the reported cause is the
                    // real failure rather than the reflection wrapper.
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", e3.getCause());
                } catch (IllegalAccessException e4) {
                    throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.11.0). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e4);
                }
            // Although written after default, this case is still chosen for kind 16, because
            // switch labels are matched by value, not by position.
            case 16:
                Type type = (Type) target;
                if (!(type instanceof ParameterizedType)) {
                    throw new JsonIOException("Invalid EnumMap type: " + type.toString());
                }

                // Example: EnumMap<TimeUnit, String> gives key class TimeUnit. A raw EnumMap, or a
                // key that is a type variable or wildcard, is rejected with JsonIOException.
                Type type2 = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (!(type2 instanceof Class)) {
                    throw new JsonIOException("Invalid EnumMap type: " + type.toString());
                }
                newInstance = new EnumMap((Class) type2);
                break;
        }
        return newInstance;
    }

    @Override
    public void onOffsetChanged(int i, float f) {
    }

    /**
     * Acts only when the insets differ from the ones already stored: it stores them, records
     * whether the top inset is above 0, updates the draw flag and requests layout. The insets are
     * returned unchanged either way.
     */
    @Override
    public WindowInsetsData onApplyWindowInsets(View view, WindowInsetsData insets) {
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) target;
        if (!Objects.equals(coordinatorLayout.E, insets)) {
            coordinatorLayout.E = insets;
            boolean z = insets.getTopInset() > 0;
            coordinatorLayout.F_3 = z;
            // Drawing is switched off only when there is neither a top inset nor a background: top
            // inset 0 with no background gives setWillNotDraw(true), while a 24-pixel top inset
            // keeps drawing on.
            coordinatorLayout.setWillNotDraw(!z && coordinatorLayout.getBackground() == null);
            if (!insets.impl.isConsumed()) {
                int i = 0;
                int childCount = coordinatorLayout.getChildCount();
                while (true) {
                    if (i >= childCount) {
                        break;
                    }
                    View childAt = coordinatorLayout.getChildAt(i);
                    WeakHashMap propertyAnimators = ViewSupport.propertyAnimators;
                    if (childAt.getFitsSystemWindows()) {
                        ChildLayoutParams layoutParams = (ChildLayoutParams) childAt.getLayoutParams();
                        if (layoutParams.behavior != null) {
                            boolean consumed = insets.impl.isConsumed();
                            if (consumed) {
                                break;
                            }
                        }
                    }
                    i++;
                }
            }
            coordinatorLayout.requestLayout();
        }
        return insets;
    }

    /**
     * Ignores its arguments and calls the overlay listener's d0 when a listener is set; with none
     * it does nothing.
     */
    @Override
    public void x(String str, int i, String str2, boolean z) {
        AdOverlay overlay = (AdOverlay) target;
        hf listener = overlay.listener;
        if (listener != null) {
            listener.d0();
        }
    }

    /**
     * Only kind 22 reacts, by calling the fragment's onPrepare; the coordinates are not used, and
     * other kinds do nothing.
     */
    @Override
    public void onScrollMoved(float x, float y) {
        switch (kind) {
            case 22:
                ((BaseFragment) target).onPrepare();
                return;
            default:
                break;
        }
    }

    /**
     * Removes every entry equal to the value, not just the first, while holding the lock shared by
     * all favorites edits and saves.
     */
    public void removeFavorite(String str) {
        Check.notNullParam(str, "element");
        synchronized (MediaStoreHelper.instance) {
            FavoriteInfo favoriteInfo = getFavoriteInfo();
            // Starts at the last index; an empty list gives −1 and skips the loop.
            int i = favoriteInfo.getList().size() - 1;
            if (i >= 0) {
                // Walk from the end so removals keep earlier indices valid
                while (true) {
                    int next = i - 1;
                    List list2 = favoriteInfo.getList();
                    // Example: [a, b, a] minus a visits index 2 (removed), 1 (kept) and 0
                    // (removed), leaving [b].
                    if (Check.areEqual(list2.get(i), str)) {
                        favoriteInfo.getList().remove(i);
                    }
                    if (next < 0) {
                        break;
                    }
                    i = next;
                }
            }
        }
    }

    /**
     * Empties the favorites under the shared lock, loading them first if needed. Only the
     * in-memory list changes; nothing is written until saveFavorites.
     */
    public void clearFavorites() {
        synchronized (MediaStoreHelper.instance) {
            FavoriteInfo favoriteInfo = getFavoriteInfo();
            List list = favoriteInfo.getList();
            List list2 = getFavoriteInfo().getList();
            list.clear();
            list2.clear();
        }
    }

    /**
     * ArrayList.remove drops only the first equal entry, so [a, b, a] with a becomes [b, a, a]; a
     * value not in the list is simply appended.
     */
    public void moveFavoriteToEnd(String str) {
        Check.notNullParam(str, "element");
        synchronized (MediaStoreHelper.instance) {
            ArrayList<String> arrayList = getFavoriteInfo().getList();
            arrayList.remove(str);
            arrayList.add(str);
        }
    }

    /**
     * Removes every occurrence of each given value, then appends the collection in its iteration
     * order: [a, b, c] with {c, a} gives [b, c, a]. Duplicates inside the collection itself are
     * kept.
     */
    public void setFavorites(Collection<String> collection) {
        Check.notNullParam(collection, "elements");
        synchronized (MediaStoreHelper.instance) {
            ArrayList<String> arrayList = getFavoriteInfo().getList();
            arrayList.removeAll(collection);
            arrayList.addAll(collection);
        }
    }

    /**
     * Loads favorite.json once and keeps it in target; when readJsonWithBackup returns null, an
     * empty FavoriteInfo is used instead. It takes no lock itself, so callers that edit the list
     * must hold MediaStoreHelper.instance.
     */
    public FavoriteInfo getFavoriteInfo() {
        FavoriteInfo favoriteInfo = (FavoriteInfo) this.target;
        if (favoriteInfo == null) {
            Type type = FavoriteInfo.type;
            favoriteInfo = (FavoriteInfo) SettingsManager.readJsonWithBackup("favorite.json", type);
            if (favoriteInfo == null) {
                favoriteInfo = new FavoriteInfo();
            }
            this.target = favoriteInfo;
        }
        return favoriteInfo;
    }

    /** The favorites, loaded on first use (see getFavoriteInfo); the caller holds the lock. */
    public FavoriteInfo loadFavorites() {
        return getFavoriteInfo();
    }

    /**
     * Writes nothing while the favorites have never been loaded. The write runs under the same
     * lock as the edits, so it sees the list between changes, not during one.
     */
    public void saveFavorites() {
        if (this.target == null) {
            return;
        }
        synchronized (MediaStoreHelper.instance) {
            FavoriteInfo favoriteInfo = (FavoriteInfo) this.target;
            Type type = FavoriteInfo.type;
            SettingsManager.writeJsonFile("favorite.json", favoriteInfo, type);
        }
    }

    /**
     * Response code 0 is the billing library's OK and launches a RefreshCoroutine in the billing
     * object's scope. Any other code logs the code with the debug message and calls
     * handlePurchase(null).
     */
    public void onBillingSetupFinished(BillingResult billingResult) {
        Check.notNullParam(billingResult, "billingResult");
        int i = billingResult.getResponseCode();
        SubscriptionBillingBase subscriptionBilling = (SubscriptionBillingBase) this.target;
        if (i == 0) {
            int noRequest = FragmentHostActivity.NO_REQUEST;

            LazyFactory.launch(subscriptionBilling.scope, new RefreshCoroutine(subscriptionBilling, null));
        } else {
            int noRequest2 = FragmentHostActivity.NO_REQUEST;

            int responseCode = billingResult.getResponseCode();
            String debugMessage = billingResult.getDebugMessage();
            String _boot = "onBillingSetupFinished:\u521d\u671f\u5316\u5931\u6557:code=" + responseCode + " " + debugMessage;

            m_2.s(_boot);
            subscriptionBilling.handlePurchase(null);
        }
    }

    /**
     * Stores target as given and builds no ad request options, whatever the kind. ListenerDelegate
     * uses it with kind 0, which selects the default branches in the gesture and touch methods.
     */
    public ComponentDelegate(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Disconnection is not acted on in this class.
     */
    @Override
    public void onBillingServiceDisconnected() {
    }

    /** Same as statePowerInit: the AdMob network extras of the ad request (kind 2). */
    public void saveAdBundle(Bundle bundle) {
        statePowerInit(bundle);
    }
}
