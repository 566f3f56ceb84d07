/*
 * Wraps a Google Drive entry as a MediaItem that can be browsed, streamed, renamed and given a
 * thumbnail. Instances come from a Drive API File found in a listing, from an account's root, from
 * a cloud path string, or as a placeholder with no account. Each network operation first calls
 * ensureAccount, so CloudHelper is switched to this item's account. It then uses the Drive client
 * held in the companion object and returns null if the account is not the current one. For ADTS
 * audio, prepare calls fetchDownloadUrl to refresh metadata and capture response headers. It then
 * starts a DownloadTask that fills the shared DownloadSession, and isPrepared stays false until
 * that session or task reports data.
 */
package app.explorer

import jp.gr.java_conf.dbit.radioplayer.R

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAuthIOException
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import com.google.api.client.googleapis.json.GoogleJsonResponseException
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import androidx.core.content.ContextCompat
import checks.Check
import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.File
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLDecoder
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.regex.Pattern
import app.player.AacStream
import app.player.DownloadSession
import app.player.DownloadTask
import app.player.PlaybackHelper

class DriveFile : MediaItem {

    /**
     * A null account marks the placeholder entry: isReadOnly returns true, and defaultIcon shows
     * the Google icon.
     */
    @JvmField
    var account: String? = null
    /**
     * Filled by fetchDownloadUrl from the HEAD response of the media request and handed to each
     * DownloadTask; keys keep insertion order.
     */
    val headers = LinkedHashMap<String, Any>()
    /**
     * Set by fetchDownloadUrl and cleared by close.
     */
    @JvmField
    var downloadUrl: String? = null
    /**
     * Only read for ADTS items; set back to false by prepare and set to true by the session
     * listener or the task callback.
     */
    var prepared = false
    /**
     * Copied into every child that getChildren builds.
     */
    var basePath = ""
    /**
     * The Drive model used for API calls; fetchDownloadUrl replaces it with freshly fetched
     * metadata.
     */
    var driveFile: File? = null
    @JvmField
    var fileId: String? = null

    /** The same id, in the call form the settings export uses. */
    fun fileId(): String? = fileId

    /** The folder the file's path is relative to (its base path). */
    val root: String
        get() = basePath

