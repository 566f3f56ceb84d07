/*
 * Static helpers over the app-wide state in AppState. initialize fills that state once per
 * process: the settings manager, the "miscellaneous" preferences, the storage list, the history
 * database, the content resolver and display data. The preference, widget, chapter and remote-play
 * helpers then read and write through it, so they depend on initialize having run first. An
 * instance also serves as a Gson ObjectConstructor, whose kind picks the collection it builds, and
 * as a SupportSQLiteOpenHelper factory. Other members launch an ad overlay, return a
 * CookieManager, redraw widgets, compute Montgomery values and answer a few device and
 * notification-settings queries.
 */
package app.overlay;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.webkit.CookieManager;

import androidx.emoji2.text.q_2;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.internal.ads.Rj;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import jp.gr.java_conf.dbit.struct.CueObject;
import jp.gr.java_conf.dbit.struct.ScaleTable;
import jp.gr.java_conf.dbit.struct.StorageLocation;
import jp.gr.java_conf.dbit.struct.WidgetInfo;

import com.google.gson.Gson;

import history.HistoryDatabase;

import t1.AdListener;

import app.explorer.MediaItem;
import app.explorer.MediaStoreItem;
import app.explorer.ScaleFrameLayout;

import app.dialog.SettingsManager;

import app.player.HistoryEntry;
import app.player.PlaybackHelper;
import app.player.ReplayGainTags;
import app.player.TaskMediaPlayer;

import app.player.task.ActivityStarter;

import com.google.gson.internal.LinkedTreeMap;

import app.chapter.ChapterListFragment;

import x1.AdLog;

import app.player2.AppState;
import app.player2.BaseFragment;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

import androidx.core.content.ContextCompat;
import D4.WorkerThread;
import checks.Check;
import s1.AdRuntime;

public class AppHelper implements com.google.gson.internal.ObjectConstructor, SupportSQLiteOpenHelper.Factory {
    /**
     * Selects what construct returns. The non-byte constructors fix it at 15, 3 or 2, and any
     * value outside 5 to 12 yields a LinkedTreeMap.
     */
    public final int kind;

    /**
     * marker is ignored; only kind is kept, so the caller chooses the collection that construct
     * builds.
     */
    public AppHelper(byte marker, int kind) {
        this.kind = kind;
    }

    /**
     * Creates the Gson on first use and caches it in AppState.manager, so widget and chapter JSON
     * share one instance.
     */
    public static Gson gson() {
        Gson jsonCodec = AppState.manager;
        if (jsonCodec == null) {
            jsonCodec = new Gson();
            AppState.manager = jsonCodec;
        }
        return jsonCodec;
    }

    /**
     * Returns the SettingsManager stored by initialize. Before initialize it goes to
     * throwUninitialized, and if that returns, throw null still ends the call with a
     * NullPointerException.
     */
    public static SettingsManager getSaveData() {
        SettingsManager settingsManager = AppState.INSTANCE.player;
        if (settingsManager != null) {
            return settingsManager;
        }
        Check.throwUninitialized("saveData");
        throw null;
    }

