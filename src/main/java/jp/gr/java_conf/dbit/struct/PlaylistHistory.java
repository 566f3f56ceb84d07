/*
 * Holds a list of PlaylistInfo entries; type and filename give the Gson Type and the file name
 * playlisthistory.json.
 */
package jp.gr.java_conf.dbit.struct;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class PlaylistHistory {

    public final List<PlaylistInfo> getList() {
        return this.list;
    }

    public final void setList(List<PlaylistInfo> list) {
        this.list = list;
    }

    private List<PlaylistInfo> list = new ArrayList<>();

    /**
     * Each entry's remove also moves that entry's current index back, so dropping one path can
     * shift the current item in several playlists.
     */
    public final void remove(String path) {
        for (PlaylistInfo item : this.list) {
            item.remove(path);
        }

    }

    public static PlaylistHistory instance;

    public static final PlaylistHistoryUtil Companion = new PlaylistHistoryUtil();
    public static final Type type = (new TypeToken<PlaylistHistory>() {
    }).getType();
    public static String filename = "playlisthistory.json";
}
