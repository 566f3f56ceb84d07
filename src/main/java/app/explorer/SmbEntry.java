/*
 * Media item for a file or folder on an SMB share, built from a jcifs SmbFile and the SmbParam of
 * its connection. The constructor derives path3, a display path in which the share's label
 * replaces the host, and keeps rawPath, the full URL used to reopen the file. Each network access
 * first calls SmbSetup.prepare with the param, then opens a new SmbFile on rawPath with the static
 * credentials. Playback and metadata reading get the bytes through a CachedMediaDataSource backed
 * by a BlockCache kept per entry. getChildren lists a folder, keeping visible subfolders and files
 * whose extension maps to a known MIME type.
 */
package app.explorer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaDataSource;
import android.media.MediaMetadataRetriever;

import androidx.lifecycle.v_2;

import java.io.InputStream;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jcifs.CIFSContext;
import checks.Check;
import java.util.Collections;
import app.collections.CollectionUtils;
import jp.gr.java_conf.dbit.struct.SmbParam;
import kotlin.Pair;
import androidx.core.content.ContextCompat;
import session.SmbSetup;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbException;
import text.StringExtensions;

public final class SmbEntry extends MediaItem {
    public static String ROOT_PREFIX = "";
    public static String SHARE_PREFIX = "";
    /**
     * The CIFS context used for every SmbFile opened from rawPath, shared by all entries.
     */
    public static CIFSContext credentials;
    /**
     * Created on the first openMediaDataSource and reused, so later opens of the same entry share
     * one cache.
     */
    public BlockCache dataSource;
    public String path3;
    /**
     * The full URL taken from the locator, used whenever the file is reopened.
     */
    public String rawPath;
    public boolean isDirectory;
    public SmbParam param;
    public String label;

    public SmbEntry() {
    }

    public SmbEntry(SmbFile byteSource, SmbParam p) throws SmbException {
        this.path3 = "";
        this.rawPath = "";
        this.isDirectory = true;
        this.param = p;
        List list3 = null;
        String label;
        if (p != null) {
            label = p.getLabel();
        } else {
            label = null;
        }
        this.label = label;
        String path = byteSource.getLocator().getURL().toString();
        Check.checkNotNullExpressionValue(path, "getPath(...)");
        this.rawPath = path;
        if (StringExtensions.startsWith(path, "smb://")) {
            String rest = path.substring(6);
            Check.checkNotNullExpressionValue(rest, "this as java.lang.String).substring(startIndex)");
            String[] arrayS = new String[1];
            arrayS[0] = "/";
            List list = StringExtensions.split(rest, arrayS);
            if (list.isEmpty()) {
                list3 = Collections.EMPTY_LIST;
            } else {
                ArrayList arrayList = new ArrayList();
                list3 = arrayList;
                int count = list.size();
                // the first segment is the host, the share path follows
                for (int i = 1; i < count; i++) {
                    String segment = (String) list.get(i);
                    // Empty segments, as produced by a trailing or doubled slash, are dropped.
                    if (segment.length() != 0) {
                        arrayList.add(segment);
                    }
                }
            }
        }
        if (list3 != null) {
            String joined = CollectionUtils.joinToString(list3, "/", null, null, null, 62);
            this.path3 = "smb://" + this.label + "/" + joined;
            this.setPath((String) CollectionUtils.last(list3));
        }
        if (byteSource.isDirectory()) {
            this.path3 = v_2.h(this.path3, "/");
        }

        boolean isDirectory = byteSource.isDirectory();
        this.isDirectory = isDirectory;
        // Folders record size 0; for files the server reports the length.
        this.size = isDirectory ? 0L : byteSource.length();
    }