    /**
     * A "default" setting always ignores the press. Otherwise the last press time is read, as 0
     * when absent or unreadable. The press is ignored while now is within a window after that
     * time: 1000 ms for "ignore", 15000 ms for any other value. Example with another value: stored
     * 10000 and now 20000 gives 20000 < 25000, so the result is true.
     */
    public static boolean shouldIgnoreRemotePlay() {
        String string = getSaveData().getString("ignore_remote_button");
        if (Check.areEqual(string, "default")) {
            return true;
        }
        long currentTimeMillis = System.currentTimeMillis();
        String readKey = AppState.ignorePlayPressTimeKey;
        Check.checkParameter(readKey, "key");
        long prefLong = 0L;
        try {
            SharedPreferences sharedPreferences = AppState.prefs;
            if (sharedPreferences == null) {
                Check.throwUninitialized("pref");
                throw null;
            }
            prefLong = sharedPreferences.getLong(readKey, 0L);
        } catch (Exception unused) {
        }
        boolean isIgnore = Check.areEqual(string, "ignore");
        // With any value other than "ignore", now is saved before the comparison, which still uses
        // the earlier value read above. With "ignore" the stored time stays unchanged, so the 1 s
        // window runs from the last press saved under another setting.
        if (!isIgnore) {
            String writeKey = AppState.ignorePlayPressTimeKey;
            Check.checkParameter(writeKey, "key");
            SharedPreferences sharedPreferences = AppState.prefs;
            if (sharedPreferences == null) {
                Check.throwUninitialized("pref");
                throw null;
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(writeKey, currentTimeMillis);
            editor.apply();
        }
        boolean z = currentTimeMillis < (isIgnore ? 1000 : 15000) + prefLong;
        StringBuilder sb = new StringBuilder("ignorePlay:flag=");
        sb.append(z);
        Check.checkParameter(sb.toString(), "text");
        return z;
    }

    /** The name the application and the broadcast receiver call initialize by. */
    public static void init(Context context) {
        initialize(context);
    }

    public static void initialize(Context context) {
        Check.checkParameter(context, "context");
        AppState appState = AppState.INSTANCE;
        // The active flag makes every later call return at once; it is set before the rest of the
        // setup runs.
        if (appState.active) {
            return;
        }
        AppState.activityRef = new WeakReference<>(context);
        appState.active = true;
        // The trailing slash lets file names be appended directly.
        appState.outputDir = context.getFilesDir().getAbsolutePath() + "/";
        context.getCacheDir().getAbsolutePath();
        appState.player = new SettingsManager(context);
        SharedPreferences sharedPreferences = context.getSharedPreferences("miscellaneous", 0);
        Check.checkExpression(sharedPreferences, "getSharedPreferences(...)");
        // Every pref helper in this class reads and writes these preferences; until this line runs
        // they fail with throwUninitialized.
        AppState.prefs = sharedPreferences;
        // cueList is cleared, then refilled with one MediaStoreItem per location from
        // StorageLocation.list, holding its path and display name.
        AppState.cueList.clear();
        List locations = StorageLocation.locations;
        Iterator<StorageLocation> it = StorageLocation.list(context).iterator();
        while (it.hasNext()) {
            StorageLocation location = it.next();
            AppState.cueList.add(new MediaStoreItem(location.getPath(), location.displayName));
        }
        // The history database is created and opened at most once, under the
        // PlaybackHelper.INSTANCE lock that loadPathList also takes when it reads it.
        synchronized (PlaybackHelper.INSTANCE) {
            if (HistoryDatabase.instance == null) {
                HistoryDatabase historyDatabase = new HistoryDatabase();
                HistoryDatabase.instance = historyDatabase;
                HistoryDatabase.open(historyDatabase, context);
            }
        }
        Map map = MediaStoreItem.itemMap;
        ContentResolver contentResolver = context.getContentResolver();
        Check.checkExpression(contentResolver, "getContentResolver(...)");
        MediaStoreItem.contentResolver = contentResolver;
        WeakReference sharedRefA = MediaItem.contextRef;
        com.google.android.gms.internal.auth.m_2.y(null, context);
        ScaleTable scaleTable = ScaleFrameLayout.defaultScale;
        ScaleFrameLayout.setDrawableFolder(ContextCompat.getDrawable(context, 2131165380));
        ScaleFrameLayout.setDrawableDocument(ContextCompat.getDrawable(context, 2131165366));
        // Display density becomes BaseFragment.scale, e.g. 2.0 on a 320 dpi screen.
        BaseFragment.scale = context.getResources().getDisplayMetrics().density;
        StringBuilder sb2 = new StringBuilder();
        sb2.append("density=");
        sb2.append(BaseFragment.scale);
        Check.checkParameter(sb2.toString(), "text");
    }

    /**
     * Returns the chapter list for path and caches one path at a time in ChapterListFragment.TAG
     * and pendingChapters under chapterLock. A repeat call for the cached path returns the same
     * list object with no lookup. Otherwise the cue JSON stored in the history entry is tried
     * first, then MP4 chapters, then MP4 cues read from the media item.
     */
    public static List loadPathList(MediaItem mediaItem, String path) {
        Check.checkParameter(path, "path");
        synchronized (ChapterListFragment.chapterLock) {
            if (Check.areEqual(ChapterListFragment.TAG, path)) {
                return ChapterListFragment.pendingChapters;
            }
            // TAG and an empty list are set before any lookup. If every source fails, that empty
            // list stays cached, and later calls for this path return it without retrying.
            ChapterListFragment.TAG = path;
            ChapterListFragment.pendingChapters = new ArrayList();
            try {
                String itemTag = null;
                // Locks nest as chapterLock, then PlaybackHelper.INSTANCE; initialize takes only
                // the latter.
                synchronized (PlaybackHelper.INSTANCE) {
                    HistoryDatabase historyDatabase = HistoryDatabase.instance;
                    if (historyDatabase != null) {
                        HistoryEntry entry = historyDatabase.find(path);
                        if (entry != null) {
                            itemTag = entry.cueList;
                        }
                    }
                }
                if (itemTag != null) {
                    ArrayList arrayList = AppState.cueList;
                    // The JSON is parsed with the shared Gson into a List of CueObject and cached
                    // as this path's chapters. A lookup or parse failure is dropped and falls
                    // through to reading the file.
                    Object parsed = gson().fromJson(itemTag, CueObject.typeList);
                    Check.checkExpression(parsed, "fromJson(...)");
                    List<CueObject> list = (List) parsed;
                    ChapterListFragment.pendingChapters = list;
                    return list;
                }
            } catch (Exception e2) {
            }
            try {
                // A null mediaItem is resolved from path before the file is read.
                if (mediaItem == null) {
                    List playlist = TaskMediaPlayer.playlists;
                    mediaItem = PlaybackHelper.resolveItem(path);
                }
                String currentPath = ChapterListFragment.TAG;
                Object helper = ReplayGainTags.lock;
                ArrayList mp4Chapters = PlaybackHelper.readMp4Chapters(mediaItem);
                // readMp4Cues runs only when readMp4Chapters gives null. If both give null, a new
                // empty list is returned while the cached list stays empty.
                if (mp4Chapters == null) {
                    mp4Chapters = PlaybackHelper.readMp4Cues(mediaItem);
                    if (mp4Chapters == null) {
                        return new ArrayList();
                    }
                }
                ChapterListFragment.pendingChapters = mp4Chapters;
                return mp4Chapters;
            } catch (Exception e8) {
                e8.printStackTrace();
                return new ArrayList();
            }
        }
    }

    /**
     * getPrefBoolean and getPrefString forward unchanged to prefBoolean and prefString, with the
     * same results and failures.
     */
    public static boolean getPrefBoolean(String key, boolean z) {
        return prefBoolean(key, z);
    }

    public static String getPrefString(String key, String default_) {
        return prefString(key, default_);
    }

    /**
     * Gives z when key is absent. There is no catch here, so an uninitialized store, or a
     * non-boolean value stored under key, propagates to the caller.
     */
    public static boolean prefBoolean(String key, boolean z) {
        Check.checkParameter(key, "key");
        SharedPreferences sharedPreferences = AppState.prefs;
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean(key, z);
        }
        Check.throwUninitialized("pref");
        throw null;
    }

