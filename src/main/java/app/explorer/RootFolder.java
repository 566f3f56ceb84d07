/*
 * Top-level folder of the explorer tree. Its label comes from a string resource while a context is
 * reachable, with "root" as the fallback. Its children are a set of entry points built fresh on
 * each call: favorites, one MediaStoreItem per AppState item, a DriveFile when AppState.enabled is
 * set, recent files, and a directory-style SafDocumentFile.
 */
package app.explorer;

import android.content.Context;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;

import app.player2.AppState;
import checks.Check;
import androidx.core.content.ContextCompat;

public final class RootFolder extends MediaItem {
    public static final int ROOT_INDEX = 0;

    public RootFolder() {
        // contextRef may be null or already cleared. Both cases leave context null, so path falls
        // back to "root".
        Reference rawReference = MediaItem.contextRef;
        String s = null;
        Context context;
        if (rawReference != null) {
            context = (Context) rawReference.get();
        } else {
            context = null;
        }
        if (context != null) {
            s = context.getString(2131820583);
        }
        // path holds the localized display label, while getFilePath returns a fixed identifier.
        this.path = (s == null ? "root" : s);
    }

    @Override // app.explorer.MediaItem
    public final List getChildren() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new FavoritesRoot());
        for (MediaItem m : (ArrayList<MediaItem>) AppState.items) {
            // Each AppState item contributes its file path and its path field to a new
            // MediaStoreItem.
            arrayList.add(new MediaStoreItem(m.getFilePath(), m.path));
        }
        if (AppState.enabled)
            arrayList.add(new DriveFile());
        arrayList.add(new RecentFolder());
        SafDocumentFile item = new SafDocumentFile();
        Context context = null;
        // The SAF entry has no uri and is marked as a directory. Without a live context it keeps
        // its default path, artist and icon.
        item.uri = null;
        item.isDirectory = true;
        Reference rawReference = MediaItem.contextRef;
        if (rawReference != null) {
            context = (Context) rawReference.get();
        }
        if (context != null) {
            String s2 = context.getString(2131820722);
            Check.checkNotNullExpressionValue(s2, "getString(...)");
            item.path = s2;
            item.artist = context.getString(2131820723);
            item.icon = ContextCompat.getDrawable(context, 2131165416);
        }
        arrayList.add(item);
        return arrayList;
    }

    @Override
    public final String getFilePath() {
        // The identifier is constant and does not depend on the localized label in path.
        return "root://";
    }

    @Override
    public final boolean isFolder() {
        return true;
    }

    @Override
    public final boolean isFile() {
        return false;
    }

    @Override
    public final Long getDateModified() {
        return 0L;
    }
}
