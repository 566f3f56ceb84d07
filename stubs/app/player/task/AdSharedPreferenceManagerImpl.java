// Stand-in for the Mobile Ads SDK's shared-preference manager (not served here): only the members the
// app calls. ActionTask kind 0 fills it from the "admob" preferences.
package app.player.task;

import android.content.SharedPreferences;

import com.google.android.gms.internal.ads.Nd;

import java.util.Collections;
import java.util.Set;

import org.json.JSONObject;

/** The SDK's stored ad settings; loaded marks a completed load. */
public class AdSharedPreferenceManagerImpl {
    public final Object lock = new Object();
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public boolean useHttps;
    public boolean contentUrlOptedOut;
    public String contentUrlHashes;
    public boolean gadIdless;
    public boolean contentVerticalOptedOut;
    public String contentVerticalHashes;
    public int versionCode;
    public Nd appSettings = new Nd("", 0L);
    public long lastBackgroundTimeMs;
    public int requestInSessionCount;
    public long firstAdReqTimeMs;
    public Set<String> neverPoolSlots = Collections.emptySet();
    public String displayCutout;
    public int appMeasurementNpa = -1;
    public int sdAppMeasureNpa = -1;
    public long sdAppMeasureNpaTs;
    public String inspectorInfo;
    public boolean linkedDevice;
    public String linkedAdUnit;
    public String inspectorUiStorage;
    public String iabTcString;
    public int gadHasConsentForCookies = -1;
    public JSONObject nativeAdvancedSettings = new JSONObject();
    public volatile boolean loaded;

    public void notifyLoaded() {
        loaded = true;
    }
}