    /**
     * Returns default_ when key is absent, and also when any Exception escapes the try, such as a
     * ClassCastException for a non-string value stored under key.
     */
    public static String prefString(String key, String default_) {
        Check.checkParameter(key, "key");
        try {
            SharedPreferences sharedPreferences = AppState.prefs;
            if (sharedPreferences != null) {
                return sharedPreferences.getString(key, default_);
            }
            Check.throwUninitialized("pref");
            throw null;
        } catch (Exception unused) {
            return default_;
        }
    }

    public static void setPrefBoolean(String key, boolean z) {
        Check.checkParameter(key, "key");
        SharedPreferences sharedPreferences = AppState.prefs;
        if (sharedPreferences == null) {
            Check.throwUninitialized("pref");
            throw null;
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after this call already sees z.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, z);
        editor.apply();
    }

    /** The same write under the name the consent handler calls. */
    public static void putPrefString(String key, String value) {
        setPrefString(key, value);
    }

    public static void setPrefString(String key, String value) {
        Check.checkParameter(key, "key");
        Check.checkParameter(value, "value");
        SharedPreferences sharedPreferences = AppState.prefs;
        if (sharedPreferences == null) {
            Check.throwUninitialized("pref");
            throw null;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Gives 0 both when "filterFlag" is absent and when reading fails.
     */
    public static int getFilterFlag() {
        try {
            SharedPreferences sharedPreferences = AppState.prefs;
            if (sharedPreferences != null) {
                return sharedPreferences.getInt("filterFlag", 0);
            }
            Check.throwUninitialized("pref");
            throw null;
        } catch (Exception unused) {
            return 0;
        }
    }

    /**
     * The value comes before the key, the reverse of the other setters.
     */
    public static void setPrefInt(int value, String key) {
        SharedPreferences sharedPreferences = AppState.prefs;
        if (sharedPreferences == null) {
            Check.throwUninitialized("pref");
            throw null;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    // The names the explorer screen (FragmentExplorer, which imports this class as Settings) uses.
    public static String getString(String key, String default_) {
        return prefString(key, default_);
    }

    public static void putString(String key, String value) {
        setPrefString(key, value);
    }

    public static int getFilterFlags() {
        return getFilterFlag();
    }

    public static SettingsManager prefs() {
        return getSaveData();
    }

    /**
     * Returns null when "filterAlbumId" is absent or reading fails, so a stored 0 stays distinct
     * from no value.
     */
    public static Integer getFilterAlbumId() {
        try {
            SharedPreferences sharedPreferences = AppState.prefs;
            if (sharedPreferences == null) {
                Check.throwUninitialized("pref");
                throw null;
            }
            if (!sharedPreferences.contains("filterAlbumId")) {
                return null;
            }
            SharedPreferences prefs = AppState.prefs;
            if (prefs == null) {
                Check.throwUninitialized("pref");
                throw null;
            }
            return prefs.getInt("filterAlbumId", 0);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Widget settings are stored as JSON under "WIDGET:" plus the id, e.g. "WIDGET:42". A missing
     * or unreadable entry gives a new WidgetInfo for that id instead of an error.
     */
    public static WidgetInfo getWidgetInfo(int appWidgetId) {
        ArrayList arrayList = AppState.cueList;
        try {
            SharedPreferences sharedPreferences = AppState.prefs;
            if (sharedPreferences == null) {
                Check.throwUninitialized("pref");
                throw null;
            }
            String string = sharedPreferences.getString("WIDGET:" + appWidgetId, null);
            if (string != null) {
                Gson gson = gson();
                WidgetInfo.Companion.getClass();
                Object parsed = gson.fromJson(string, WidgetInfo.typeStruct);
                Check.checkExpression(parsed, "fromJson(...)");
                return (WidgetInfo) parsed;
            }
        } catch (Exception unused) {
        }
        return new WidgetInfo(appWidgetId);
    }

    /**
     * Writes the entry that getWidgetInfo reads, under the same key, serialized with the shared
     * Gson.
     */
    public static void saveWidgetInfo(int appWidgetId, WidgetInfo widgetInfo) {
        SharedPreferences sharedPreferences = AppState.prefs;
        if (sharedPreferences == null) {
            Check.throwUninitialized("pref");
            throw null;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("WIDGET:" + appWidgetId, gson().toJson(widgetInfo));
        editor.apply();
    }

    /**
     * Returns null for the root and system uids and whenever CookieManager.getInstance throws. The
     * failure is logged and also passed to the ad runtime state, so callers must handle null.
     */
    public static CookieManager getCookieManager() {
        ActivityStarter starter = AdRuntime.instance.util;
        int myUid = android.os.Process.myUid();
        // Root and system processes get no cookie manager.
        if (myUid == 0 || myUid == 1000) {
            return null;
        }
        try {
            return CookieManager.getInstance();
        } catch (Throwable e) {
            AdLog.logException("Failed to obtain CookieManager.", e);
            AdRuntime.instance.state.g("ApiLevelUtil.getCookieManager", e);
            return null;
        }
    }

    /**
     * When the parcel's B is 4 and t is null, s.onEvent and L.B run first if present, then q_2.t
     * is called directly. That call uses the Activity from u when params are enabled and the
     * Activity exists, and context otherwise. Any other parcel is wrapped in a Bundle inside an
     * explicit Intent for AdActivity, together with the shouldCallOnOverlayOpened flag, and
     * started through ActivityStarter.
     */
    public static final void launchOverlay(Context context, AdOverlayInfoParcel parcel, boolean shouldCallOnOverlayOpened) {
        if (parcel.B == 4 && parcel.t == null) {
            AdListener adListener = parcel.s;
            if (adListener != null) {
                adListener.onEvent();
            }
            Rj rj = parcel.L;
            if (rj != null) {
                rj.B();
            }
            Activity activity = parcel.u.d();
            OverlayParams params = parcel.q;
            // Example: params enabled with an Activity available launch in that Activity; null or
            // disabled params, or a null Activity, fall back to context.
            Context launchContext = params != null && params.enabled && activity != null ? activity : context;
            q_2 launcher = AdRuntime.instance.intentLauncher;
            OverlayListener listener = params != null ? params.listener : null;
            q_2.t(launchContext, params, parcel.z, listener);
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, "com.google.android.gms.ads.AdActivity");
        intent.putExtra("com.google.android.gms.ads.internal.overlay.useClientJar", parcel.D.u);
        intent.putExtra("shouldCallOnOverlayOpened", shouldCallOnOverlayOpened);
        Bundle bundle = new Bundle(1);
        bundle.putParcelable("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", parcel);
        intent.putExtra("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", bundle);
        // Only a context that is not an Activity gets the extra launch flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(268435456);
        }
        ActivityStarter starter = AdRuntime.instance.util;
        ActivityStarter.start(context, intent);
    }

    /**
     * Kind 15 falls outside construct's cases, so this instance builds a LinkedTreeMap;
     * displayUtil is not kept.
     */
    public AppHelper(x1.DisplayUtil displayUtil) {
        this.kind = 15;
    }

    /**
     * Builds the empty collection that Gson then fills. Kinds 5 to 12 give sets, a deque, a list
     * or maps; e.g. kind 8 gives an ArrayList and kind 11 a TreeMap. Any other kind gives a
     * LinkedTreeMap.
     */
    @Override
    public Object construct() {
        switch (this.kind) {
            case 5:
                return new TreeSet();
            case 6:
                return new LinkedHashSet();
            case 7:
                return new ArrayDeque();
            case 8:
                return new ArrayList();
            case 9:
                return new ConcurrentSkipListMap();
            case 10:
                return new ConcurrentHashMap();
            case 11:
                return new TreeMap();
            case 12:
                return new LinkedHashMap();
            default:
                return new LinkedTreeMap(true);
        }
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration config) {
        // Context, name, callback and both flags pass from the configuration to the
        // FrameworkSQLiteOpenHelper unchanged.
        return new FrameworkSQLiteOpenHelper(config.context, config.name, config.callback, config.useNoBackupDirectory, config.allowDataLossOnRecovery);
    }

    public boolean startTask(String value) {
        // The thread starts with 2 as its second argument; the method returns true without waiting
        // for it.
        new WorkerThread(value, 2).start();
        return true;
    }

    public int getAudioMode(AudioManager audioManager) {
        return 0;
    }

    /**
     * Builds the system app-notification-settings intent and identifies this app by its package
     * name and uid extras.
     */
    public Intent getNotificationSettingsIntent(Activity activity) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("app_package", activity.getPackageName());
        intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        return intent;
    }

    public int getNetworkType2(Context context) {
        // Queries the telephony service for the current network type; getNetworkTypeCode below
        // answers 3 without any query.
        return ((TelephonyManager) context.getSystemService("phone")).getNetworkType();
    }

    public int getNetworkTypeCode(Context context, TelephonyManager telephonyManager) {
        return 3;
    }

    public boolean isEnabled(Context context) {
        return false;
    }

    public void onActivityCreated(Activity activity) {
    }

    public void onResume(Context context) {
    }

    /**
     * Sets kind 3 and computes Montgomery values for modulus, which must be odd for an inverse
     * modulo 2^32 to exist. exponent is modulus - 2. A modPow result goes into the local map for
     * power-of-two bit counts and for the exponent's lower bits, only when the count is 64 or
     * more. Example: modulus 101 gives exponent 99 (binary 1100011) and bitLength 7; no count
     * reaches 64, so nothing is stored.
     */
    public AppHelper(int modulus) {
        this.kind = 3;
        HashMap hashMap = new HashMap();
        int exponent = modulus - 2;
        int bitLength = 32 - Integer.numberOfLeadingZeros(exponent);
        int negated = -modulus;
        // Newton iterations for the inverse of -modulus modulo 2^32.
        int inverse = negated;
        // Starting from negated itself gives 3 correct low bits for an odd value; each step
        // doubles that to 6, 12, 24 and then 48, which covers all 32 bits.
        inverse = (2 - negated * inverse) * inverse;
        inverse = (2 - negated * inverse) * inverse;
        inverse = (2 - negated * inverse) * inverse;
        inverse = (2 - negated * inverse) * inverse;
        for (int bit = 1; bit < bitLength; bit++) {
            int power = 1 << (bit - 1);
            if (power >= 64 && !hashMap.containsKey(power)) {
                hashMap.put(power, modPow(modulus, inverse, power));
            }
            int mask = 1 << bit;
            if ((mask & exponent) != 0) {
                int low = (mask - 1) & exponent;
                if (low >= 64 && !hashMap.containsKey(low)) {
                    hashMap.put(low, modPow(modulus, inverse, low));
                }
            }
        }
    }

    /**
     * Montgomery reduction over {@code bits} bits; {@code inverse} is the inverse of -modulus modulo 2^32.
     */
    public static int modPow(int modulus, int inverse, int bits) {
        // Starting from 1, each reduction adds the multiple of modulus that zeroes the low bits
        // and then shifts them out. That multiplies by the inverse of 2^32, or of 2^bits for the
        // remainder, modulo modulus, so the result is congruent to 2^-bits. Because & binds looser
        // than *, the low bits of inverse * result are taken before multiplying by modulus.
        int result = 1;
        for (; bits >= 32; bits -= 32) {
            result = (int) ((0xffffffffL & inverse * result) * modulus + result >>> 32);
        }
        // -1 >>> -bits masks the low bits because the shift distance is taken mod 32. Example:
        // modulus 7, bits 3 gives mask 7; inverse & 7 is 1, and (1*7 + 1) >>> 3 = 1, matching 8 ≡
        // 1 mod 7.
        return bits > 0 ? (int) ((0xffffffffL & (inverse * result & -1 >>> -bits)) * modulus + result >>> bits) : result;
    }

    public AppHelper(v2.Endpoint first, v2.Endpoint second) {
        // Kind 2 is outside construct's cases, so this instance builds a LinkedTreeMap; the
        // endpoints are not kept.
        this.kind = 2;
        if (!(0.0f <= 0.0f)) {
            throw new IllegalArgumentException();
        }
    }

    /** Makes sure the state (prefs, settings) is loaded before widget settings are read. */
    public static void reloadCue(Context context) {
        initialize(context);
    }

    /** Redraws every widget of both widget providers from its stored settings. */
    public static void updateWidgets(Context context) {
        android.appwidget.AppWidgetManager manager = android.appwidget.AppWidgetManager.getInstance(context);
        Class<?>[] providers = {jp.gr.java_conf.dbit.widget.WidgetSmall.class, jp.gr.java_conf.dbit.widget.WidgetControl.class};
        for (Class<?> provider : providers) {
            int[] ids = manager.getAppWidgetIds(new android.content.ComponentName(context, provider));
            // A provider whose id array is null is skipped.
            if (ids == null) {
                continue;
            }
            for (int id : ids) {
                // Ids without stored settings are drawn from the fresh WidgetInfo that
                // getWidgetInfo supplies.
                app.widget.util.AppHelper.updateWidget(context, manager, getWidgetInfo(id));
            }
        }
    }
}
