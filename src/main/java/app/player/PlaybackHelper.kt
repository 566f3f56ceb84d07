/*
 * Starts playback on the player service and reads chapter and tag data out of MP4 boxes and ID3v2
 * frames. Each playback starter fills an Intent with use_playlist, playmode, prepare_only and
 * sleep_reset and passes it to startTask, which stores the press time and sends ACTION_EXECUTE
 * with task "mediaplayer" to the service. Two PlaylistController instances, created on first use
 * and kept in TaskMediaPlayer fields, back the folder list and the playing list. Item lookup tries
 * the current source, then TaskMediaPlayer.playlists, then both controllers. The MP4 readers share
 * readUInt32, readFourCC and findAtom over one forward-only stream, and readMp4Cues makes a first
 * pass to find the chapter track and a second pass over a reopened stream to read its text
 * samples.
 */
package app.player

import android.content.Context
import android.content.Intent
import D3.Id3Chapter
import D3.Id3Tag
import app.util.AppUtils
import com.google.android.gms.internal.auth.m_2
import com.google.android.material.datepicker.l_2
import app.playlist.PlaylistController
import i6.CharsetDetector
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.FileNotFoundException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import jp.gr.java_conf.dbit.struct.CueObject
import jp.gr.java_conf.dbit.struct.CueRow
import jp.gr.java_conf.dbit.struct.PlaylistHistoryUtil
import jp.gr.java_conf.dbit.struct.PlaylistInfo
import jp.gr.java_conf.dbit.struct.PlaylistKind
import app.explorer.MediaItem
import app.overlay.AppHelper
import app.player2.AppState
import history.HistoryDatabase

object PlaybackHelper {

    /**
     * Single monitor for playlist edits and history position writes; every alias below is this
     * same object, so holding any one of them excludes holders of the others.
     */
    @JvmField
    val LOCK = Any()

    /** The same lock under the name the Java callers read. */
    @JvmField
    val lock = LOCK

    /** The same lock under the names the history and playlist callers read. */
    @JvmField
    val HISTORY_LOCK = LOCK
    @JvmField
    val historyLock = LOCK
    @JvmField
    val playlistLock = LOCK

    /**
     * The listing the explorer showed before a reload, handed over when the folder's cache is
     * dropped (the explorer imports this object as AppPlaylists).
     */
    @JvmField
    var browseCache: List<MediaItem>? = null

    /** The playing list (playlist.json); same as getPlaylistStore. */
    @JvmStatic
    fun getPlaylist(): PlaylistController = getPlaylistStore()

    /** Same as getPlaylistStore. */
    @JvmStatic
    fun getPlaylistController(): PlaylistController = getPlaylistStore()

    /** The folder list (folderlist.json); same as getFolderList. */
    @JvmStatic
    fun getDirPlaylist(): PlaylistController = getFolderList()

    /** Same as getFolderList. */
    @JvmStatic
    fun getItemStore(): PlaylistController = getFolderList()

    /** The known item for a path, if any; same as findItem. */
    @JvmStatic
    fun getCached(path: String?): MediaItem? = findItem(path)

    /** Registers an item under its path; same as cacheTrack. */
    @JvmStatic
    fun putCached(item: MediaItem?, path: String) = cacheTrack(item, path)

    /** Plays the folder list from the given item (or its current entry); same as startFolder. */
    @JvmStatic
    fun play(context: Context?, item: MediaItem?) = startFolder(context, item)

    /** Plays the folder list from the given item with its saved position cleared. */
    @JvmStatic
    fun playFromStart(context: Context?, item: MediaItem) {
        // The stored position is set to 0 under the shared lock before playback is requested; with
        // no HistoryDatabase instance the reset is skipped and playback still starts.
        synchronized(LOCK) {
            HistoryDatabase.instance?.setPosition(item.getFilePath(), 0L)
        }
        startFolder(context, item)
    }

    /** Plays the playing list from its current entry; same as startPlaylist. */
    @JvmStatic
    fun startPlayback(context: Context?, sleepReset: Boolean) = startPlaylist(context, sleepReset)

    /** Appends items to the playing list, saves it and tells the screens. */
    @JvmStatic
    fun addItems(values: List<MediaItem?>) {
        // Null entries are dropped first; the list is saved and the broadcast sent even when
        // nothing is left to add.
        val store = getPlaylistStore()
        store.addItems(values.filterNotNull())
        store.saveState()
        AppUtils.broadcastAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAYLIST_UPDATE")
    }

    /** Replaces the playing list (the old one goes to the history); same as replacePlaylist. */
    @JvmStatic
    fun setItems(values: List<MediaItem?>) = replacePlaylist(values.filterNotNull().toMutableList())

    /**
     * 前回再生の再開
     */
    @JvmStatic
    fun resumeLast(context: Context?): Boolean {
        // Returns false without a context or when no last path was stored; a null preference
        // string counts as empty.
        if (context == null) return false
        var lastPath = AppHelper.getPrefString("last_path", "") ?: ""
        var lastMode = AppHelper.getPrefString("last_mode", "") ?: ""
        if (lastPath.isEmpty()) return false
        // In playlist mode the stored path is not used: startList plays the playing list's current
        // entry, and its false result (no current entry) is passed on.
        if (lastMode == "playlist") {
            return startList(context, "playlist", false, false)
        }
        // Any other mode, including an empty one, sends the stored path with the stored mode
        // string unchanged as playmode.
        val intent = Intent()
        intent.putExtra("use_playlist", false)
        intent.putExtra("playmode", lastMode)
        intent.putExtra("prepare_only", false)
        intent.putExtra("sleep_reset", true)
        startTask(context, lastPath, intent)
        return true
    }