    @Override
    public final MediaDataSource openMediaDataSource() {
        try {
            SmbSetup.prepare(this.param);
            SmbFile og = new SmbFile(this.rawPath, credentials);
            BlockCache cache = this.dataSource;
            // The size comes from the field when it is set. Otherwise it is read from the server
            // once and stored, and it sets the size of the new BlockCache.
            if (cache == null) {
                Long size = this.size;
                long s;
                if (size != null) {
                    s = size;
                } else {
                    s = og.length();
                    this.size = s;
                }
                cache = this.dataSource = new BlockCache(s);
            }
            // Each call wraps a new SmbFile around the same cache.
            return new CachedMediaDataSource(og, cache);
        } catch (Throwable throwable) {
            // Checked jcifs exceptions leave through sneakyThrow unchanged, because this override
            // declares none.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final void reset() {
        String label = this.label;
        // When the name equals the label, title is left alone; otherwise title is built from the
        // label, "/" and the name.
        if (Check.areEqual(label, this.path)) {
            return;
        }
        this.title = v_2.i(label, "/", this.path);
    }

    @Override
    public final boolean refresh(Context context0) {
        // dirty limits reading to one attempt. It is set before the read and stays set after a
        // failure, so a second call returns false at once.
        if (this.dirty) {
            return false;
        }
        this.dirty = true;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(this.openMediaDataSource());
                // Keys 7, 2, 1 and 9 are MediaMetadataRetriever's constants for title, artist,
                // album and duration in milliseconds.
                this.title = retriever.extractMetadata(7);
                this.artist = retriever.extractMetadata(2);
                this.album = retriever.extractMetadata(1);
                String dur = retriever.extractMetadata(9);
                if (dur != null) {
                    // A duration that is not numeric leaves duration unchanged.
                    Number d = StringExtensions.toLongOrNull(dur);
                    if (d != null) {
                        this.duration = d.longValue();
                    }
                }
            } catch (Exception exception0) {
                // Any retrieval error becomes a plain Exception, caught below so refresh returns
                // false. The finally block still releases the retriever first.
                throw new Exception();
            } finally {
                retriever.release();
            }
            this.updateInfo();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            this.dirty = true;
            return false;
        }
    }

    @Override
    public final Pair<Boolean, Boolean> fetchIcon(Context context0) {
        // Returns (icon loaded, title known). Both are false when an icon exists or a request was
        // already made, so each entry asks the server for art at most once.
        if (this.icon != null) {
            return new Pair<>(Boolean.FALSE, Boolean.FALSE);
        }
        if (this.iconRequested) {
            return new Pair<>(Boolean.FALSE, Boolean.FALSE);
        }
        this.iconRequested = true;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(this.openMediaDataSource());
                this.title = retriever.extractMetadata(7);
                this.artist = retriever.extractMetadata(2);
                this.album = retriever.extractMetadata(1);
                String dur = retriever.extractMetadata(9);
                if (dur != null) {
                    Number d = StringExtensions.toLongOrNull(dur);
                    if (d != null) {
                        this.duration = d.longValue();
                    }
                }
                // Only audio MIME types look for embedded art. A missing picture aborts through
                // the exception, so dirty stays unset and updateInfo is skipped. The title read
                // before that still counts, so the result can be (false, true).
                if (StringExtensions.startsWith(this.getMimeType(), "audio/")) {
                    byte[] bytes = retriever.getEmbeddedPicture();
                    if (bytes == null) {
                        throw new Exception();
                    }
                    Bitmap bt = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    this.icon = new BitmapDrawable(context0.getResources(), bt);
                }
                this.dirty = true;
            } catch (Exception exception0) {
                throw new Exception();
            } finally {
                retriever.release();
            }
            this.updateInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Pair<>(this.icon != null, this.title != null);
    }

    @Override
    public final boolean isTrack() {
        return true;
    }

    @Override
    public final List getChildren() {
        try {
            SmbParam param = this.param;
            SmbFile og = null;
            ArrayList list;
            try {
                // Every child shares this entry's param.
                SmbSetup.prepare(param);
                og = new SmbFile(this.rawPath, credentials);
                SmbFile[] ogs = og.listFiles();
                list = new ArrayList();
                if (ogs != null) {
                    for (SmbFile ogC : ogs) {
                        try {
                            if (!ogC.isHidden()) {
                                if (ogC.isDirectory()) {
                                    list.add(new SmbEntry(ogC, param));
                                } else {
                                    String name = ogC.getName();
                                    String mime;
                                    if (name != null) {
                                        // The extension, taken from the last dot and lower-cased
                                        // with Locale.ROOT, is looked up in MediaItem.extensions,
                                        // and the MIME type at the same index in mimeTypes is
                                        // used. Example: "Song.MP3" gives ".mp3". Names without a
                                        // dot or with an unknown extension are skipped.
                                        int dot = StringExtensions.lastIndexOf(".", name, 6);
                                        if (dot >= 0) {
                                            String ext = name.substring(dot);
                                            Check.checkNotNullExpressionValue(ext, "this as java.lang.String).substring(startIndex)");
                                            String lower = ext.toLowerCase(Locale.ROOT);
                                            Check.checkNotNullExpressionValue(lower, "this as java.lang.String).toLowerCase(Locale.ROOT)");
                                            int indexOf = MediaItem.extensions.indexOf(lower);
                                            if (indexOf >= 0) {
                                                mime = (String) MediaItem.mimeTypes.get(indexOf);
                                            } else {
                                                mime = null;
                                            }
                                        } else {
                                            mime = null;
                                        }
                                    } else {
                                        mime = null;
                                    }
                                    if (mime != null) {
                                        MediaItem entry2 = new SmbEntry(ogC, param);
                                        entry2.mimeType = mime;
                                        long dateAdded;
                                        // A URL path of length 1 or less gets dateAdded 0 instead
                                        // of a createTime call.
                                        if (ogC.getLocator().getURLPath().length() <= 1) {
                                            dateAdded = 0L;
                                        } else {
                                            dateAdded = ogC.createTime();
                                        }
                                        entry2.dateAdded = dateAdded;
                                        // The child's modified date takes the date in its own name
                                        // when there is one, otherwise its creation time.
                                        Long dateModified = entry2.getDateAdded();
                                        if (dateModified == null) {
                                            dateModified = entry2.dateAdded;
                                        }
                                        entry2.dateModified = dateModified;
                                        entry2.size = ogC.length();
                                        list.add(entry2);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // an entry that cannot be read is skipped
                        } finally {
                            // Each child handle is closed whether or not it was added; the new
                            // entry keeps only its rawPath.
                            ogC.close();
                        }
                    }
                }
            } catch (Exception e) {
                // A listing failure returns an empty list. Other Throwables close the handle and
                // propagate.
                e.printStackTrace();
                if (og != null) {
                    og.close();
                }
                return new ArrayList();
            } catch (Throwable e) {
                if (og != null) {
                    og.close();
                }
                throw e;
            }
            // og is not null here, since its constructor returned before listFiles ran.
            og.close();
            return list;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final Drawable defaultIcon() {
        Reference rawReference = MediaItem.contextRef;
        Context ctx;
        if (rawReference != null) {
            ctx = (Context) rawReference.get();
        } else {
            ctx = null;
        }
        if (ctx == null) {
            return null;
        }
        if (Check.areEqual(this.path3, "smb://")) {
            return ContextCompat.getDrawable(ctx, 2131165390);
        }
        return super.defaultIcon();
    }

    @Override
    public final String getFilePath() {
        return this.path3;
    }

    @Override
    public final boolean isFolder() {
        return this.isDirectory;
    }

    @Override
    public final boolean isTiebreakable() {
        // Only files take part in tiebreaking.
        return !this.isDirectory;
    }

    @Override
    public final boolean isReadOnly() {
        return Check.areEqual(this.path3, "smb://");
    }

    @Override
    public final Long getDateModified() {
        // The cached value comes first, then the date from getDateAdded, then the server's
        // last-modified time, which is stored. If an Exception occurs, the handle is closed and
        // null is returned with nothing cached, so the next call tries again.
        Long dateModified = this.dateModified;
        if (dateModified != null) {
            return dateModified.longValue();
        }
        if ((this.dateModified = this.getDateAdded()) == null) {
            SmbFile og = null;
            try {
                SmbSetup.prepare(this.param);
                og = new SmbFile(this.rawPath, credentials);
                this.dateModified = og.getLastModified();
            } catch (Exception exception0) {
                if (og != null) {
                    og.close();
                }
                return this.dateModified;
            } catch (Throwable throwable) {
                if (og != null) {
                    og.close();
                }
                throw throwable;
            }
            og.close();
        }
        return this.dateModified;
    }

    @Override
    public final InputStream openStream() {
        try {
            SmbSetup.prepare(this.param);
            // Each call opens a new SmbFile for the stream.
            return new StreamWrapperInputStream(new SmbFile(this.rawPath, credentials));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
