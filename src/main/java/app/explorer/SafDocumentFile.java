/*
 * Represents a Storage Access Framework document as a MediaItem, filled either from a child row of
 * a tree query or from a single URI through loadFromUri. getChildren queries a directory's
 * children, keeps directories and files with a known extension, and swaps in items already cached
 * by path; refresh and fetchIcon read tags and pictures lazily, each at most once per item.
 * Rename, delete and opening a stream go through DocumentFile and the ContentResolver with the
 * Context taken from MediaItem's weak references, so each returns null or false once that
 * reference is cleared.
 */
package app.explorer;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.util.Size;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.player.PlaybackHelper;
import checks.Check;
import kotlin.Pair;
import androidx.documentfile.provider.DocumentFile;
import androidx.core.content.ContextCompat;
import text.StringExtensions;

public final class SafDocumentFile extends MediaItem {
    /**
     * One projection serves both the child query and loadFromUri; rows are read by column name, so
     * the order here does not matter.
     */
    public static final String[] COLUMNS = new String[]{"_display_name", "_size", "last_modified", "mime_type", "document_id"};
    public boolean isDirectory;
    public Uri uri;
    /** Set by the first fetchIcon, so the icon is looked for once. */
    public boolean iconLoaded;

    /**
     * Takes the first /tree/<id>/ segment, then requires the tree id and the document id both to
     * start with it and to be equal. Example: /tree/primary:Music/document/primary:Music gives
     * TRUE, while /tree/primary:Music/document/primary:Music/a.mp3 has the document id
     * primary:Music/a.mp3 and so gives null. It never returns FALSE.
     */
    public static Boolean isTreeRoot(String path) {
        Pattern compile = Pattern.compile("/tree/([^/]+)/");
        Matcher matcher = compile.matcher(path);
        if (matcher.find() && matcher.groupCount() == 1) {
            // Quoting keeps characters in the id, such as a dot, literal in the second pattern.
            String group = Pattern.quote(matcher.group(1));
            Pattern compile2 = Pattern.compile("/tree/(" + group + ".*?)/document/(" + group + ".*)");
            Matcher matcher2 = compile2.matcher(path);
            if (matcher2.find() && matcher2.groupCount() == 2 && Check.areEqual(matcher2.group(1), matcher2.group(2))) {
                return Boolean.TRUE;
            }
        }
        return null;
    }

    /**
     * Absent columns fall back to an empty name, size 0, date 0 and an empty document id, while
     * mimeType is left unset. A cached date, when present, takes precedence over the row's
     * last_modified for dateModified.
     */
    public SafDocumentFile(Uri treeUri, Cursor cursor) {
        int columnIndex = cursor.getColumnIndex("_display_name");
        int columnIndex2 = cursor.getColumnIndex("_size");
        int columnIndex3 = cursor.getColumnIndex("last_modified");
        int columnIndex4 = cursor.getColumnIndex("mime_type");
        int columnIndex5 = cursor.getColumnIndex("document_id");
        // The child's URI is built under treeUri, so it belongs to the same tree as its parent
        // instead of being a standalone document URI.
        Uri buildDocumentUriUsingTree = DocumentsContract.buildDocumentUriUsingTree(treeUri, columnIndex5 >= 0 ? cursor.getString(columnIndex5) : "");
        String str = "";
        if (columnIndex >= 0) {
            String string = cursor.getString(columnIndex);
            str = string;
        }
        this.path = str;
        this.size = Long.valueOf(columnIndex2 >= 0 ? cursor.getLong(columnIndex2) : 0L);
        Long lastModified = columnIndex3 >= 0 ? Long.valueOf(cursor.getLong(columnIndex3)) : Long.valueOf(0L);
        this.dateAdded = lastModified;
        Long cached = getCachedDate();
        this.dateModified = cached == null ? this.dateAdded : cached;
        if (columnIndex4 >= 0) {
            String string2 = cursor.getString(columnIndex4);
            this.mimeType = string2;
        }
        // Only the exact directory MIME type marks a folder.
        this.isDirectory = getMimeType().compareTo("vnd.android.document/directory") == 0;
        this.uri = buildDocumentUriUsingTree;
    }