    /**
     * フォルダ再生
     */
    @JvmStatic
    fun startFolder(context: Context?, root: MediaItem?) {
        if (context == null) return
        val intent = Intent()
        intent.putExtra("use_playlist", false)
        intent.putExtra("playmode", "folder")
        intent.putExtra("prepare_only", false)
        intent.putExtra("sleep_reset", true)
        // The root item's path wins; with no root or a null path the folder list's current path is
        // used, and when that is also null nothing is requested.
        var targetPath = root?.getFilePath()
        if (root == null || targetPath == null) {
            targetPath = getFolderList().getCurrentPath()
        }
        if (targetPath != null) {
            startTask(context, targetPath, intent)
        }
    }

    @JvmStatic
    fun startList(context: Context?, mode: String, sleepReset: Boolean, prepareOnly: Boolean): Boolean {
        // Unknown strings parse to Single, which like Folder picks the folder list; only
        // "playlist" picks the playing list and sets use_playlist true, while the raw string goes
        // into playmode.
        val playKind = parseMode(mode)
        if (context == null) return false
        val controller = if (playKind == PlaylistKind.Playlist) getPlaylistStore() else getFolderList()
        // False means no context or no current entry in the chosen list.
        val path = controller.getCurrentPath() ?: return false
        val intent = Intent()
        intent.putExtra("use_playlist", playKind == PlaylistKind.Playlist)
        intent.putExtra("playmode", mode)
        intent.putExtra("prepare_only", prepareOnly)
        intent.putExtra("sleep_reset", sleepReset)
        startTask(context, path, intent)
        return true
    }

    @JvmStatic
    fun startPlaylist(context: Context?, sleepReset: Boolean) {
        startList(context, "playlist", sleepReset, false)
    }

    @JvmStatic
    fun startSingle(context: Context?, target: MediaItem) {
        // Plays one item by its path in single mode, with sleep_reset true and prepare_only false.
        if (context == null) return
        val intent = Intent()
        intent.putExtra("use_playlist", false)
        intent.putExtra("playmode", "single")
        intent.putExtra("prepare_only", false)
        intent.putExtra("sleep_reset", true)
        startTask(context, target.getFilePath(), intent)
    }

    @JvmStatic
    fun startTask(context: Context?, path: String?, extras: Intent) {
        // Every playback request passes through here; the press time is written before the service
        // start.
        if (context == null) return
        // 再生開始時刻を記録
        val prefKey = AppState.ignorePlayPressTimeKey
        AppState.prefs.edit().putLong(prefKey, System.currentTimeMillis()).apply()
        // サービス起動
        val intent = Intent("jp.gr.java_conf.dbit.radioplayer.ACTION_EXECUTE")
        intent.putExtra("task", "mediaplayer")
        intent.putExtra("path", path)
        // The caller's extras are copied after task and path, so an extras Intent that itself
        // carried "task" or "path" would replace them.
        intent.putExtras(extras)
        AppUtils.startPlayerService(context, intent)
    }

    @JvmStatic
    fun modeToString(mode: PlaylistKind): String {
        // The when is a value, so it has to name every PlaylistKind; adding a kind stops
        // compilation until it is handled here.
        return mode.let {
            when (mode) {
                PlaylistKind.Playlist -> "playlist"
                PlaylistKind.Folder -> "folder"
                PlaylistKind.Single -> "single"
            }
        }
    }

    @JvmStatic
    fun parseMode(mode: String): PlaylistKind {
        // Matching is exact and case-sensitive: "Playlist" and "" both give Single, the same as
        // "single".
        return when (mode) {
            "playlist" -> PlaylistKind.Playlist
            "folder" -> PlaylistKind.Folder
            "single" -> PlaylistKind.Single
            else -> PlaylistKind.Single
        }
    }

    // MP4 atom を検索し、見つかればそのサイズを返す
    @JvmStatic
    fun findAtom(input: DataInputStream, name: String): Int {
        // Scans sibling boxes from the current position: each header is a 4-byte big-endian size
        // (header included) plus a four-character type. On a match it returns that size with the
        // stream at the box content, so a following call searches that box's children;
        // findAtom(moov) then findAtom(udta) finds udta inside moov.
        try {
            while (true) {
                val size = readUInt32(input).toInt()
                // A size of 0, a short skip at end of stream or any read exception ends the search
                // with 0, which callers treat as not found.
                if (size == 0) break
                val fourCC = readFourCC(input)
                if (fourCC == name) return size
                // A non-matching box has its content skipped, e.g. 16 bytes for a box of size 24.
                if (input.skip((size - 8).toLong()) != (size - 8).toLong()) break
            }
        } catch (e: Exception) {
        }
        return 0
    }

