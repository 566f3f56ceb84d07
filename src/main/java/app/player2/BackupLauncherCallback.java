/*
 * Handles the results handed back to the player settings screen, with one switch branch per
 * variant. The branches cover settings backup export and import in a current and an older JSON
 * format, record database backup and restore, and values returned by dialogs as a Bundle. Import
 * branches read the chosen document or file in full and check its app name, plus the settings
 * version for the current format, before any stored state is replaced. A successful import marks
 * the fragment's settings as changed and closes it with a result; exports and failures only show a
 * toast. Any exception that escapes a branch is rethrown unchanged through sneakyThrow.
 */
package app.player2;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.auth.g_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.util.List;

import androidx.documentfile.provider.DocumentFile;
import app.util.AppUtils;
import app.dialog.SettingsManager;
import app.explorer.FavoritesRoot;
import com.google.gson.Gson;
import app.handlers.ComponentDelegate;
import history.HistoryDatabase;
import com.google.gson.stream.JsonWriter;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.functions.Function1;
import checks.Check;
import kotlin.jvm.internal.Lambda;
import app.kotlin.misc.UnitValue;
import kotlin.text.Charsets;
import text.StringExtensions;
import app.overlay.AppHelper;
import app.player.PlaybackHelper;
import app.player.TaskMediaPlayer;
import jp.gr.java_conf.dbit.service.AppService;
import jp.gr.java_conf.dbit.struct.ExportStruct;
import jp.gr.java_conf.dbit.struct.ExportStruct1xx;
import jp.gr.java_conf.dbit.struct.FavoriteInfo;
import jp.gr.java_conf.dbit.struct.GestureSetting;
import jp.gr.java_conf.dbit.struct.GestureSettingHelper;
import jp.gr.java_conf.dbit.struct.HistoryObject1xx;
import jp.gr.java_conf.dbit.struct.PlaylistHistory;
import jp.gr.java_conf.dbit.struct.PlaylistHistoryUtil;
import jp.gr.java_conf.dbit.struct.PlaylistInfo;
import jp.gr.java_conf.dbit.struct.ScaleTableManager;

/* Result callbacks of the player settings screen; the variant selects which one runs. */
public final class BackupLauncherCallback extends Lambda implements Function1 {
    /**
     * Picks the switch branch in invoke and is fixed at construction, so one instance always
     * handles the same kind of result. Values 0 to 8 have their own branches, and any other value
     * reaches the default branch.
     */
    public final int variant;
    /**
     * Screen whose host activity, app name, settings version, fields and helpers the branches read
     * and update.
     */
    public final PlayerSettingsFragment fragment;

    /**
     * Passes 1 to the Kotlin Lambda base as the arity, matching the single argument that invoke
     * takes.
     */
    public BackupLauncherCallback(PlayerSettingsFragment playerSettingsFragment, int i) {
        super(1);
        this.variant = i;
        this.fragment = playerSettingsFragment;
    }

