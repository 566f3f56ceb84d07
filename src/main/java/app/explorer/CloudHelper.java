package app.explorer;

import android.accounts.Account;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.internal.auth.m_2;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.player.PlaybackHelper;
import app.widget.util.AppHelper;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import history.HistoryDatabase;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import text.StringExtensions;
import com.google.api.client.http.javanet.NetHttpTransport;
import signin.StandInCredential;

public abstract class CloudHelper {
    public static String buildCloudUri(String account, String rawFolderPath, String fileName, String fileId) {
        String uri = "cloud://";
        if (account == null) {
            return "cloud://";
        }
        try {
            uri = "cloud://" + URLEncoder.encode(account, "UTF-8");
            uri = uri + "/" + URLEncoder.encode(rawFolderPath, "UTF-8");
            uri = uri + "/" + URLEncoder.encode(fileName, "UTF-8");
            uri = uri + "/" + URLEncoder.encode(fileId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return uri;
    }

    /** The cloud path of a file given as its folder (root), account, name and file id. */
    public static String buildPath(String root, String account, String path, String fileId) {
        // Nulls become empty strings before encoding; the argument order differs from
        // buildCloudUri, which takes the account first.
        return buildCloudUri(account, root == null ? "" : root, path == null ? "" : path, fileId == null ? "" : fileId);
    }

    /**
     * The root URL of the drive's file service: the setting "drive_root_url" (e.g. a server on this
     * machine), else Google's.
     */
    public static String driveRootUrl() {
        return app.overlay.AppHelper.getPrefString("drive_root_url", Drive.DEFAULT_ROOT_URL);
    }

    public static boolean isCloudPath(String path) {
        String candidate = path;
        return candidate != null ? StringExtensions.startsWith(candidate, "cloud://") : false;
    }

    /**
     * The credential is created once and kept; every successful call then selects the account,
     * rebuilds driveService against driveRootUrl and records the account in lastAccount. Without
     * an application context it returns early and leaves all three fields as they were.
     */
    public static void initCloudService(String account) {
        m_2.r("CLOUD:cloud_service_init:".concat(account));
        try {
            if (DriveFile.sharedLoader == null) {
                Context appContext = m_2.n();
                if (appContext == null) {
                    return;
                }
                DriveFile.sharedLoader = GoogleAccountCredential.usingOAuth2(appContext, AppHelper.toSingletonList("https://www.googleapis.com/auth/drive"));
                // With the drive on another server (a replacement on this machine) the token comes
                // from the sign-in stand-in, never from Google.
                if (!Drive.DEFAULT_ROOT_URL.equals(driveRootUrl())) {
                    DriveFile.sharedLoader = new StandInCredential(appContext, AppHelper.toSingletonList("https://www.googleapis.com/auth/drive"));
                }
            }
            Context appContext2 = m_2.n();
            if (appContext2 == null) {
                return;
            }
            GoogleAccountCredential loader = DriveFile.sharedLoader;
            if (loader != null) {
                Account acquired = new Account(account, "com.google");
                loader.setSelectedAccount(acquired);
            }

            Drive.Builder createNew = new Drive.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), DriveFile.sharedLoader);
            createNew.setRootUrl(driveRootUrl());
            createNew.setApplicationName(appContext2.getString(2131820583));
            DriveFile.driveService = createNew.build();
            DriveFile.lastAccount = account;
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing lastAccount makes isCurrentAccount report false afterwards, while
            // driveService keeps whatever client it held before.
            DriveFile.lastAccount = null;
            WeakReference cacheRef = MediaItem.contextRef;
        }
    }

    /**
     * True only when a client exists and was built for exactly this account; every other case is
     * logged with both values and gives false.
     */
    public static boolean isCurrentAccount(String account) {
        if (DriveFile.driveService != null) {
            String lastAccount = DriveFile.lastAccount;
            if (lastAccount != null) {
                return lastAccount.equals(account);
            }
        }
        WeakReference cacheRef = MediaItem.contextRef;
        Drive service = DriveFile.driveService;
        String currentUser = DriveFile.lastAccount;
        String message = "cloudServiceIsActive:failed:cloudServiceObj=" + service + ",cloudCurrentUser=" + currentUser;
        m_2.r(message);
        return false;
    }

    /**
     * The map's lists are consumed: each non-empty group ends cleared, its files split between
     * success and failed, unless an authorization error that needs the user stops the whole loop.
     */
    public static void trashGroups(LinkedHashMap<String, List<DriveFile>> map, ArrayList<DriveFile> success, ArrayList<DriveFile> failed) throws UserRecoverableAuthIOException {
        for (Map.Entry<String, List<DriveFile>> entry : map.entrySet()) {
            List<DriveFile> files = entry.getValue();
            if (!files.isEmpty()) {
                try {
                    CloudHelper.initCloudService(entry.getKey());
                    Drive drive = DriveFile.driveService;
                    Drive.Files driveFiles;
                    if (drive != null && CloudHelper.isCurrentAccount(entry.getKey())) {
                        driveFiles = drive.files();
                    } else {
                        driveFiles = null;
                    }
                    // Setup failed or the client belongs to another account, so none of the
                    // group's files is tried.
                    if (driveFiles == null) {
                        failed.addAll(files);
                    } else {
                        File fileMetadata = new File();
                        // One metadata object with only the trashed flag set is reused for every
                        // update in the group.
                        fileMetadata.setTrashed(Boolean.TRUE);
                        List<DriveFile> trashed = new ArrayList<>();
                        for (DriveFile driveFile : files) {
                            try {
                                driveFiles.update(driveFile.fileId, fileMetadata).execute();
                                trashed.add(driveFile);
                                String filePath = driveFile.getFilePath();
                                // History is removed under the PlaybackHelper lock: first the
                                // history object's own entry for the path, then the
                                // rplayer_history row with that path.
                                synchronized (PlaybackHelper.INSTANCE) {
                                    HistoryDatabase historyDatabase = HistoryDatabase.instance;
                                    if (historyDatabase != null) {
                                        historyDatabase.removeEntry(filePath);
                                        SQLiteDatabase database = (SQLiteDatabase) historyDatabase.database;
                                        if (database != null) {
                                            database.delete("rplayer_history", "path=?", new String[]{filePath});
                                        }
                                    }
                                }
                            } catch (GoogleJsonResponseException e) {
                                // the file is reported as failed after the loop
                            }
                        }
                        // Example: three files, two trashed and one rejected by the server, add
                        // two to success and one to failed.
                        success.addAll(trashed);
                        files.removeAll(trashed);
                        failed.addAll(files);
                    }
                    files.clear();
                } catch (Exception e) {
                    // Rethrowing ends the loop, so the groups after this one are left as they
                    // were.
                    if (e instanceof UserRecoverableAuthIOException) {
                        // A UserRecoverableAuthIOException leaves the group's list neither cleared
                        // nor reported as failed.
                        throw (UserRecoverableAuthIOException) e;
                    }
                    e.printStackTrace();
                    // Any other failure, including one thrown by execute beyond the server errors
                    // caught above, reports the group's whole list as failed.
                    failed.addAll(entry.getValue());
                    entry.getValue().clear();
                }
            }
        }
    }
}