    // AAC streams are buffered through a background download before playback
    override fun prepare() {
        // Other MIME types need no preparation, and isPrepared returns true for them.
        if (mimeType == "audio/vnd.dlna.adts") {
            prepared = false
            if (mimeType == "audio/vnd.dlna.adts") {
                // Besides returning the URL, this refreshes size, dates, name and headers, which
                // the task below reuses.
                val url = fetchDownloadUrl()
                if (url == null) {
                    Check.e("aacInit:ERROR:$url", "text")
                }
                // The companion keeps only one download at a time, so any earlier task is
                // cancelled before a new one starts.
                val task = downloadTask
                if (task != null) {
                    task.cancel(true)
                    downloadTask = null
                }
                // One session is shared by all items; when it is reused for a different URL, its
                // buffers are cleared under its lock so the reader cannot see bytes from the old
                // file.
                val session = downloadSession
                if (session == null) {
                    downloadSession = DownloadSession(url).also {
                        it.listener = { prepared = true }
                    }
                } else {
                    if (session.url != url) {
                        synchronized(session.lock) {
                            session.buffers.clear()
                        }
                        session.url = url
                    }
                    // The session reports this item's first bytes.
                    session.listener = { prepared = true }
                    // Stream counters and session positions go back to zero so the new download is
                    // read from its start.
                    AacStream.started = false
                    AacStream.readBytes = 0L
                    AacStream.writtenBytes = 0L
                    AacStream.ended = false
                    session.bufferedSize = 0
                    session.readPosition = 0
                    session.writePosition = 0
                }
                Check.e("AsyncDownload:Create:$url", "text")
                // The task gets the headers captured by the HEAD request; either its callback or
                // the session listener marks this item prepared.
                val newTask = DownloadTask()
                newTask.url = url
                newTask.headers = headers
                newTask.callback = { prepared = true }
                newTask.session = downloadSession
                downloadTask = newTask
                newTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
        }
    }

    override fun isPrepared(): Boolean {
        if (mimeType == "audio/vnd.dlna.adts") {
            return prepared
        }
        return true
    }

    /**
     * Returns the new cloud path on success; a Drive JSON error response or any failure returns
     * null, while UserRecoverableAuthIOException is rethrown so the caller can ask the user to
     * act.
     */
    override fun rename(newName: String): String? {
        val fl = driveFile
        if (fl != null) {
            try {
                ensureAccount()
                if (!CloudHelper.isCurrentAccount(account)) {
                    return null
                }
                val drive = driveService ?: return null
                val files = drive.files() ?: return null
                val fileId: String = fl.id ?: return null
                val file = File().setName(newName)
                try {
                    files.update(fileId, file).execute()
                    // The path changes only after the update succeeds, so getFilePath below builds
                    // the URI with the new name.
                    this.path = newName
                } catch (e: GoogleJsonResponseException) {
                    return null
                }
                return getFilePath()
            } catch (e: UserRecoverableAuthIOException) {
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Opens the file's media content through the Drive client; any exception is printed and gives
     * null.
     */
    override fun openStream(): InputStream? {
        try {
            ensureAccount()
            if (!CloudHelper.isCurrentAccount(account)) {
                return null
            }
            val fl = driveFile ?: return null
            val drive = driveService ?: return null
            val files = drive.files() ?: return null
            val get = files[fl.id] ?: return null
            return get.executeMediaAsInputStream()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * The same four values, account, id, path and MIME type, are what the path constructor reads
     * back.
     */
    override fun getFilePath(): String {
        return CloudHelper.buildCloudUri(account, fileId, path, mimeType)
    }

    /**
     * A folder is known only by the Google folder MIME type; isFile is its exact negation.
     */
    override fun isFolder(): Boolean =
        "application/vnd.google-apps.folder" == mimeType

    override fun isFile(): Boolean =
        "application/vnd.google-apps.folder" != mimeType

    override fun isReadOnly(): Boolean =
        account == null

    override fun close() {
        downloadUrl = null
    }

    /**
     * Works in two requests: a metadata GET limited to the listed fields, then the same request
     * switched to media and sent as HEAD to collect headers. The URL is built from that request
     * afterwards. Returns null when the account is not current or no Drive client exists.
     */
    fun fetchDownloadUrl(): String? {
        ensureAccount()
        if (!CloudHelper.isCurrentAccount(account)) {
            return null
        }
        val fl = driveFile ?: return null
        //TODO: account関連の確認
        val drive = driveService ?: return null
        val files = drive.files()
        val get = files?.get(fl.id) ?: return null
        get.setFields("id,kind,name,size,mimeType,modifiedTime")
        driveFile = get.execute()

        // alt=media targets the file's content; a HEAD request returns that content's headers
        // without downloading the body.
        get.setAlt("media")
        headers.clear()
        val r = get.buildHttpRequestUsingHead()
        r.execute()
        try {
            val headers = r.headers
            // For a header with several string values, each one overwrites the last, so the last
            // is kept; for example ["a","b"] stores "b".
            for (name in headers.keys) {
                val value = headers[name]
                if (value is String) {
                    this.headers[name] = value
                } else if (value is List<*>) {
                    for (sub in value) {
                        if (sub is String) {
                            this.headers[name] = sub
                            Check.e("getDownloadUrl:$name = $sub", "text")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Check.e("getDownloadUrl:ERROR:$e", "text")
            e.printStackTrace()
        }
        // A missing size or modified time becomes 0; date falls back to dateModified when
        // dateAdded is null.
        size = driveFile?.getSize() ?: 0L
        val mt = driveFile?.modifiedTime?.value
        dateModified = if (mt != null) mt else 0L
        date = (dateAdded
                ?: dateModified)
        updateInfo()
        mimeType = driveFile?.mimeType ?: ""
        driveFile?.name?.let {
            path = it
        }
        // Marks the item changed after its fields were rewritten from fresh metadata.
        dirty = true
        get.setFields("")
        downloadUrl = get.buildHttpRequestUrl().build()
        Check.e("getDownloadUrl:EXIT:$downloadUrl", "text")
        return downloadUrl
    }

    /**
     * Like getFilePath but keeps only the last "/" segment of path; for example "a/b.m4a" gives
     * "b.m4a".
     */
    fun buildLocalPath(): String {
        var name = path
        val nns = name.split("/")
        if (nns.size > 1) {
            name = nns.last()
        }
        return CloudHelper.buildCloudUri(account, fileId, name, mimeType)
    }

    /**
     * Builds the placeholder entry with no account, titled from the string resource or
     * "GoogleDrive" when no context is available.
     */
    constructor() {
        this.path = MediaItem.contextRef?.get()?.getString(R.string.fs_google_drive) ?: "GoogleDrive"
        val context = MediaItem.contextRef?.get()
        if (context != null) {
            icon = ContextCompat.getDrawable(context, R.drawable.ic_google)
        }
        mimeType = "application/vnd.google-apps.folder"
    }

    /**
     * Builds an item from a listing result; a null name or MIME type becomes "" and a null size
     * becomes 0.
     */
    constructor(fl: File, accnt: String, base: String) {
        account = accnt
        basePath = base
        fileId = fl.id
        val name = fl.name
        title = name
        path = name ?: ""
        mimeType = fl.mimeType ?: ""
        size = fl.getSize() ?: 0L
        val md = fl.modifiedTime?.value
        dateModified = if (md != null) md else 0L
        date = (dateAdded
                ?: dateModified)
        updateInfo()
        driveFile = fl
        dirty = true
    }

    /**
     * "root" is the Drive API alias for an account's top folder, so the root is listed without
     * knowing its real id.
     */
    constructor(accnt: String, name: String) {
        account = accnt
        basePath = ""
        fileId = "root"
        title = name
        path = name
        mimeType = "application/vnd.google-apps.folder"
        driveFile = File().setId("root")
        driveFile?.setName(name)
        driveFile?.setMimeType("application/vnd.google-apps.folder")
        size = 0
        date = dateAdded
        dirty = true
    }

    /**
     * Skips the first 8 characters, splits the rest on "/" keeping empty segments, and URL-decodes
     * each segment as UTF-8. For example "acc/id1/song.m4a/audio%2Fmp4" gives account "acc", id
     * "id1", title "song.m4a" and MIME type "audio/mp4". Segments after the fourth are ignored.
     */
    constructor(path: String) {
        val nn = path.substring(8)
        val vs: Array<String>
        val p = Pattern.compile("/")
        val m = p.matcher(nn)
        if (!m.find()) {
            vs = arrayOf(nn.toString())
        } else {
            val list = ArrayList<String>(10)
            var index = 0
            do {
                list.add(nn.subSequence(index, m.start()).toString())
                index = m.end()
            } while (m.find())
            list.add(nn.subSequence(index, nn.length).toString())
            vs = list.toTypedArray<String>()
        }
        try {
            var vi = 0
            while (vi < vs.size) {
                vs[vi] = URLDecoder.decode(vs[vi], "UTF-8")
                vi++
            }
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        // With fewer than four segments, the item becomes the account-less placeholder.
        val ac = vs.size > 3
        if (!ac) {
            this.path = MediaItem.contextRef?.get()?.getString(R.string.fs_google_drive) ?: "GoogleDrive"
            val context = MediaItem.contextRef?.get()
            if (context != null) {
                icon = ContextCompat.getDrawable(context, R.drawable.ic_google)
            }
            return
        }
        account = vs[0]
        fileId = vs[1]
        title = vs[2]
        mimeType = vs[3]
        this.path = title ?: ""
        driveFile = File().setId(fileId)
        driveFile?.setName(title)
        driveFile?.setMimeType(mimeType)
        // The size is unknown from the path alone; for ADTS items, fetchDownloadUrl fills it in
        // later.
        size = 0
        dirty = true
    }

    /**
     * Lists the folder's non-trashed children in pages of 100, keeping only folders and the listed
     * audio and video MIME types. The loop repeats until no nextPageToken is returned.
     */
    override fun getChildren(): List<MediaItem>? {
        ensureAccount()
        if (!CloudHelper.isCurrentAccount(account)) {
            return null
        }
        val dstItemList = ArrayList<MediaItem>()
        val fl = driveFile ?: return null
        val drive = driveService ?: return null
        val parentId = fl.id
        val accnt = account ?: return null
        val bp = basePath
        var page: String? = null
        try {
            do {
                val qf = """'$parentId' in parents and (mimeType='application/vnd.google-apps.folder' or mimeType='audio/x-m4a' or mimeType='audio/mp4' or mimeType='audio/mp3' or mimeType='audio/mpeg' or mimeType='video/mp4' or mimeType='audio/ogg' or mimeType='audio/vnd.dlna.adts') and trashed = false"""
                val fileRequest = drive.files().list()
                        .setQ(qf)
                        .setPageSize(100)
                        .setFields("nextPageToken, files(id, kind, name, size, mimeType, webContentLink, hasThumbnail, thumbnailLink, modifiedTime)")
                        .setPageToken(page)
                val result = fileRequest.execute()
                // Each child either refreshes the object PlaybackHelper already holds for its path
                // or is cached as new, so one path maps to one object across listings.
                for (fl in result.files) {
                    val itm = DriveFile(fl, accnt, bp)
                    val filePath = itm.getFilePath()
                    val mediaItm = PlaybackHelper.findItem(filePath)
                    if (mediaItm != null) {
                        mediaItm.updateFrom(itm)
                        dstItemList.add(mediaItm)
                    } else {
                        PlaybackHelper.cacheTrack(itm, filePath)
                        dstItemList.add(itm)
                    }
                }
                page = result.nextPageToken
            } while (page != null)
            return dstItemList
        } catch (e: Exception) {
            // For a UserRecoverableAuthIOException, its recovery intent is stored and the error is
            // rethrown with only its reason. A GoogleAuthIOException returns null and keeps the
            // Drive client. Any other error clears the shared client and lastAccount.
            if (e is UserRecoverableAuthIOException) {
                pendingRecoveryIntent = e.intent
                throw UserRecoverableAuthIOException(e.cause)
            } else if (e is GoogleAuthIOException) {
                return null
            }
            e.printStackTrace()
            driveService = null
            lastAccount = null
            return null
        }
    }

    /**
     * Always throws; callers get a ReasonException with reason GoogleDrive.
     */
    override fun delete(): Boolean {
        throw ReasonException(ErrorReason.GoogleDrive)
    }

    /**
     * Always returns false.
     */
    override fun refresh(context: Context): Boolean = false

    /**
     * The title becomes "account/path", such as "x/song.m4a" for account "x", unless the account
     * equals the path.
     */
    override fun updateTitle() {
        val s = account
        if (s == path) {
            return
        }
        title = "$s/$path"
    }

    override fun updateFrom(fileItem: MediaItem) {
        super.updateFrom(fileItem)
        // Replaces the title set during the update with the bare path.
        this.title = this.path
    }

    /**
     * Returns null when no context is available; only the placeholder gets the Google icon.
     */
    override fun defaultIcon(): Drawable? {
        val context = MediaItem.contextRef?.get() ?: return null
        return if (account == null) ContextCompat.getDrawable(context, R.drawable.ic_google) else super.defaultIcon()
    }

    /**
     * Tries once per item, guarded by iconRequested, and returns whether an icon is now set. The
     * thumbnail is fetched with 60-second timeouts, and an item without a Drive model falls back
     * to the superclass.
     */
    override fun fetchIcon(context: Context): Pair<Boolean, Boolean> {
        if (icon != null || iconRequested) {
            return Pair(false, false)
        }
        iconRequested = true
        val fl = driveFile ?: return super.fetchIcon(context)
        if (fl.hasThumbnail == true) {
            val u = fl.thumbnailLink
            Check.e("thumbnail link:$u", "text")
            try {
                val cnx = URL(u).openConnection() as HttpURLConnection
                try {
                cnx.setConnectTimeout(60000)
                cnx.setReadTimeout(60000)
                cnx.setRequestMethod("GET")
                // Redirects are not followed, so a 3xx response leaves the icon unset, as does any
                // status other than 200.
                cnx.setInstanceFollowRedirects(false)
                cnx.setDoInput(true)
                cnx.setDoOutput(false)
                cnx.connect()
                val status = cnx.getResponseCode()
                if (status == 200) {
                    val strm = cnx.inputStream
                    val dest = ByteArrayOutputStream()
                    val buffer = ByteArray(4096)
                    var read = 0
                    while (strm.read(buffer).also { read = it } >= 0) {
                        dest.write(buffer, 0, read)
                    }
                    try {
                        strm.close()
                    } catch (e: Exception) {
                    }
                    val ba = dest.toByteArray()
                    try {
                        dest.close()
                    } catch (e: Exception) {
                    }
                    if (ba == null) {
                        throw Exception()
                    }
                    val bm = BitmapFactory.decodeByteArray(ba, 0, ba.size)
                    icon = BitmapDrawable(context.getResources(), bm)
                }
                } finally {
                    cnx.disconnect()
                }
            } catch (ex: Exception) {
            }
        }
        return Pair(icon != null, false)
    }

    /**
     * Does nothing for a null account or one that is already current.
     */
    fun ensureAccount() {
        if (!CloudHelper.isCurrentAccount(account)) {
            account?.let {
                CloudHelper.initCloudService(it)
            }
        }
    }

    /**
     * State shared by every DriveFile instance.
     */
    companion object {
        /**
         * Set by getChildren when Drive needs user action before access is granted.
         */
        @JvmField
        var pendingRecoveryIntent: Intent? = null

        /**
         * Cleared by getChildren after errors other than authentication errors, which forces a new
         * client.
         */
        @JvmField
        var driveService: Drive? = null

        @JvmField
        var lastAccount: String? = null

        @JvmField
        var sharedLoader: GoogleAccountCredential? = null

        @JvmField
        var downloadSession: DownloadSession? = null

        @JvmField
        var downloadTask: DownloadTask? = null
    }
}