    /**
     * Receives one result: an Intent for variants 0, 1, 2, 3, 6 and 7, and a Bundle for the
     * others, so a result of the wrong kind makes the cast throw. Every branch that finishes
     * returns UnitValue.INSTANCE, and callers get no status beyond the toasts.
     */
    @Override
    public final Object invoke(Object obj) {
        // Wraps every branch so that checked exceptions, such as those from close, can leave a
        // method that declares none.
        try {
            switch (this.variant) {
                // Import of the current backup format. Null data, a missing host activity, a
                // stream that cannot be opened, or any failure before restored is set all end at
                // the failure toast below.
                case 0: {
                    Intent activityResult = (Intent) obj;
                    Check.checkNotNullParameter(activityResult, "it");
                    Uri data = activityResult.getData();
                    PlayerSettingsFragment playerSettingsFragment = this.fragment;
                    if (data != null) {
                        String string = data.toString();
                        Check.checkNotNullExpressionValue(string, "toString(...)");
                        playerSettingsFragment.getClass();
                        List list = AppState.cueList;
                        SettingsManager saveData = AppHelper.getSaveData();
                        Context activity = playerSettingsFragment.getHostActivity();
                        if (activity != null) {
                            InputStream inputStreamOpenInputStream = null;
                            // A content URI is opened through the content resolver; any other
                            // string is opened as a plain file path.
                            if (StringExtensions.startsWith(string, "content://")) {
                                Uri uri = Uri.parse(string);
                                try {
                                    DocumentFile documentInfoR = DocumentFile.fromSingleUri(activity, uri);
                                    ContentResolver contentResolver = activity.getContentResolver();
                                    Check.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
                                    // The DocumentFile wraps the URI and its getUri supplies the
                                    // URI that is opened. An open failure is only logged and
                                    // leaves the stream null, which skips the restore.
                                    inputStreamOpenInputStream = contentResolver.openInputStream(documentInfoR.getUri());
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    inputStreamOpenInputStream = new FileInputStream(new File(string));
                                } catch (FileNotFoundException e2) {
                                    e2.printStackTrace();
                                }
                            }
                            if (inputStreamOpenInputStream != null) {
                                boolean restored = false;
                                try {
                                    // Reads the whole input first and closes it at once. Nulling
                                    // the variable stops the finally block from closing it a
                                    // second time.
                                    byte[] bArr = ByteStreamsKt.readBytes(inputStreamOpenInputStream);
                                    inputStreamOpenInputStream.close();
                                    inputStreamOpenInputStream = null;
                                    // Decoded as UTF-8, the same charset that the export in
                                    // variant 1 writes with.
                                    String str = new String(bArr, Charsets.UTF_8);
                                    List list2 = AppState.cueList;
                                    Object objFromJson = AppHelper.gson().fromJson(str, ExportStruct.type);
                                    Check.checkNotNullExpressionValue(objFromJson, "fromJson(...)");
                                    ExportStruct exportStructFromJson = (ExportStruct) objFromJson;
                                    String str2;
                                    // Header check before anything is touched: a missing version
                                    // or name, or a name other than this app's, throws to the
                                    // outer catch. For example, a file with the right name but a
                                    // different settings version fails the next check, so nothing
                                    // is restored and the failure toast is shown.
                                    if (exportStructFromJson.version == null || (str2 = exportStructFromJson.name) == null
                                            || !str2.equals(playerSettingsFragment.appName)) {
                                        throw new Exception();
                                    }
                                    if (!exportStructFromJson.version.equals(playerSettingsFragment.settingsVersion)) {
                                        throw new Exception();
                                    }
                                    // Each part is restored in its own try, in this order, so a
                                    // bad or missing part is skipped silently and the rest still
                                    // load.
                                    try {
                                        saveData.loadFromMap(exportStructFromJson.setting);
                                    } catch (Exception e5) {
                                    }
                                    try {
                                        List list3 = TaskMediaPlayer.playlists;
                                        PlaylistInfo playlist = exportStructFromJson.playlistInfo;
                                        Check.checkNotNullExpressionValue(playlist, "playlistInfo");
                                        PlaybackHelper.getPlaylistStore().setPlaylist(playlist);
                                    } catch (Exception e6) {
                                    }
                                    try {
                                        // The imported favorites replace the current store's
                                        // target before saveFavorites is called.
                                        ComponentDelegate componentDelegate = FavoritesRoot.favoriteStore;
                                        ComponentDelegate componentDelegate2 = FavoritesRoot.current();
                                        FavoriteInfo favoriteInfo = exportStructFromJson.favoriteInfo;
                                        Check.checkNotNullExpressionValue(favoriteInfo, "favoriteInfo");
                                        componentDelegate2.target = favoriteInfo;
                                        componentDelegate2.saveFavorites();
                                    } catch (Exception e7) {
                                    }
                                    try {
                                        PlaylistHistoryUtil companion = PlaylistHistory.Companion;
                                        PlaylistHistory playlistHistory = exportStructFromJson.playlistHistory;
                                        Check.checkNotNullExpressionValue(playlistHistory, "playlistHistory");
                                        companion.getClass();
                                        Check.checkNotNullParameter(playlistHistory, "obj");
                                        // The imported history is set as the static instance
                                        // before saveHistory, which takes no argument, is called.
                                        PlaylistHistory.instance = playlistHistory;
                                        PlaylistHistoryUtil.saveHistory();
                                    } catch (Exception e8) {
                                    }
                                    try {
                                        ScaleTableManager.setInstance(exportStructFromJson.scaleTable);
                                    } catch (Exception e9) {
                                    }
                                    try {
                                        GestureSettingHelper companion2 = GestureSetting.Companion;
                                        GestureSetting gestureSetting = exportStructFromJson.gestureSetting;
                                        Check.checkNotNullExpressionValue(gestureSetting, "gestureSetting");
                                        companion2.getClass();
                                        GestureSettingHelper.saveSetting(gestureSetting);
                                    } catch (Exception e10) {
                                    }
                                    // Reached once the header checks pass, even if every part
                                    // above failed and was skipped.
                                    restored = true;
                                } catch (Exception e3) {
                                    e3.printStackTrace();
                                } finally {
                                    if (inputStreamOpenInputStream != null) {
                                        inputStreamOpenInputStream.close();
                                    }
                                }
                                // Success marks the settings as changed, closes the screen with a
                                // result and returns early, which skips the failure toast.
                                if (restored) {
                                    playerSettingsFragment.showToast(2131821151);
                                    playerSettingsFragment.settingsChanged = true;
                                    playerSettingsFragment.closeWithResult();
                                    return UnitValue.INSTANCE;
                                }
                            }
                        }
                    }
                    playerSettingsFragment.showToast(2131821150);
                    return UnitValue.INSTANCE;
                }
                // Export in the current format. Nothing is shown when the result has no data,
                // there is no host activity, or no stream could be opened.
                case 1: {
                    Intent activityResult2 = (Intent) obj;
                    Check.checkNotNullParameter(activityResult2, "it");
                    Uri data2 = activityResult2.getData();
                    if (data2 != null) {
                        String string2 = data2.toString();
                        Check.checkNotNullExpressionValue(string2, "toString(...)");
                        PlayerSettingsFragment playerSettingsFragment2 = this.fragment;
                        Context activity2 = playerSettingsFragment2.getHostActivity();
                        if (activity2 != null) {
                            OutputStream outputStreamOpenOutputStream = null;
                            // Same choice between a content URI and a file path as the import. The
                            // content branch resolves the document with the app context and opens
                            // it with the activity's resolver.
                            if (StringExtensions.startsWith(string2, "content://")) {
                                Uri uri2 = Uri.parse(string2);
                                try {
                                    DocumentFile documentInfoR2 = DocumentFile.fromSingleUri(playerSettingsFragment2.requireAppContext(), uri2);
                                    ContentResolver contentResolver2 = activity2.getContentResolver();
                                    Check.checkNotNullExpressionValue(contentResolver2, "getContentResolver(...)");
                                    outputStreamOpenOutputStream = contentResolver2.openOutputStream(documentInfoR2.getUri());
                                } catch (FileNotFoundException e11) {
                                    e11.printStackTrace();
                                }
                            } else {
                                try {
                                    outputStreamOpenOutputStream = new FileOutputStream(new File(string2));
                                } catch (IOException e12) {
                                    e12.printStackTrace();
                                }
                            }
                            if (outputStreamOpenOutputStream != null) {
                                // UTF-8 is named explicitly, so the file matches the UTF-8 decode
                                // in variant 0.
                                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStreamOpenOutputStream, "UTF-8");
                                List list4 = AppState.cueList;
                                Gson jsonCodecGson = AppHelper.gson();
                                SettingsManager saveData2 = AppHelper.getSaveData();
                                int saved;
                                try {
                                    JsonWriter jsonWriter2 = new JsonWriter(outputStreamWriter);
                                    // The name and settings version stamped here are exactly what
                                    // variant 0 compares, so a backup reads back only under the
                                    // same app name and settings version.
                                    ExportStruct exportStruct = new ExportStruct();
                                    exportStruct.name = playerSettingsFragment2.appName;
                                    exportStruct.version = playerSettingsFragment2.settingsVersion;
                                    // Collects the settings, playlist, favorites, playlist
                                    // history, scale table and gesture settings: the same parts
                                    // that variant 0 restores.
                                    exportStruct.setting = saveData2.toMap();
                                    List list5 = TaskMediaPlayer.playlists;
                                    exportStruct.playlistInfo = PlaybackHelper.getPlaylistStore().getPlaylist();
                                    ComponentDelegate componentDelegate3 = FavoritesRoot.favoriteStore;
                                    exportStruct.favoriteInfo = FavoritesRoot.current().getFavoriteInfo();
                                    PlaylistHistoryUtil companion3 = PlaylistHistory.Companion;
                                    companion3.getClass();
                                    exportStruct.playlistHistory = PlaylistHistoryUtil.getHistory();
                                    exportStruct.scaleTable = ScaleTableManager.getInstance();
                                    GestureSetting.Companion.getClass();
                                    exportStruct.gestureSetting = GestureSettingHelper.loadSetting();
                                    PlaylistInfo playlist2 = exportStruct.playlistInfo;
                                    playlist2.getList().isEmpty();
                                    Check.checkNotNullParameter("バックアップ出力：プレイリストヒストリー数:" + exportStruct.playlistHistory.getList().size(), "text");
                                    // A failure while gathering or writing sets saved to 0, which
                                    // selects the failure toast; a saved value of 1 selects the
                                    // success toast.
                                    jsonCodecGson.toJson(exportStruct, ExportStruct.type, jsonWriter2);
                                    jsonWriter2.close();
                                    saved = 1;
                                } catch (Exception e13) {
                                    e13.printStackTrace();
                                    saved = 0;
                                }
                                // The writer and stream are closed after the catch, outside any
                                // try. An exception from either close therefore leaves invoke
                                // through the rethrow, and no toast is shown.
                                outputStreamWriter.close();
                                outputStreamOpenOutputStream.close();
                                playerSettingsFragment2.showToast(saved != 0 ? 2131821159 : 2131821158);
                            }
                        }
                    }
                    return UnitValue.INSTANCE;
                }
                // Export in the older 1xx format, which the fragment builds. The result URI is
                // used directly as a document, with no file-path fallback.
                case 2: {
                    Intent activityResult3 = (Intent) obj;
                    Check.checkNotNullParameter(activityResult3, "it");
                    Uri data3 = activityResult3.getData();
                    if (data3 != null) {
                        PlayerSettingsFragment playerSettingsFragment3 = this.fragment;
                        Context activity3 = playerSettingsFragment3.getHostActivity();
                        if (activity3 != null) {
                            OutputStream outputStreamOpenOutputStream2 = null;
                            boolean written = false;
                            try {
                                // The export object is built before the document is opened, so a
                                // failure while building leaves no stream to close.
                                ExportStruct1xx exportStruct1xxBuildExportStruct = playerSettingsFragment3.buildExportStruct();
                                DocumentFile documentInfoR3 = DocumentFile.fromSingleUri(activity3, data3);
                                ContentResolver contentResolver3 = activity3.getContentResolver();
                                Check.checkNotNullExpressionValue(contentResolver3, "getContentResolver(...)");
                                outputStreamOpenOutputStream2 = contentResolver3.openOutputStream(documentInfoR3.getUri());
                                // A null stream is turned into an exception, so it ends at the
                                // failure toast like any other error.
                                if (outputStreamOpenOutputStream2 == null) {
                                    throw new Exception("openOutputStream error");
                                }
                                // No charset is given, so the platform default is used, which is
                                // UTF-8 on Android.
                                OutputStreamWriter outputStreamWriter2 = new OutputStreamWriter(outputStreamOpenOutputStream2);
                                JsonWriter jsonWriter3 = new JsonWriter(outputStreamWriter2);
                                List list6 = AppState.cueList;
                                AppHelper.gson().toJson(exportStruct1xxBuildExportStruct, ExportStruct1xx.objectType, jsonWriter3);
                                jsonWriter3.close();
                                written = true;
                            } catch (Exception e14) {
                                e14.printStackTrace();
                            } finally {
                                // Closes the raw stream whether or not writing succeeded. After a
                                // success, closing the JSON writer has already closed it through
                                // the wrapped writer.
                                if (outputStreamOpenOutputStream2 != null) {
                                    outputStreamOpenOutputStream2.close();
                                }
                            }
                            // The toast reflects written, which is set only after the JSON writer
                            // closed without error.
                            playerSettingsFragment3.showToast(written ? 2131821159 : 2131821158);
                        }
                    }
                    return UnitValue.INSTANCE;
                }
                // Import of the older 1xx format. Unlike variant 0, a result with no data returns
                // without any toast; every other failure reaches the failure toast below.
                case 3: {
                    Intent activityResult4 = (Intent) obj;
                    Check.checkNotNullParameter(activityResult4, "it");
                    Uri data4 = activityResult4.getData();
                    if (data4 != null) {
                        PlayerSettingsFragment playerSettingsFragment4 = this.fragment;
                        String string3 = data4.toString();
                        Check.checkNotNullExpressionValue(string3, "toString(...)");
                        playerSettingsFragment4.getClass();
                        List list7 = AppState.cueList;
                        SettingsManager saveData3 = AppHelper.getSaveData();
                        Context activity4 = playerSettingsFragment4.getHostActivity();
                        if (activity4 != null) {
                            InputStream inputStreamOpenInputStream2 = null;
                            if (StringExtensions.startsWith(string3, "content://")) {
                                Uri uri3 = Uri.parse(string3);
                                try {
                                    DocumentFile documentInfoR4 = DocumentFile.fromSingleUri(activity4, uri3);
                                    ContentResolver contentResolver4 = activity4.getContentResolver();
                                    Check.checkNotNullExpressionValue(contentResolver4, "getContentResolver(...)");
                                    inputStreamOpenInputStream2 = contentResolver4.openInputStream(documentInfoR4.getUri());
                                } catch (FileNotFoundException e15) {
                                    e15.printStackTrace();
                                }
                            } else {
                                try {
                                    inputStreamOpenInputStream2 = new FileInputStream(new File(string3));
                                } catch (FileNotFoundException e16) {
                                    e16.printStackTrace();
                                }
                            }
                            if (inputStreamOpenInputStream2 != null) {
                                boolean restored = false;
                                try {
                                    byte[] bArr2 = ByteStreamsKt.readBytes(inputStreamOpenInputStream2);
                                    inputStreamOpenInputStream2.close();
                                    inputStreamOpenInputStream2 = null;
                                    String str3 = new String(bArr2, Charsets.UTF_8);
                                    List list8 = AppState.cueList;
                                    Object objFromJson2 = AppHelper.gson().fromJson(str3, ExportStruct1xx.objectType);
                                    Check.checkNotNullExpressionValue(objFromJson2, "fromJson(...)");
                                    ExportStruct1xx exportStruct1xx = (ExportStruct1xx) objFromJson2;
                                    String str4 = exportStruct1xx.name;
                                    // For this format only the app name is checked here; the
                                    // version is tested next.
                                    if (str4 == null || !str4.equals(playerSettingsFragment4.appName)) {
                                        throw new Exception();
                                    }
                                    // Only version 1 exports can be restored
                                    if (exportStruct1xx.version == 1) {
                                        // Any version other than 1 leaves restored false without
                                        // throwing, so nothing changes and the failure toast
                                        // appears. Within version 1, an empty history list keeps
                                        // the existing history, and a non-empty one replaces it
                                        // completely.
                                        if (exportStruct1xx.history.list.size() > 0) {
                                            // The table rows and the in-memory cache are cleared
                                            // together while the PlaybackHelper lock is held. The
                                            // imported entries are added after the lock is
                                            // released.
                                            synchronized (PlaybackHelper.INSTANCE) {
                                                HistoryDatabase historyDatabase = HistoryDatabase.instance;
                                                if (historyDatabase != null) {
                                                    SQLiteDatabase sQLiteDatabase = historyDatabase.database;
                                                    if (sQLiteDatabase != null) {
                                                        sQLiteDatabase.delete("rplayer_history", null, null);
                                                    }
                                                    historyDatabase.cache.clear();
                                                }
                                            }
                                            HistoryDatabase historyDatabase2 = HistoryDatabase.instance;
                                            for (HistoryObject1xx next : exportStruct1xx.history.list) {
                                                // Each saved entry becomes a CueTrack first, and its
                                                // fields feed addEntry. With no database instance,
                                                // the entries are skipped.
                                                CueTrack cueTrack = new CueTrack(next.path, next.modified_date, next.position, next.duration, next.cuelist);
                                                if (historyDatabase2 != null) {
                                                    historyDatabase2.addEntry(cueTrack.url, cueTrack.duration, cueTrack.startMs, cueTrack.endMs, cueTrack.cues);
                                                }
                                            }
                                        }
                                        // Favorites follow the same rule: an empty list keeps the
                                        // current ones, while a non-empty list clears them, sets
                                        // the imported ones and saves.
                                        if (exportStruct1xx.favorites.size() > 0) {
                                            ComponentDelegate componentDelegate4 = FavoritesRoot.favoriteStore;
                                            ComponentDelegate componentDelegate5 = FavoritesRoot.current();
                                            componentDelegate5.clearFavorites();
                                            List<String> list9 = exportStruct1xx.favorites;
                                            Check.checkNotNullExpressionValue(list9, "favorites");
                                            componentDelegate5.setFavorites(list9);
                                            componentDelegate5.saveFavorites();
                                        }
                                        // Settings load last, after history and favorites. An
                                        // exception anywhere above jumps to the catch with
                                        // restored still false, even when earlier parts were
                                        // already written.
                                        saveData3.loadJson(exportStruct1xx.setting);
                                        restored = true;
                                    }
                                } catch (Exception e17) {
                                    e17.printStackTrace();
                                } finally {
                                    if (inputStreamOpenInputStream2 != null) {
                                        inputStreamOpenInputStream2.close();
                                    }
                                }
                                // Same success path as variant 0: mark the settings as changed,
                                // close with a result and skip the failure toast.
                                if (restored) {
                                    playerSettingsFragment4.showToast(2131821151);
                                    playerSettingsFragment4.settingsChanged = true;
                                    playerSettingsFragment4.closeWithResult();
                                    return UnitValue.INSTANCE;
                                }
                            }
                        }
                        playerSettingsFragment4.showToast(2131821150);
                        playerSettingsFragment4.getClass();
                    }
                    return UnitValue.INSTANCE;
                }
                // Bundle result: missing keys fall back to false for both flags, 120 for num and 0
                // for type.
                case 4: {
                    Bundle result = (Bundle) obj;
                    Check.checkNotNullParameter(result, "it");
                    boolean z = result.getBoolean("enable", false);
                    PlayerSettingsFragment playerSettingsFragment5 = this.fragment;
                    playerSettingsFragment5.chapterAutoSkip = z;
                    playerSettingsFragment5.cueAutoSkipSe = result.getBoolean("sound_effect", false);
                    playerSettingsFragment5.cueAutoSkipSeconds = result.getInt("num", 120);
                    playerSettingsFragment5.gainMode = result.getInt("type", 0);
                    List list10 = AppState.cueList;
                    SettingsManager saveData4 = AppHelper.getSaveData();
                    // The seconds value and both flags are saved, but gainMode is kept only on the
                    // fragment. setInt takes the value first, while setBooleanChanged takes the
                    // key first.
                    saveData4.setInt(playerSettingsFragment5.cueAutoSkipSeconds, "cue_auto_skip_sec");
                    saveData4.setBooleanChanged("chapter_autoskip", playerSettingsFragment5.chapterAutoSkip);
                    saveData4.setBooleanChanged("cue_auto_skip_se", playerSettingsFragment5.cueAutoSkipSe);
                    playerSettingsFragment5.updateSilentSkipText();
                    WeakReference reference = AppService.instanceRef;
                    // Announces the change with a broadcast of this action once the label text is
                    // refreshed.
                    AppUtils.broadcastAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_CHAPTER_SETTING_UPDATE");
                    return UnitValue.INSTANCE;
                }
                // Only refreshes the replay gain text.
                case 5: {
                    Bundle result4 = (Bundle) obj;
                    this.fragment.updateReplayGainText();
                    return UnitValue.INSTANCE;
                }
                // Restores the record database from a document URI. It needs both a host activity
                // and an application context; without either, nothing happens and no toast
                // appears.
                case 6: {
                    Intent activityResult5 = (Intent) obj;
                    Check.checkNotNullParameter(activityResult5, "it");
                    Uri data5 = activityResult5.getData();
                    if (data5 != null) {
                        PlayerSettingsFragment playerSettingsFragment7 = this.fragment;
                        FragmentActivity activity5 = playerSettingsFragment7.getHostActivity();
                        if (activity5 != null) {
                            Context appContext = playerSettingsFragment7.getAppContext();
                            if (appContext != null) {
                                InputStream inputStreamOpenInputStream3 = null;
                                boolean restored = false;
                                try {
                                    DocumentFile documentInfoR5 = DocumentFile.fromSingleUri(appContext, data5);
                                    ContentResolver contentResolver5 = activity5.getContentResolver();
                                    Check.checkNotNullExpressionValue(contentResolver5, "getContentResolver(...)");
                                    inputStreamOpenInputStream3 = contentResolver5.openInputStream(documentInfoR5.getUri());
                                    // A null stream becomes an exception, so it ends at the
                                    // failure toast.
                                    if (inputStreamOpenInputStream3 == null) {
                                        throw new Exception("openOutputStream error");
                                    }
                                    // The helper's return value alone decides success; an
                                    // exception from it is logged and counts as a failure.
                                    restored = app.widget.util.AppHelper.restoreRecordDatabase(activity5, inputStreamOpenInputStream3);
                                } catch (Exception e18) {
                                    e18.printStackTrace();
                                } finally {
                                    // The input stream is closed here on every path where it was
                                    // opened.
                                    if (inputStreamOpenInputStream3 != null) {
                                        inputStreamOpenInputStream3.close();
                                    }
                                }
                                // Unlike the imports above, the toast is shown before the success
                                // handling, and the screen closes only when the restore succeeded.
                                playerSettingsFragment7.showToast(restored ? 2131821151 : 2131821150);
                                if (restored) {
                                    playerSettingsFragment7.settingsChanged = true;
                                    playerSettingsFragment7.closeWithResult();
                                }
                            }
                        }
                    }
                    return UnitValue.INSTANCE;
                }
                // Backs up the record database to a document URI. A result with no data, or no
                // host activity, returns without a toast.
                case 7: {
                    Intent activityResult6 = (Intent) obj;
                    Check.checkNotNullParameter(activityResult6, "it");
                    Uri data6 = activityResult6.getData();
                    if (data6 != null) {
                        PlayerSettingsFragment playerSettingsFragment8 = this.fragment;
                        FragmentActivity activity6 = playerSettingsFragment8.getHostActivity();
                        if (activity6 != null) {
                            boolean backedUp = false;
                            try {
                                // A read or write error shows the failure toast. Any other
                                // exception leaves invoke through the rethrow, with no toast shown.
                                DocumentFile documentInfoR6 = DocumentFile.fromSingleUri(activity6, data6);
                                ContentResolver contentResolver6 = activity6.getContentResolver();
                                Check.checkNotNullExpressionValue(contentResolver6, "getContentResolver(...)");
                                OutputStream outputStreamOpenOutputStream3 = contentResolver6.openOutputStream(documentInfoR6.getUri());
                                if (outputStreamOpenOutputStream3 == null) {
                                    throw new Exception("openOutputStream error");
                                }
                                // The helper's boolean picks the toast. The stream is closed only
                                // after the helper returns, not in a finally block.
                                backedUp = app.widget.util.AppHelper.backupRecordDatabase(activity6, outputStreamOpenOutputStream3);
                                outputStreamOpenOutputStream3.close();
                            } catch (IOException e19) {
                                e19.printStackTrace();
                            }
                            playerSettingsFragment8.showToast(backedUp ? 2131821159 : 2131821158);
                        }
                    }
                    return UnitValue.INSTANCE;
                }
                // Each value defaults to the fragment's current one, so a missing key leaves that
                // value unchanged. For example, a Bundle holding only threshold 0.5 sets the
                // threshold and keeps the old duration.
                case 8: {
                    Bundle result2 = (Bundle) obj;
                    Check.checkNotNullParameter(result2, "it");
                    PlayerSettingsFragment playerSettingsFragment9 = this.fragment;
                    playerSettingsFragment9.silentThreshold = result2.getFloat("threshold", playerSettingsFragment9.silentThreshold);
                    playerSettingsFragment9.silentDuration = result2.getFloat("duration", playerSettingsFragment9.silentDuration);
                    playerSettingsFragment9.updateSilentSearchLabels();
                    return UnitValue.INSTANCE;
                }
                // Reached for every variant other than 0 to 8. Applies the same keep-if-missing
                // rule to the silent skip threshold and duration, then refreshes their labels.
                default: {
                    Bundle result3 = (Bundle) obj;
                    Check.checkNotNullParameter(result3, "it");
                    PlayerSettingsFragment playerSettingsFragment10 = this.fragment;
                    playerSettingsFragment10.silentSkipThreshold = result3.getFloat("threshold", playerSettingsFragment10.silentSkipThreshold);
                    playerSettingsFragment10.silentSkipDuration = result3.getFloat("duration", playerSettingsFragment10.silentSkipDuration);
                    playerSettingsFragment10.updateSilentSkipLabels();
                    return UnitValue.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and never checked, so the original Throwable is thrown as is.
        // The RuntimeException return type only lets the caller write throw in front of the call.
        throw (T) thrown;
    }
}