    /**
     * ファイルパスからアイテムを解決（キャッシュ優先、なければ生成しキャッシュ）
     */
    @JvmStatic
    fun resolveItem(path: String): MediaItem? {
        // Lookup order: the item now playing, TaskMediaPlayer.playlists, the folder list, then the
        // playing list; the first hit wins.
        var item: MediaItem? = null
        if (TaskMediaPlayer.currentSource?.getFilePath() == path) {
            item = TaskMediaPlayer.currentSource
        }
        if (item == null) {
            item = findInPlaylistItems(path)
        }
        if (item == null) {
            item = getFolderList().getItemByPath(path)
        }
        if (item == null) {
            item = getPlaylistStore().getItemByPath(path)
        }
        if (item == null) {
            // Only when every source misses is m_2.v(path) used, and its result is handed to
            // cacheTrack for both controllers.
            item = m_2.v(path)
            cacheTrack(item, path)
        }
        return item
    }

    @JvmStatic
    fun findItem(path: String?): MediaItem? {
        // Same chain as resolveItem but read-only: a null path or a miss everywhere gives null and
        // nothing is cached.
        if (path == null) return null
        var item: MediaItem? = null
        if (TaskMediaPlayer.currentSource?.getFilePath() == path) {
            item = TaskMediaPlayer.currentSource
        }
        if (item == null) {
            item = findInPlaylistItems(path)
        }
        if (item == null) {
            item = getFolderList().getItemByPath(path)
        }
        if (item == null) {
            item = getPlaylistStore().getItemByPath(path)
        }
        return item
    }

    @JvmStatic
    fun getFolderList(): PlaylistController {
        // Created with folderlist.json on first call and stored in TaskMediaPlayer.playlistCache,
        // so later calls and TaskMediaPlayer share the same instance.
        var list = TaskMediaPlayer.playlistCache
        if (list == null) {
            list = PlaylistController("folderlist.json")
            TaskMediaPlayer.playlistCache = list
        }
        return list
    }

    @JvmStatic
    fun getPlaylistStore(): PlaylistController {
        // Same lazy pattern with playlist.json, stored in TaskMediaPlayer.singlePlaylistCache.
        var store = TaskMediaPlayer.singlePlaylistCache
        if (store == null) {
            store = PlaylistController("playlist.json")
            TaskMediaPlayer.singlePlaylistCache = store
        }
        return store
    }

    @JvmStatic
    fun findInPlaylistItems(path: String): MediaItem? {
        // Linear scan returning the first item whose path equals the argument; a null list counts
        // as empty.
        for (item in TaskMediaPlayer.playlists ?: emptyList()) {
            if (item.getFilePath() == path) return item
        }
        return null
    }

