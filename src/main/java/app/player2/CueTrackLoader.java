/*
 * Does the reverse of the cue-track setup. It takes a stored path, an id, start and end times in
 * milliseconds and a JSON cue list, and keeps whole seconds and a comma-separated cue string.
 * Cloud paths are turned into cloud URIs.
 */
package app.player2;

import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import jp.gr.java_conf.dbit.struct.CueObject;
import text.StringExtensions;
import app.explorer.CloudHelper;
import app.explorer.DriveFile;
import app.overlay.AppHelper;

public final class CueTrackLoader {
    public final int endMs;
    public final long id;
    public final int startMs;
    public String url;
    public String cues;

    public CueTrackLoader(String path, long id, long startmsec , long endmsec, String cuespoint) {
        this.url = path;
        Intent intent = DriveFile.pendingRecoveryIntent;
        if (CloudHelper.isCloudPath(path)) {
            DriveFile file = new DriveFile(path);
            String path_ = file.path;
            // The cloud URI is always built from a path that begins with a slash, so "a/b" becomes
            // "/a/b".
            if (!StringExtensions.startsWith(path_, "/")) {
                path_ = "/".concat(path_);
            }
            this.url = CloudHelper.buildCloudUri(file.account, file.fileId, path_, file.getMimeType());
        }
        this.id = id;
        // Integer division truncates, so 90999 ms gives 90 s.
        this.startMs = (int) (startmsec / 1000);
        this.endMs = (int) (endmsec / 1000);
        this.cues = "";
        if (cuespoint != null && !cuespoint.isEmpty()) {
            List list = new ArrayList();
            // JSON that fails to parse, or that parses to null, ends in the catch and leaves cues
            // empty.
            try {
                ArrayList list2 = AppState.cueList;
                list = (List) AppHelper.gson().fromJson(cuespoint, CueObject.typeList);
                List<String> list3 = new ArrayList<>();
                // Starting at -1 lets the first cue through. Later cues are kept only when their
                // second differs from the previous kept one, so 1200, 1900 and 3000 ms give "1,3".
                // Only adjacent repeats are dropped.
                int time = -1;
                for (CueObject object : (List<CueObject>) list) {
                    int time2 = (int) (object.msec / 1000);
                    if (time2 != time) {
                        list3.add(Integer.toString(time2));
                        time = time2;
                    }
                }
                this.cues = TextUtils.join(",", list3);
            } catch (Exception unused) {
            }
        }
    }

    // The entry under the names of the old (1xx) history export: path, change time, position and
    // duration in seconds, and the cue times.
    public final String getPath() {
        return url;
    }

    public final long getModifiedDate() {
        return id;
    }

    public final int getPosition() {
        return startMs;
    }

    public final int getDuration() {
        return endMs;
    }

    public final String getCueList() {
        return cues;
    }
}
