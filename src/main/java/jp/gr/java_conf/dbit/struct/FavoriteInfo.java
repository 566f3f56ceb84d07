/*
 * Favorites as a list of strings with a version number; type is the Gson Type for the whole
 * object.
 */
package jp.gr.java_conf.dbit.struct;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public final class FavoriteInfo {
    public static final FavoriteInfoCompanion Companion = new FavoriteInfoCompanion();

    private int version;

    /**
     * The list is final and has no setter, so callers change its contents through getList instead
     * of replacing it.
     */
    private final ArrayList<String> list = new ArrayList<>();

    public final ArrayList<String> getList() {
        return this.list;
    }

    public final int getVersion() {
        return this.version;
    }

    public final void setVersion(int version) {
        this.version = version;
    }

    static {
        type = (new TypeToken<FavoriteInfo>() {
        }).getType();
    }

    public static final Type type;
}