    @Override // app.explorer.MediaItem
    public final boolean isTiebreakable() {
        return !this.isDirectory;
    }

    @Override // app.explorer.MediaItem
    public final boolean isFolder() {
        return this.isDirectory;
    }

    @Override // app.explorer.MediaItem
    public final boolean isReadOnly() {
        return this.uri == null;
    }

    @Override // app.explorer.MediaItem
    public final boolean isTrack() {
        // True for directories as well; isFolder is what tells them apart.
        return true;
    }

    /**
     * Leaves every field unset; loadFromUri can fill them afterwards.
     */
    public SafDocumentFile() {
    }

    @Override // app.explorer.MediaItem
    public final void onDetach() {
    }

    @Override // app.explorer.MediaItem
    public final String getFilePath() {
        Uri uri = this.uri;
        String uriString = uri != null ? uri.toString() : null;
        return uriString == null ? "content://" : uriString;
    }

    /**
     * Returns the path after a successful rename and null otherwise, including when the URI, the
     * context or the document is missing or renaming throws. The returned path comes from
     * this.uri, which the rename itself does not change.
     */
    @Override // app.explorer.MediaItem
    public final String rename(String newName) {
        Uri uri = this.uri;
        if (uri == null) {
            return null;
        }
        Reference reference = MediaItem.contextRef;
        Context context = reference != null ? (Context) reference.get() : null;
        if (context == null) {
            return null;
        }
        DocumentFile document = DocumentFile.fromSingleUri(context, uri);
        if (document != null && document.exists()) {
            try {
                String oldName = document.getName();
                boolean renamed = document.renameTo(newName);
                Check.checkNotNull("rename:result:" + renamed + " " + oldName + " " + document.getName(), "text");
                if (renamed) {
                    Check.checkNotNull("rename:result:".concat(getFilePath()), "text");
                    return getFilePath();
                }
            } catch (Exception e) {
                Check.checkNotNull("rename:error:" + e, "text");
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override // app.explorer.MediaItem
    public final void reset() {
        // Example: path song.mp3 gives the title ~/song.mp3, replacing any title read from tags.
        this.title = "~/" + this.path;
    }

    @Override // app.explorer.MediaItem
    public final boolean refresh(Context context) {
        // dirty is set before the read, so each item is read at most once even when the read
        // fails; later calls return false.
        if (this.dirty) {
            return false;
        }
        this.dirty = true;
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(context, this.uri);
                // Keys 7, 2, 1 and 9 are the retriever's title, artist, album and duration; the
                // duration arrives as text in milliseconds and is kept only if it parses as a
                // number.
                this.title = mediaMetadataRetriever.extractMetadata(7);
                this.artist = mediaMetadataRetriever.extractMetadata(2);
                this.album = mediaMetadataRetriever.extractMetadata(1);
                String extractMetadata = mediaMetadataRetriever.extractMetadata(9);
                if (extractMetadata != null) {
                    Number parsed = StringExtensions.toLongOrNull(extractMetadata);
                    if (parsed != null) {
                        this.duration = parsed.longValue();
                    }
                }
            } catch (Exception e) {
                // Any read failure becomes a plain Exception for the outer catch, which returns
                // false and skips updateInfo, after finally has released the retriever.
                throw new Exception();
            } finally {
                mediaMetadataRetriever.release();
            }
            updateInfo();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override // app.explorer.MediaItem
    public final Pair<Boolean, Boolean> fetchIcon(Context context) {
        if (this.icon != null) {
            return new Pair<>(Boolean.FALSE, Boolean.FALSE);
        }
        // iconLoaded is set before the attempt, so a failed attempt is not repeated; both early
        // exits report that nothing new was loaded.
        if (this.iconLoaded) {
            return new Pair<>(Boolean.FALSE, Boolean.FALSE);
        }
        this.iconLoaded = true;
        boolean infoLoaded = false;
        try {
            // refresh returns false when it has run before, so the second value only tells whether
            // this call read the tags.
            infoLoaded = refresh(context);
            // Audio files use their embedded picture; other types get a 96 by 96 thumbnail from
            // the resolver on API 29 and up, and no icon below it.
            if (StringExtensions.startsWith(getMimeType(), "audio/")) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(context, this.uri);
                    byte[] embeddedPicture = retriever.getEmbeddedPicture();
                    if (embeddedPicture == null) {
                        throw new Exception();
                    }
                    Bitmap bitmap = BitmapFactory.decodeByteArray(embeddedPicture, 0, embeddedPicture.length);
                    this.icon = new BitmapDrawable(context.getResources(), bitmap);
                } catch (Exception e) {
                    throw new Exception();
                } finally {
                    retriever.release();
                }
            } else {
                ContentResolver contentResolver = context.getContentResolver();
                if (Build.VERSION.SDK_INT >= 29) {
                    Uri uri = this.uri;
                    if (uri == null) {
                        throw new Exception();
                    }
                    Bitmap bitmap = contentResolver.loadThumbnail(uri, new Size(96, 96), null);
                    this.icon = new BitmapDrawable(context.getResources(), bitmap);
                }
            }
        } catch (Exception e) {
            // no embedded picture or thumbnail; the icon stays unset
        }
        // first: an icon was loaded, second: the metadata was loaded
        return new Pair<>(Boolean.valueOf(this.icon != null), Boolean.valueOf(infoLoaded));
    }

    /**
     * Fills the item from the one row queried for the given URI, using the activity reference, not
     * the context reference. A missing activity or resolver, a null cursor or an empty result
     * returns with the fields unchanged; a failing read instead falls back to values taken from
     * the URI path.
     */
    public final void loadFromUri(Uri uri) {
        Cursor cursor = null;
        try {
            Reference reference = MediaItem.activityRef;
            Context context = reference != null ? (FragmentActivity) reference.get() : null;
            if (context == null) {
                return;
            }
            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver == null) {
                return;
            }
            cursor = contentResolver.query(uri, COLUMNS, null, null, null, null);
            if (cursor == null) {
                return;
            }
            if (cursor.getCount() != 0 && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("_display_name");
                int columnIndex2 = cursor.getColumnIndex("_size");
                int columnIndex3 = cursor.getColumnIndex("last_modified");
                int columnIndex4 = cursor.getColumnIndex("mime_type");
                this.path = cursor.getString(columnIndex);
                this.size = cursor.getLong(columnIndex2);
                this.dateAdded = cursor.getLong(columnIndex3);
                Long cached = getCachedDate();
                this.dateModified = cached == null ? this.dateAdded : cached;
                this.mimeType = cursor.getString(columnIndex4);
                this.isDirectory = getMimeType().compareTo("vnd.android.document/directory") == 0;
                this.uri = uri;
            }
        } catch (Exception e) {
            // The fallback starts as name error and folder. With a path such as
            // /tree/primary:Music/document/primary:Music the name becomes primary:Music and
            // isTreeRoot makes it a folder; for other paths the MIME type decides. The exception
            // text is then appended in parentheses.
            this.path = "error";
            this.isDirectory = true;
            this.uri = uri;
            String uriPath = uri.getPath();
            if (uriPath != null) {
                this.path = new File(uriPath).getName();
                Boolean treeRoot = isTreeRoot(uriPath);
                this.isDirectory = treeRoot != null ? treeRoot.booleanValue() : Check.areEqual(getMimeType(), "vnd.android.document/directory");
            }
            setPath(this.path + " (" + e + ")");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override // app.explorer.MediaItem
    public final void updateFrom(MediaItem mediaItem) {
        super.updateFrom(mediaItem);
        // Path and URI are copied only from another SafDocumentFile; any other item updates just
        // the base fields.
        if (mediaItem instanceof SafDocumentFile) {
            setPath(mediaItem.path);
            Uri uri = this.uri;
            SafDocumentFile safDocumentFile = (SafDocumentFile) mediaItem;
            if (!Check.areEqual(uri, safDocumentFile.uri)) {
                this.uri = safDocumentFile.uri;
            }
        }
    }

    @Override // app.explorer.MediaItem
    public final Uri getUri() {
        return this.uri;
    }

    @Override // app.explorer.MediaItem
    public final boolean delete() {
        Uri uri = this.uri;
        if (uri == null) {
            return false;
        }
        try {
            Reference reference = MediaItem.contextRef;
            Context context = reference != null ? (Context) reference.get() : null;
            if (context == null) {
                return false;
            }
            DocumentFile document = DocumentFile.fromSingleUri(context, uri);
            // Only an existing document that is not a directory is deleted; directories and
            // missing documents give false.
            return (document != null && document.exists() && !document.isDirectory()) ? document.delete() : false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override // app.explorer.MediaItem
    public final Drawable defaultIcon() {
        Reference reference = MediaItem.contextRef;
        Context context = reference != null ? (Context) reference.get() : null;
        if (context == null) {
            return null;
        }
        // Without a URI a fixed drawable marks the item; otherwise the base class picks the icon.
        return this.uri == null ? ContextCompat.getDrawable(context, 2131165416) : super.defaultIcon();
    }

    @Override // app.explorer.MediaItem
    public final InputStream openStream() {
        InputStream stream;
        try {
            Reference reference = MediaItem.contextRef;
            Context context = reference != null ? (Context) reference.get() : null;
            Uri uri;
            if (context == null || (uri = this.uri) == null) {
                return null;
            }
            stream = context.getContentResolver().openInputStream(uri);
        } catch (Exception e) {
            return null;
        }
        return stream;
    }

    @Override // app.explorer.MediaItem
    public final List<MediaItem> getChildren() {
        ArrayList<MediaItem> arrayList = new ArrayList<>();
        Uri uri = this.uri;
        if (uri == null) {
            return null;
        }
        // this.uri must be a tree-based document URI, since its document id names the directory
        // whose children are listed.
        Uri buildChildDocumentsUriUsingTree = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
        Reference reference = MediaItem.activityRef;
        Context context = reference != null ? (FragmentActivity) reference.get() : null;
        if (context != null) {
            ContentResolver contentResolver = context.getContentResolver();
            Cursor query = contentResolver != null ? contentResolver.query(buildChildDocumentsUriUsingTree, COLUMNS, null, null, null, null) : null;
            if (query != null) {
                try {
                    if (query.moveToFirst()) {
                        do {
                            SafDocumentFile safDocumentFile = new SafDocumentFile(uri, query);
                            if (!safDocumentFile.isDirectory) {
                                // files are listed only when their extension is a known one
                                String name = safDocumentFile.path;
                                String type = null;
                                if (name != null) {
                                    // The part from the dot found onward is lowercased with
                                    // Locale.ROOT and looked up with the dot included, e.g. .mp3
                                    // for Song.MP3; names without a dot or with an unlisted
                                    // extension are skipped.
                                    int dot = StringExtensions.lastIndexOf(".", name, 6);
                                    if (dot >= 0) {
                                        String extension = name.substring(dot).toLowerCase(Locale.ROOT);
                                        int index = MediaItem.extensions.indexOf(extension);
                                        if (index >= 0) {
                                            type = (String) MediaItem.extensionTypes.get(index);
                                        }
                                    }
                                }
                                if (type == null) {
                                    // In a do-while, continue jumps to moveToNext, so a skipped
                                    // row still advances the cursor.
                                    continue;
                                }
                            }
                            String filePath = safDocumentFile.getFilePath();
                            // An item already cached for this path is returned instead of the new
                            // one, keeping one object per path; otherwise the new item is cached.
                            MediaItem cached = PlaybackHelper.getCached(filePath);
                            if (cached != null) {
                                arrayList.add(cached);
                            } else {
                                PlaybackHelper.putCached(safDocumentFile, filePath);
                                arrayList.add(safDocumentFile);
                            }
                        } while (query.moveToNext());
                    }
                    return arrayList;
                } finally {
                    // Runs on the return above as well, so the cursor is closed on every path
                    // after the query.
                    query.close();
                }
            }
        }
        return null;
    }
}
