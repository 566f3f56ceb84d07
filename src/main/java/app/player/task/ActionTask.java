/*
 * Runs one of two deferred jobs picked by an integer kind, with the context and payload read
 * differently by each. Kind 0 fills an AdSharedPreferenceManagerImpl from the "admob" preferences
 * file under that object's lock, then calls its notifyLoaded. Any other kind treats the payload as
 * a broadcast Intent and the context as a VideoActivity, and updates that activity's fragments,
 * chapter lists and video or artwork views according to the intent's action. Every field is final
 * and set only in the constructor, so a task's behaviour is fixed once built.
 */
package app.player.task;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.security.NetworkSecurityPolicy;
import android.view.ViewGroup;

import reporting.AdServices;
import app.ads.client.AdClient;
import x1.AdLog;
import app.player.BundleListener;
import app.chapter.ChapterListFragment;
import app.chapter.PlaybackChangeHandler;
import app.chapter.PlaylistEntryAdapter;
import app.dialog.SettingsManager;
import app.explorer.MediaItem;
import app.player.PlaybackHelper;
import app.player.TaskMediaPlayer;
import app.player2.ItemListAdapter;
import androidx.fragment.app.Fragment;

import checks.Check;

import com.google.android.gms.internal.ads.Nd;
import com.google.android.gms.internal.ads.e8;
import com.google.android.gms.internal.auth.m_2;

import java.util.List;

import jp.gr.java_conf.dbit.radioplayer.VideoActivity;

import org.json.JSONException;
import org.json.JSONObject;

import text.StringExtensions;

/**
 * A Runnable holding a kind, a context and a payload; the caller must pair each kind with a
 * payload of the matching type, because run casts without checking.
 */
public final class ActionTask implements Runnable {
    /**
     * Only 0 selects the preference load; every other value falls through to the broadcast
     * handler.
     */
    public final int kind;
    public final Object payload;
    public final Context context;

    public ActionTask(int kind, Context context, Object payload) {
        super();
        this.kind = kind;
        this.payload = payload;
        this.context = context;
    }

