/*
 * Builds a track entry from a path, a length, start and end times in whole seconds, and cue times
 * given as comma-separated seconds. Times are stored in milliseconds and cues as JSON, and a cloud
 * path is replaced by its local path.
 */
package app.player2;

import android.content.Intent;

import java.util.ArrayList;

import jp.gr.java_conf.dbit.struct.CueObject;
import app.explorer.CloudHelper;
import app.explorer.DriveFile;
import app.overlay.AppHelper;

public final class CueTrack {
    public final long duration;
    public final long endMs;
    public final long startMs;
    public String url;
    public String cues;

    public CueTrack(String str, long j, int i, int i2, String str2) {
        this.url = str;
        Intent intent = DriveFile.pendingRecoveryIntent;
        if (CloudHelper.isCloudPath(str)) {
            this.url = new DriveFile(str).buildLocalPath();
        }
        this.duration = j;
        // Widening to long before multiplying keeps large second counts from overflowing int; 90 s
        // gives 90000.
        this.startMs = ((long) i) * 1000;
        this.endMs = ((long) i2) * 1000;
        this.cues = "";
        if (str2 != null && !str2.isEmpty()) {
            ArrayList arrayList = new ArrayList();
            try {
                // For "5,12" this yields CueObjects at 5000 and 12000 ms, serialized to JSON. Any
                // piece that parseInt rejects, such as an empty piece or one with spaces, lands in
                // the catch and leaves cues empty.
                String[] split = str2.split(",");
                for (String str3 : split) {
                    arrayList.add(new CueObject(Integer.parseInt(str3) * 1000, ""));
                }
                ArrayList arrayList2 = AppState.cueList;
                this.cues = AppHelper.gson().toJson(arrayList);
            } catch (Exception unused) {
            }
        }
    }
}
