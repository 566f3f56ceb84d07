/*
 * Root entry of the favorites listing: getChildren rebuilds its children on each call from the
 * path strings in the shared favorites store, and its name, subtitle and icon come from app
 * resources when a context is still reachable. The path and date are fixed values, not read from
 * any file.
 */
package app.explorer;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.gms.internal.auth.m_2;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;

import app.handlers.ComponentDelegate;
import androidx.core.content.ContextCompat;

public final class FavoritesRoot extends MediaItem {
    public static ComponentDelegate favoriteStore = new ComponentDelegate(9);

    /** The lock the favorites store's methods hold while they read or change the list. */
    public static final Object lock = MediaStoreHelper.INSTANCE;

    /** The favorites store. */
    public static ComponentDelegate current() {
        return favoriteStore;
    }

    /**
     * If the context reference is missing or cleared, path, subtitle and icon stay unset.
     */
    public FavoritesRoot() {
        Reference ref = MediaItem.contextRef;
        Context context;
        if (ref != null) {
            context = (Context) ref.get();
        } else {
            context = null;
        }
        if (context != null) {
            String string = context.getString(2131820724);
            this.path = string;
            this.artist = context.getString(2131820725);
            this.icon = ContextCompat.getDrawable(context, 2131165411);
        }
    }

    @Override // app.explorer.MediaItem
    public final List<MediaItem> getChildren() {
        ArrayList<MediaItem> result = new ArrayList<>();
        ComponentDelegate delegate = favoriteStore;
        List<String> favorites;
        // The list is copied under the lock, so the children are built outside it from a copy that
        // another thread's change does not touch.
        synchronized (MediaStoreHelper.INSTANCE) {
            favorites = new ArrayList<>(delegate.getFavoriteInfo().getList());
        }

        // Each stored path becomes one child, in stored order, and is reset before it is returned;
        // a path stored twice gives two children.
        for (String next : favorites) {
            MediaItem createFileForPath = m_2.v(next);
            createFileForPath.reset();
            result.add(createFileForPath);
        }
        return result;
    }

    @Override // app.explorer.MediaItem
    public final String getFilePath() {
        // Constant, so every instance reports the same path.
        return "favorite://";
    }

    @Override // app.explorer.MediaItem
    public final Long getDateModified() {
        return 0L;
    }

    @Override // app.explorer.MediaItem
    public final Drawable defaultIcon() {
        Reference ref = MediaItem.contextRef;
        Context context;
        if (ref != null) {
            context = (Context) ref.get();
        } else {
            context = null;
        }
        // Null once the context is gone; otherwise the same drawable the constructor sets.
        if (context == null) {
            return null;
        }
        return ContextCompat.getDrawable(context, 2131165411);
    }
}