    @Override
    public final void run() {
        // The payload is cast before any try block, so a payload of the wrong type throws out of
        // run and is not reported.
        switch (kind) {
            case 0: {
                // Loads the stored ad preferences off the main thread
                AdSharedPreferenceManagerImpl impl = (AdSharedPreferenceManagerImpl) payload;
                Context context = this.context;
                // Mode 0 is Context.MODE_PRIVATE; the editor is created before taking the lock and
                // handed to impl together with the preferences.
                SharedPreferences sharedPreferences = context.getSharedPreferences("admob", 0);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                try {
                    // Every field below is read with its current value as the default, so a
                    // missing key keeps what impl already held; e.g. with no "use_https" entry,
                    // useHttps stays unchanged.
                    synchronized (impl.lock) {
                        impl.prefs = sharedPreferences;
                        impl.editor = edit;
                        NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted();
                        impl.useHttps = impl.prefs.getBoolean("use_https", impl.useHttps);
                        impl.contentUrlOptedOut = impl.prefs.getBoolean("content_url_opted_out", impl.contentUrlOptedOut);
                        impl.contentUrlHashes = impl.prefs.getString("content_url_hashes", impl.contentUrlHashes);
                        impl.gadIdless = impl.prefs.getBoolean("gad_idless", impl.gadIdless);
                        impl.contentVerticalOptedOut = impl.prefs.getBoolean("content_vertical_opted_out", impl.contentVerticalOptedOut);
                        impl.contentVerticalHashes = impl.prefs.getString("content_vertical_hashes", impl.contentVerticalHashes);
                        impl.versionCode = impl.prefs.getInt("version_code", impl.versionCode);
                        // When the boolean from e8.g.p() is true and AdClient's config has
                        // resetAppSettings set, the stored app settings JSON and its timestamp are
                        // ignored and replaced with an empty value and 0.
                        if (((Boolean) e8.g.p()).booleanValue() && AdClient.instance.config.resetAppSettings) {
                            impl.appSettings = new Nd("", 0L);
                        } else {
                            // Falls back to the JSON string and timestamp of the settings object
                            // impl already holds.
                            String string = impl.prefs.getString("app_settings_json", impl.appSettings.e);
                            long j = impl.prefs.getLong("app_settings_last_update_ms", impl.appSettings.f);
                            impl.appSettings = new Nd(string, j);
                        }
                        impl.lastBackgroundTimeMs = impl.prefs.getLong("app_last_background_time_ms", impl.lastBackgroundTimeMs);
                        impl.requestInSessionCount = impl.prefs.getInt("request_in_session_count", impl.requestInSessionCount);
                        impl.firstAdReqTimeMs = impl.prefs.getLong("first_ad_req_time_ms", impl.firstAdReqTimeMs);
                        impl.neverPoolSlots = impl.prefs.getStringSet("never_pool_slots", impl.neverPoolSlots);
                        impl.displayCutout = impl.prefs.getString("display_cutout", impl.displayCutout);
                        impl.appMeasurementNpa = impl.prefs.getInt("app_measurement_npa", impl.appMeasurementNpa);
                        impl.sdAppMeasureNpa = impl.prefs.getInt("sd_app_measure_npa", impl.sdAppMeasureNpa);
                        impl.sdAppMeasureNpaTs = impl.prefs.getLong("sd_app_measure_npa_ts", impl.sdAppMeasureNpaTs);
                        impl.inspectorInfo = impl.prefs.getString("inspector_info", impl.inspectorInfo);
                        impl.linkedDevice = impl.prefs.getBoolean("linked_device", impl.linkedDevice);
                        impl.linkedAdUnit = impl.prefs.getString("linked_ad_unit", impl.linkedAdUnit);
                        impl.inspectorUiStorage = impl.prefs.getString("inspector_ui_storage", impl.inspectorUiStorage);
                        impl.iabTcString = impl.prefs.getString("IABTCF_TCString", impl.iabTcString);
                        impl.gadHasConsentForCookies = impl.prefs.getInt("gad_has_consent_for_cookies", impl.gadHasConsentForCookies);
                        try {
                            // An absent key gives "{}", which parses to an empty object; malformed
                            // stored JSON leaves nativeAdvancedSettings as it was and only logs a
                            // warning.
                            impl.nativeAdvancedSettings = new JSONObject(impl.prefs.getString("native_advanced_settings", "{}"));
                        } catch (JSONException e) {
                            AdLog.warn("Could not convert native advanced settings to json object", e);
                        }
                        // Called last and still under the lock, so notifyLoaded runs only after
                        // every field above has been assigned.
                        impl.notifyLoaded();
                    }
                } catch (Throwable th) {
                    AdServices.instance.errorReporter.report("AdSharedPreferenceManagerImpl.initializeOnBackgroundThread", th);
                    ErrorLog.log("AdSharedPreferenceManagerImpl.initializeOnBackgroundThread, errorMessage = ", th);
                }
                return;
            }
            default: {
                // Handles player broadcasts on behalf of the video screen
                Intent intent = (Intent) payload;
                String action = intent.getAction();
                // Intents with no action are ignored.
                if (action != null) {
                    // The context must be a VideoActivity for every broadcast kind; any other
                    // context throws ClassCastException here.
                    VideoActivity self = (VideoActivity) context;
                    switch (action) {
                        case "jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAY_COMPLETED":
                            VideoActivity.setControlsVisible(self, true);
                            break;
                        case "jp.gr.java_conf.dbit.radioplayer.BROADCAST_CHAPTER_POSITION_UPDATE": {
                            Bundle bundle = intent.getExtras();
                            if (bundle == null) {
                                return;
                            }
                            // getInt returns 0 when "position" is absent, so such a broadcast
                            // selects the first entry.
                            int position = bundle.getInt("position");

                            // Every visible ChapterListFragment gets the new selection, and after
                            // them the activity's own chapter adapter; an unset adapter on either
                            // side goes to Check.throwUninitialized.
                            for (Fragment f : self.getSupportFragmentManager().getFragments()) {
                                if (f instanceof ChapterListFragment && f.isVisible()) {
                                    PlaylistEntryAdapter adapter = ((ChapterListFragment) f).adapter;
                                    if (adapter != null) {
                                        adapter.setSelectedIndex(position);
                                    } else {
                                        Check.throwUninitialized("adapter");
                                        throw null;
                                    }
                                }
                            }

                            ItemListAdapter chapterAdapter = self.chapterAdapter;
                            if (chapterAdapter != null) {
                                chapterAdapter.setSelectedIndex(position);
                            } else {
                                Check.throwUninitialized("adapterChapter");
                                throw null;
                            }
                            break;
                        }
                        case "jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAYER_UPDATE": {
                            // The activity receives the extras before the null check, so it may be
                            // passed null.
                            self.onExtrasChanged(intent.getExtras());
                            Bundle bundle = intent.getExtras();
                            if (bundle == null) {
                                return;
                            }
                            List<Fragment> fragments = self.getSupportFragmentManager().getFragments();
                            Check.checkNotNull(fragments, "getFragments(...)");
                            BundleListener secondFragment = null;
                            // Only the first visible fragment that implements BundleListener gets
                            // the bundle; with none visible, the rest of this case is skipped.
                            for (Fragment f : fragments) {
                                if (f.isVisible() && f instanceof BundleListener) {
                                    secondFragment = (BundleListener) f;
                                    break;
                                }
                            }
                            if (secondFragment == null) {
                                return;
                            }
                            secondFragment.onBundle(bundle);

                            // Views are switched only for the "Playing" state and only when a path
                            // is present.
                            if (Check.areEqual(bundle.getString("state"), "Playing")) {
                                String path = bundle.getString("path");
                                if (path == null) {
                                    return;
                                }
                                List playlist = TaskMediaPlayer.playlists;
                                MediaItem item = PlaybackHelper.resolveItem(path);
                                // Video mime types show the video view and audio types show the
                                // artwork; any other type leaves the views as they are.
                                if (StringExtensions.startsWith(item.getMimeType(), "video/")) {
                                    // A rowIndex of 0 skips both the view switch and the resize.
                                    if (SettingsManager.rowIndex != 0) {
                                        self.binding.imageArtwork.setVisibility(8);
                                        self.binding.videoView.setVisibility(0);
                                        if (self.binding.videoView.getWidth() != SettingsManager.rowIndex) {
                                            int height = self.binding.videoView.getHeight();
                                            ViewGroup.LayoutParams params = self.binding.videoView.getLayoutParams();
                                            // Width follows height times rowIndex over retryCount,
                                            // multiplied first so integer division truncates once;
                                            // e.g. height 540, rowIndex 16, retryCount 9 gives
                                            // 8640 / 9 = 960.
                                            params.width = height * SettingsManager.rowIndex / SettingsManager.retryCount;
                                            self.binding.videoView.setLayoutParams(params);
                                        }
                                    }
                                } else if (StringExtensions.startsWith(item.getMimeType(), "audio/")) {
                                    self.binding.imageArtwork.setVisibility(0);
                                    self.binding.videoView.setVisibility(8);
                                    // Artwork is reloaded only when the audio path differs from
                                    // the one last shown, so repeated updates for the same track
                                    // do nothing here.
                                    if (!Check.areEqual(self.currentAudioPath, path)) {
                                        self.currentAudioPath = path;
                                        self.binding.imageArtwork.setVisibility(0);
                                        self.binding.videoView.setVisibility(8);
                                        item = PlaybackHelper.resolveItem(path);
                                        // A ready icon is shown at once; otherwise titleText
                                        // records the path and a PlaybackChangeHandler of kind 2
                                        // is added to the item's children before m_2.A is called
                                        // with the item.
                                        if (item.icon != null) {
                                            self.binding.imageArtwork.setImageDrawable(item.getIcon());
                                        } else {
                                            // Artwork not loaded yet: load it and update the view when ready
                                            self.titleText = path;
                                            item.children.add(new PlaybackChangeHandler(self, item, 2));
                                            m_2.A(item);
                                        }
                                    }
                                }
                            }
                            break;
                        }
                        // A playlist change simply asks the activity to rebuild its playlist.
                        case "jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAYLIST_UPDATE":
                            self.refreshPlaylist();
                            break;
                    }
                }
                return;
            }
        }
    }
}