    /**
     * チャプター情報を読み取る（MP4 は chpl atom、それ以外は ID3 タグ）
     */
    @JvmStatic
    fun readMp4Chapters(item: MediaItem): ArrayList<CueObject>? {
        // MP4 is recognised by a MIME type containing /mp4 or ending in /m4a, or by .mp4 or .m4a
        // anywhere in the path; everything else takes the ID3 branch.
        val mimeType = item.getMimeType()
        var chapters: ArrayList<CueObject>? = null
        if (!mimeType.contains("/mp4") && !mimeType.endsWith("/m4a")
            && !item.path.contains(".mp4") && !item.path.contains(".m4a")) {
            try {
                // ID3 chapters keep their start time and get an empty comment when the title is
                // null; no tag, no chapter list or an exception gives null.
                val tag = readId3Tag(item)
                if (tag != null && tag.chapters != null) {
                    val cues = ArrayList<CueObject>()
                    for (chapter in tag.chapters as ArrayList<Id3Chapter>) {
                        cues.add(CueObject(chapter.startTime, chapter.title ?: ""))
                    }
                    chapters = cues
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return chapters
        }
        // A missing file leaves dataInput null, so parsing is skipped and null is returned.
        var dataInput: DataInputStream? = null
        try {
            dataInput = DataInputStream(item.openStream())
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        // The three findAtom calls must run in this order because each one leaves the stream
        // inside the box it found; a chpl version other than 1 gives null.
        try {
            // moov / udta / chpl atom まで移動し、バージョンを確認
            if (dataInput != null && findAtom(dataInput, "moov") > 0 && findAtom(dataInput, "udta") > 0
                && findAtom(dataInput, "chpl") > 0 && dataInput.readUnsignedByte() == 1) {
                // フラグ(3バイト)
                dataInput.readByte()
                dataInput.readByte()
                dataInput.readByte()
                // Four more bytes after the flags are read and dropped before the one-byte count,
                // so at most 255 chapters are read.
                dataInput.readInt()
                // チャプター数
                val count = dataInput.readUnsignedByte()
                // The list exists before the loop, so a read failure midway returns the chapters
                // read so far, all with empty comments, because titles are applied only after the
                // loop.
                val timeList = LongArray(count)
                val titleByteList = arrayOfNulls<ByteArray>(count)
                chapters = ArrayList()
                for (idx in 0 until count) {
                    // 開始時刻 (100nsec単位, 8バイト)
                    timeList[idx] = dataInput.readUnsignedByte().toLong() shl 8 or
                        dataInput.readUnsignedByte().toLong() shl 8 or
                        dataInput.readUnsignedByte().toLong() shl 8 or
                        dataInput.readUnsignedByte().toLong() shl 8 or
                        dataInput.readUnsignedByte().toLong() shl 8 or
                        dataInput.readUnsignedByte().toLong() shl 8 or
                        dataInput.readUnsignedByte().toLong() shl 8 or
                        dataInput.readUnsignedByte().toLong()
                    // Each shl/or step shifts the total by 8 and adds the next byte, giving a
                    // big-endian 64-bit value in 100 ns units; dividing by 10000 gives ms, e.g.
                    // 600000000 becomes 60000.
                    val timeMsec = (timeList[idx] / 10000).toInt()
                    // タイトル長
                    val length = dataInput.readUnsignedByte()
                    // The title length is one byte (0–255); a zero length leaves the comment
                    // empty.
                    val buf = ByteArray(length)
                    titleByteList[idx] = buf
                    if (0 < length) {
                        dataInput.read(buf)
                    }
                    val cueObject = CueObject(timeMsec, "")
                    chapters.add(cueObject)
                }
                for (idxx in 0 until count) {
                    val buf2 = titleByteList[idxx]
                    if (buf2 != null && buf2.isNotEmpty()) {
                        chapters[idxx].comment = String(buf2, StandardCharsets.UTF_8)
                    }
                }
            }
        } catch (e: Exception) {
        } finally {
            // Closed on every path once the stream was opened.
            dataInput?.close()
        }
        return chapters
    }

    /**
     * ファイル先頭の ID3v2 タグを読み込む
     */
    fun readId3Tag(item: MediaItem): Id3Tag? {
        // A null stream gives null; otherwise Id3Tag receives whatever was collected, an empty
        // array when the file does not start with ID3.
        val input = item.openStream() ?: return null
        try {
            val output = ByteArrayOutputStream()
            val buf = ByteArray(4096)
            // 連続する "ID3" ヘッダとその本体をすべて集める
            while (input.read(buf, 0, 10) >= 10 && buf[0] == 'I'.code.toByte()
                && buf[1] == 'D'.code.toByte() && buf[2] == '3'.code.toByte()) {
                // サイズは 7bit × 4 の syncsafe 整数
                var remaining = (buf[6].toInt() and 0x7f) shl 7 or
                    (buf[7].toInt() and 0x7f) shl 7 or
                    (buf[8].toInt() and 0x7f) shl 7 or
                    (buf[9].toInt() and 0x7f)
                // Each size byte adds 7 bits, so bytes 00 00 02 01 give 2*128+1 = 257 body bytes;
                // the 10-byte header is kept in front of its body.
                output.write(buf, 0, 10)
                while (remaining > 0) {
                    // The body is copied in chunks of at most 4096 bytes; end of stream stops the
                    // copy, and the next 10-byte header read then ends the outer loop.
                    val read = input.read(buf, 0, if (remaining < 4096) remaining else 4096)
                    if (read < 0) break
                    output.write(buf, 0, read)
                    remaining -= read
                }
            }
            val data = output.toByteArray()
            output.close()
            return Id3Tag(data)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            input.close()
        }
    }

    /**
     * MP4 のチャプタートラック（tref の chap 参照先）のテキストサンプルを読み取り、CueObject のリストで返す。
     */
    @JvmStatic
    fun readMp4Cues(item: MediaItem): ArrayList<CueObject>? {
        // Anything that fails the MP4 test used by readMp4Chapters gives null.
        val mimeType = item.getMimeType()
        if (!mimeType.contains("/mp4") && !mimeType.endsWith("/m4a")
            && !item.path.contains(".mp4") && !item.path.contains(".m4a")) {
            return null
        }
        // The first pass stores the 1-based trak counter in q, the chap track ID in s and a map
        // from trak counter to sample info in t; the second pass reads the samples.
        val state = l_2()
        state.t = LinkedHashMap<Int?, PlaybackSnapshot>()
        val dataInput: DataInputStream
        try {
            val inputStream = item.openStream() ?: return null
            dataInput = DataInputStream(inputStream)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return null
        }
        var timescale: Long = 0
        try {
            // Without moov the thrown exception jumps to closing the stream, and since no chapter
            // track is recorded the method returns null.
            if (findAtom(dataInput, "moov") == 0) throw Exception()
            var trackIndex = 0
            // Walks moov's direct children until a zero size or end of stream, whose exception is
            // swallowed.
            while (true) {
                val atomSize = readUInt32(dataInput).toInt()
                if (atomSize == 0) break
                val atomName = readFourCC(dataInput)
                if (atomName == "mvhd") {
                    // mvhd: version/flags and the creation and modification times are passed over,
                    // and the fourth word is the timescale; 24 bytes are consumed, so size - 24
                    // remain.
                    readUInt32(dataInput)
                    readUInt32(dataInput)
                    readUInt32(dataInput)
                    timescale = readUInt32(dataInput)
                    dataInput.skip((atomSize - 8 - 16).toLong())
                } else if (atomName == "trak") {
                    state.q = ++trackIndex
                    parseMp4Track(dataInput, atomSize - 8, state)
                } else {
                    dataInput.skip((atomSize - 8).toLong())
                }
            }
        } catch (e: Exception) {
        } finally {
            dataInput.close()
        }
        // chap で参照されたトラック
        val chapterTrackId = state.s
        // The map is keyed by trak position counted from 1, and the chap reference's track ID is
        // used as the key; no reference (0) or no recorded info gives null.
        if (chapterTrackId == 0) return null
        @Suppress("UNCHECKED_CAST")
        val snapshot = (state.t as LinkedHashMap<Int?, PlaybackSnapshot>)[chapterTrackId] ?: return null
        // One stts delta per sample, used both as the chapter count and as the step between cue
        // times.
        val chapters = snapshot.entries
        val trackInput: DataInputStream
        try {
            val trackStream = item.openStream() ?: return null
            trackInput = DataInputStream(trackStream)
        } catch (e: FileNotFoundException) {
            return null
        }
        return try {
            // The reopened stream is moved to the first chunk offset from stco; a skip that makes
            // no progress returns null.
            var skipRemaining = snapshot.timestamp
            while (skipRemaining > 0) {
                val skipped = trackInput.skip(skipRemaining)
                if (skipped <= 0) return null
                skipRemaining -= skipped
            }
            var position: Long = 0
            val cues = ArrayList<CueObject>()
            for (index in 0 until chapters.size) {
                // Each text sample is a 2-byte big-endian length and that many bytes, decoded with
                // the platform default charset; a short read gives an empty title, and samples are
                // read back to back.
                val length = trackInput.readUnsignedByte() shl 8 or trackInput.readUnsignedByte()
                val bytes = ByteArray(length)
                val text = if (trackInput.read(bytes) != length) {
                    ""
                } else {
                    String(bytes)
                }
                // Cue time is the sum of earlier deltas in ms: timescale 600 with deltas 3000 and
                // 1800 puts cues at 0 and 5000 ms; a timescale of 0 throws, which returns null.
                val timeMsec = (position * 1000 / snapshot.timescale).toInt()
                cues.add(CueObject(timeMsec, text))
                position += chapters[index]
            }
            cues
        } catch (e: Exception) {
            null
        } finally {
            trackInput.close()
        }
    }

    /**
     * MP4 の trak box を解析し、chap 参照先のトラック ID とテキストトラックのサンプル情報を state に記録する。
     */
    fun parseMp4Track(dataInput: DataInputStream, size: Int, state: l_2) {
        // Walks one trak's children; byteOffset adds each child's full size, so the loop ends once
        // the trak content is used up.
        var byteOffset = 0
        while (0 < (size - byteOffset)) {
            val trakLen = readUInt32(dataInput).toInt()
            if (trakLen == 0) break
            byteOffset += trakLen
            val trakTag = readFourCC(dataInput)
            if (trakTag == "mdia") {
                var processed = 0
                val mdiaSize = trakLen - 8
                // サンプルの時間はトラック自身の timescale (mdhd) で数える
                var mediaTimescale: Long = 0
                // processed adds each child's full size; a zero size ends the walk.
                while (processed < mdiaSize) {
                    var mdiaLen = readUInt32(dataInput).toInt()
                    if (mdiaLen == 0) break
                    processed += mdiaLen
                    val mdiaTag = readFourCC(dataInput)
                    if (mdiaTag == "mdhd") {
                        // mdhd is read like mvhd: the fourth word is the track's own timescale,
                        // with 24 bytes read.
                        readUInt32(dataInput)
                        readUInt32(dataInput)
                        readUInt32(dataInput)
                        mediaTimescale = readUInt32(dataInput)
                        dataInput.skip((mdiaLen - 8 - 16).toLong())
                    } else if (mdiaTag == "hdlr") {
                        // hdlr: version/flags and pre_defined are passed over, and the handler
                        // type is the next word, so 20 bytes have been read.
                        readUInt32(dataInput)
                        readUInt32(dataInput)
                        var handlerType = readFourCC(dataInput)
                        dataInput.skip((mdiaLen - 8 - 12).toLong())
                        // テキストトラック以外は残りを読み飛ばす
                        if (handlerType != "text") {
                            // A non-text track skips the rest of mdia, so its minf is never
                            // parsed; this applies only when hdlr comes before minf.
                            dataInput.skip((mdiaSize - processed).toLong())
                            break
                        }
                    } else if (mdiaTag == "minf") {
                        // サンプル情報 (stco / stsz / stts) を取得
                        val timestampList = ArrayList<Long>()
                        val entryList = ArrayList<Int>()
                        // findAtom passes over the other minf children up to stbl and leaves the
                        // stream at stbl's content; 0 means none was found.
                        val stblSize = findAtom(dataInput, "stbl")
                        if (0 != stblSize) {
                            var minfTimestamp: Long = 0
                            var stblProcessed = 0
                            // Children are counted by full size against stbl's content size.
                            while (stblProcessed < stblSize - 8) {
                                val atomSize = readUInt32(dataInput).toInt()
                                if (0 == atomSize) break
                                stblProcessed += atomSize
                                val atomTag = readFourCC(dataInput)
                                when (atomTag) {
                                    "stco" -> {
                                        // stco: after version/flags and the entry count, only the
                                        // first chunk offset is kept.
                                        readUInt32(dataInput)
                                        readUInt32(dataInput)
                                        minfTimestamp = readUInt32(dataInput)
                                    }
                                    "stsz" -> {
                                        // stsz: a non-zero fixed size is repeated once per sample;
                                        // otherwise one size word per sample follows. The sizes
                                        // only decide whether the track is recorded.
                                        readUInt32(dataInput)
                                        val fixedSize = readUInt32(dataInput).toInt()
                                        val sampleCount = readUInt32(dataInput)
                                        if (fixedSize == 0) {
                                            for (si in 0L until sampleCount) {
                                                entryList.add(readUInt32(dataInput).toInt())
                                            }
                                        } else {
                                            for (si in 0L until sampleCount) {
                                                entryList.add(fixedSize)
                                            }
                                        }
                                    }
                                    "stts" -> {
                                        // stts holds runs of (count, delta), expanded to one delta
                                        // per sample: (2, 1000), (1, 500) gives [1000, 1000, 500].
                                        readUInt32(dataInput)
                                        val timeEntryCount = readUInt32(dataInput)
                                        for (ti in 0L until timeEntryCount) {
                                            val sampleCount = readUInt32(dataInput)
                                            val delta = readUInt32(dataInput)
                                            for (ci in 0L until sampleCount) {
                                                timestampList.add(delta)
                                            }
                                        }
                                    }
                                    else -> dataInput.skip((atomSize - 8).toLong())
                                }
                            }
                            // Recorded under the current trak counter only with a non-zero offset
                            // and at least one size and delta; the timescale stays 0 if no mdhd
                            // came first.
                            if (minfTimestamp != 0L && entryList.size != 0 && timestampList.size != 0) {
                                @Suppress("UNCHECKED_CAST")
                                val trackMap = state.t as LinkedHashMap<Int?, PlaybackSnapshot>
                                val trackInfo = PlaybackSnapshot()
                                trackInfo.timestamp = minfTimestamp
                                trackInfo.entries = timestampList
                                trackInfo.timescale = mediaTimescale
                                trackMap[state.q] = trackInfo
                            }
                        }
                    } else {
                        dataInput.skip((mdiaLen - 8).toLong())
                    }
                }
            } else if (trakTag == "tref") {
                // chap 参照からチャプタートラック ID を取得
                if (trakLen >= 20) {
                    // Only the first reference box inside tref is read (size, type, first track
                    // ID), which needs 20 bytes; the other trakLen - 20 bytes are skipped, and a
                    // chap type names the chapter track.
                    val refLen = readUInt32(dataInput).toInt()
                    val refTag = readFourCC(dataInput)
                    val trackId = readUInt32(dataInput).toInt()
                    if (refTag == "chap") state.s = trackId
                    dataInput.skip((trakLen - 8 - 4 - 4 - 4).toLong())
                } else {
                    dataInput.skip((trakLen - 8).toLong())
                }
            } else {
                dataInput.skip((trakLen - 8).toLong())
            }
        }
    }

    @JvmStatic
    fun readUInt32(input: DataInputStream): Long {
        // The infix shl and or have equal precedence and group left to right, so each byte shifts
        // the total up 8 bits: bytes 00 00 01 2C give 300, up to 4294967295.
        return input.readUnsignedByte().toLong() shl 8 or
            input.readUnsignedByte().toLong() shl 8 or
            input.readUnsignedByte().toLong() shl 8 or
            input.readUnsignedByte().toLong()
    }

    @JvmStatic
    fun readFourCC(input: DataInputStream): String {
        // A short read gives "", which matches no box type, so callers fall into their skip
        // branch; the bytes use the platform default charset.
        val buf = ByteArray(4)
        return if (input.read(buf) != 4) {
            ""
        } else String(buf)
    }

    @JvmStatic
    fun readMp4DataAtom(input: DataInputStream, size: Int): ByteArray? {
        // Walks the children of a parent of size bytes and returns the payload of the last data
        // child after its 4-byte flags and 4-byte reserved word; a 24-byte data box yields 8
        // bytes.
        var dataBytes: ByteArray? = null
        var processed = 0
        while (0 < (size - processed)) {
            val dataSize = readUInt32(input).toInt()
            val atomType = readFourCC(input)
            // 親 atom の範囲を超えるサイズは不正
            if (dataSize < 8 || dataSize > size - processed) break
            processed += dataSize
            if (atomType == "data") {
                // flags(4byte)
                val flags = input.readInt()
                // 未使用(4byte)
                input.readInt()
                if (0 < dataSize - 16) { // データがある場合のみ読む
                    dataBytes = ByteArray(dataSize - 16)
                    var read = 0
                    while (read < dataBytes.size) {
                        val len = input.read(dataBytes, read, dataBytes.size - read)
                        if (len < 0) break
                        read += len
                    }
                    // An incomplete payload is dropped, so end of stream gives null rather than a
                    // partly filled array.
                    if (read != dataBytes.size) {
                        dataBytes = null
                    }
                }
            } else {
                // Other children are skipped by their content size.
                input.skip((dataSize - 8).toLong())
            }
        }
        return dataBytes
    }

    @JvmStatic
    fun readMp4Text(input: DataInputStream, size: Int): String? {
        // Same walk as readMp4DataAtom; the payload is decoded with the charset CharsetDetector
        // reports, or UTF-8 when it finds none, and the last complete data child wins.
        var text: String? = null
        var processed = 0
        while (0 < (size - processed)) {
            val dataSize = readUInt32(input).toInt()
            val atomType = readFourCC(input)
            // 親 atom の範囲を超えるサイズは不正
            if (dataSize < 8 || dataSize > size - processed) break
            processed += dataSize
            if (atomType == "data") {
                // flags(4byte)
                val flags = input.readInt()
                // 未使用(4byte)
                input.readInt()
                if (0 < dataSize - 16) { // データがある場合のみ読む
                    val buf = ByteArray(dataSize - 16)
                    var read = 0
                    while (read < buf.size) {
                        val len = input.read(buf, read, buf.size - read)
                        if (len < 0) break
                        read += len
                    }
                    if (read == buf.size) {
                        val detector = CharsetDetector()
                        detector.feed(read, buf)
                        detector.finish()
                        var charsetName = StandardCharsets.UTF_8.name()
                        if (detector.found) {
                            charsetName = detector.charsetName
                        }
                        val charset: Charset = Charset.forName(charsetName)
                        text = String(buf, charset)
                    }
                }
            } else {
                input.skip((dataSize - 8).toLong())
            }
        }
        return text
    }

    /**
     * Frame layout is encoding, 3-byte language, terminated description, then text; text length is
     * size minus the description's bytes minus 4, e.g. 20 - 3 - 4 = 13 for "ab" plus terminator in
     * encoding 0.
     */
    fun readId3TextFrame(input: DataInputStream, size: Int): String {
        val encoding = input.readUnsignedByte()
        // 言語コード(3バイト)
        input.readUnsignedByte()
        input.readUnsignedByte()
        input.readUnsignedByte()
        // 説明(0終端), 本文
        var text = ""
        val skipLen = readId3String(input, encoding, -1)[0] as Int
        val textVal = readId3String(input, encoding, size - skipLen - 4)[1]
        if (textVal is String) {
            text = textVal
        }
        return text
    }

    /**
     * The MIME type is read as single-byte text whatever the encoding; image length = size minus
     * encoding byte, MIME bytes, type byte and description bytes, e.g. 1000 - 1 - 11 - 1 - 1 = 986
     * for "image/jpeg" and an empty description.
     */
    fun readId3Picture(input: DataInputStream, size: Int): ByteArray {
        val encoding = input.readUnsignedByte()
        // MIMEタイプ(0終端)
        var skipLen = readId3String(input, 0, -1)[0] as Int
        var dataLen = size - 1 - skipLen
        // 画像種別(1バイト)
        var pictureType = input.readUnsignedByte()
        // 説明(0終端), 本文
        skipLen = readId3String(input, encoding, -1)[0] as Int
        dataLen = dataLen - 1 - skipLen
        // A negative length gives an empty array; a short stream leaves the tail as zero bytes.
        val dataBytes = ByteArray(dataLen.coerceAtLeast(0))
        var read = 0
        while (read < dataBytes.size) {
            val len = input.read(dataBytes, read, dataBytes.size - read)
            if (len < 0) break
            read += len
        }
        return dataBytes
    }

    /**
     * Reads encoding, a terminated key, then a value filling the rest: value length = size - key
     * bytes - 1.
     */
    fun readId3KeyValue(input: DataInputStream, size: Int): Pair<String, String> {
        val encoding = input.readUnsignedByte()
        val r1 = readId3String(input, encoding, -1)
        val r2 = readId3String(input, encoding, size - (r1[0] as Int) - 1)
        val keyText = r1[1] as String
        val valueText = r2[1] as String
        return Pair(keyText, valueText)
    }

    @JvmStatic
    fun readId3Text(input: DataInputStream, size: Int): String {
        // Text fills the frame after the encoding byte.
        val encoding = input.readUnsignedByte()
        val r = readId3String(input, encoding, size - 1)
        return if (r[1] is String) (r[1] as String) else ""
    }

    /**
     * ID3 の文字列を読み取り、[読み取ったサイズ, 文字列] を返す
     */
    fun readId3String(input: DataInputStream, encoding: Int, dataSize: Int): Array<Any?> {
        // The first element is the byte count this call accounts for: dataSize when dataSize >= 0,
        // otherwise the bytes read including the terminator, e.g. "abc\0" gives 4. End of stream
        // throws EOFException to the caller.
        val buffer = ArrayList<Byte>()
        var resultSize = dataSize
        var total = 0
        if (encoding == 0 || encoding == 3) { // 1バイト単位の文字列
            // A negative dataSize reads up to the terminator with no limit.
            val maxLen = if (0 <= dataSize) dataSize else Int.MAX_VALUE
            var i = 0
            while (i < maxLen) {
                val data1 = input.readByte()
                total++
                i++
                if (data1 == 0.toByte()) {
                    break
                }
                buffer.add(data1)
            }
            // If the string ended early, the rest of the field is skipped so the stream lands at
            // the field's end.
            if (dataSize > total) {
                input.skip((dataSize - total).toLong())
            } else {
                resultSize = total
            }
            val data = buffer.toByteArray()
            var cs: Charset
            // Encoding 0 starts from ISO-8859-1, encoding 3 from UTF-8.
            if (encoding == 0) {
                // ISO_8859-1
                cs = StandardCharsets.ISO_8859_1
            } else {
                cs = StandardCharsets.UTF_8
            }
            // 文字コードを判定できた場合はそちらを使う
            val detector = CharsetDetector()
            detector.feed(data.size, data)
            detector.finish()
            if (detector.found) {
                cs = Charset.forName(detector.charsetName)
            }
            val s = String(data, cs)
            return arrayOf<Any?>(resultSize, s)
        }
        // UTF-16(2バイトの文字列)
        val maxCount = if (0 <= dataSize) dataSize / 2 else Int.MAX_VALUE
        var i = 0
        while (i < maxCount) {
            val data1 = input.readByte()
            val data2 = input.readByte()
            total += 2
            i++
            if (data1 == 0.toByte() && data2 == 0.toByte()) {
                break
            }
            buffer.add(data1)
            buffer.add(data2)
        }
        if (dataSize > total) {
            input.skip((dataSize - total).toLong())
        } else {
            resultSize = total
        }
        val data = buffer.toByteArray()
        var cs: Charset
        // UTF-16 honours a byte-order mark; every other encoding value here, including 2, decodes
        // as big-endian.
        if (encoding == 1) { // with BOM
            cs = StandardCharsets.UTF_16
        } else {
            cs = StandardCharsets.UTF_16BE
        }
        val s = String(data, cs)
        return arrayOf(resultSize, s)
    }

    @JvmStatic
    fun readMp4Tags(input: DataInputStream, size: Int): LinkedHashMap<String?, String?> {
        // data, mean and name payloads are stored under their box type, so a later child of the
        // same type replaces an earlier one; strings use the platform default charset.
        val varMap: LinkedHashMap<String?, String?> = LinkedHashMap<String?, String?>()
        var processed = 0
        var sizeEachField = 0
        var varName: String? = null
        while (0 < (size - processed)) {
            sizeEachField = readUInt32(input).toInt()
            // 親 atom の範囲を超えるサイズは不正
            if (sizeEachField < 8 || sizeEachField > size - processed) break
            processed += sizeEachField
            varName = readFourCC(input)
            when (varName) {
                "data" -> {
                    // data carries flags and a reserved word, so its payload is size - 16; mean
                    // and name carry only flags, so theirs is size - 12.
                    val flags = readUInt32(input)
                    readUInt32(input)
                    val dataBuf = ByteArray((sizeEachField - 8 - 4 - 4).coerceAtLeast(0))
                    input.read(dataBuf)
                    varMap.put(varName, String(dataBuf, Charset.defaultCharset()))
                }
                "mean", "name" -> {
                    val flags = readUInt32(input)
                    val dataBuf = ByteArray((sizeEachField - 8 - 4).coerceAtLeast(0))
                    input.read(dataBuf)
                    varMap.put(varName, String(dataBuf, Charset.defaultCharset()))
                }
                else -> input.skip(sizeEachField - 8L)
            }
        }
        return varMap
    }

    @JvmStatic
    fun insertAfterCurrent(values: MutableList<MediaItem>) {
        val store = getPlaylistStore()
        // Paths and objects of PlaylistInfo are changed under LOCK at the same position, keeping
        // entry i of one list matched with entry i of the other.
        synchronized(LOCK) {
            val pl: PlaylistInfo = store.getPlaylistInfo()
            // 重複対応
            val pathList = ArrayList<String?>()
            val needObj = ArrayList<MediaItem?>()
            for (media in values) {
                if (media.isFolder()) continue
                val path = media.getFilePath()
                pathList.add(path)
                var obj = resolveItem(path)
                // An item already in the playlist or earlier in this batch (by contains) is
                // replaced by the result of m_2.v(path) rather than reused.
                if (pl.objects.contains(obj) || needObj.contains(obj)) {
                    obj = m_2.v(path)
                }
                needObj.add(obj)
            }
            // 現在アイテムの次に追加する
            var insertAt = pl.index + 1
            // The slot after the current index is clamped to 0..size: index -1 inserts at the
            // front, and an index past the end appends.
            if (insertAt < 0) insertAt = 0
            if (insertAt > pl.list.size) insertAt = pl.list.size
            pl.list.addAll(insertAt, pathList)
            pl.objects.addAll(insertAt, needObj)
        }
        // Saving and broadcasting happen after the lock is released.
        store.saveState()
        AppUtils.broadcastAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAYLIST_UPDATE")
    }

    @JvmStatic
    fun replacePlaylist(values: MutableList<MediaItem>) {
        val store = getPlaylistStore()
        // The cleared list goes to the front of the playlist history, which is then saved, only if
        // it had entries.
        val clearedPlaylist = store.clearPlaylist()
        if (0 < clearedPlaylist.list.size) {
            PlaylistHistoryUtil.getHistory().list.add(0, clearedPlaylist)
            PlaylistHistoryUtil.saveHistory()
        }
        // Selection is reset to -1 before adding; unlike insertAfterCurrent this runs without
        // LOCK.
        store.selectIndex(-1)
        store.addItems(values)
        store.saveState()
        AppUtils.broadcastAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAYLIST_UPDATE")
    }

    @JvmStatic
    fun cacheTrack(item: MediaItem?, path: String) {
        // Both controllers get the same item and path.
        getFolderList().cacheObject(item, path)
        getPlaylistStore().cacheObject(item, path)
    }

    @JvmStatic
    fun buildCueItems(cueList: MutableList<CueObject>, durMs: Long, sampleRate: Int): ArrayList<CueRow> {
        // Each row ends where the next cue starts and the last ends at durMs: cues at 0 and 60000
        // with durMs 180000 give 0–60000 and 60000–180000; an empty list gives no rows.
        val cues = ArrayList<CueRow>()
        for (j in 0 until cueList.size) {
            val entry = cueList[j]
            val endMs = if (j < cueList.size - 1) cueList[j + 1].msec.toLong() else durMs
            cues.add(CueRow(entry, endMs, sampleRate))
        }
        return cues
    }

}
