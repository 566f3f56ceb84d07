package history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedHashMap;

import app.player.PlaybackDbHelper;

/**
 * The play history: one row per file in table rplayer_history (schema in PlaybackDbHelper, kind 0)
 * holding the resume position in milliseconds, the duration, the last change time and a JSON text.
 * instance is created once by the app's start-up code and opened with open(instance, context).
 * Every method takes this object's lock, so callers may use any outer lock.
 */
public final class HistoryDatabase {

    public static final String DB_NAME = "rplayer_history.db";
    public static final int DB_VERSION = 1;

    public static HistoryDatabase instance;

    public SQLiteDatabase database;

    /** Resume positions read or written in this process, by path. */
    public final LinkedHashMap<String, Long> cache = new LinkedHashMap<>();

    public static void open(HistoryDatabase db, Context context) {
        synchronized (db) {
            if (db.database == null || !db.database.isOpen()) {
                PlaybackDbHelper helper = new PlaybackDbHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION, 0);
                db.database = helper.getWritableDatabase();
                db.cache.clear();
            }
        }
    }

    public static void init(HistoryDatabase db, Context context) {
        open(db, context);
    }

    /** Saves the position of path on the shared instance, if there is one. */
    public static void saveProgress(String path, long positionMs) {
        HistoryDatabase db = instance;
        if (db != null) {
            db.setPosition(path, positionMs);
        }
    }

    /** The saved position of path in milliseconds, 0 when none is saved. */
    public synchronized long getPosition(String path) {
        if (path == null) {
            return 0L;
        }
        Long cached = cache.get(path);
        if (cached != null) {
            return cached;
        }
        long position = 0L;
        if (database != null) {
            Cursor cursor = database.query("rplayer_history", new String[]{"position"}, "path = ?",
                    new String[]{path}, null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    position = cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        cache.put(path, position);
        return position;
    }

    /** Stores the position of path in milliseconds, adding the row if needed. */
    public synchronized void setPosition(String path, long positionMs) {
        if (path == null) {
            return;
        }
        cache.put(path, positionMs);
        if (database == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("position", positionMs);
        values.put("modified_date", System.currentTimeMillis());
        if (database.update("rplayer_history", values, "path = ?", new String[]{path}) == 0) {
            // A new row gets every column: the history backup's restore refuses a file whose first
            // row holds a NULL.
            values.put("path", path);
            values.put("duration", 0L);
            values.put("flags", 0);
            values.put("json", "");
            database.insert("rplayer_history", null, values);
        }
    }

    public void updatePosition(String path, int positionMs) {
        setPosition(path, positionMs);
    }

    /**
     * Forgets the position of path kept in this process; the caller deletes the row (path=?) from
     * rplayer_history itself.
     */
    public synchronized void removeEntry(String path) {
        cache.remove(path);
    }

    /** The saved row of path, or null when there is none. */
    public synchronized app.player.HistoryEntry find(String path) {
        if (path == null || database == null) {
            return null;
        }
        Cursor cursor = database.query("rplayer_history", new String[]{"path", "modified_date", "position", "duration", "json"},
                "path = ?", new String[]{path}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new app.player.HistoryEntry(cursor.getString(0), cursor.getLong(1), cursor.getLong(2),
                    cursor.isNull(3) ? 0L : cursor.getLong(3), cursor.isNull(4) ? null : cursor.getString(4));
        } finally {
            cursor.close();
        }
    }

    /**
     * The files of the history, most recently changed first (at most 100), as browser items.
     */
    public synchronized java.util.ArrayList getRecent() {
        java.util.ArrayList list = new java.util.ArrayList();
        if (database == null) {
            return list;
        }
        Cursor cursor = database.query("rplayer_history", new String[]{"path"}, null, null, null, null,
                "modified_date DESC", "100");
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    list.add(com.google.android.gms.internal.auth.m_2.v(path));
                }
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Stores the chapter list of path (JSON of its cues) in the json column, adding the row if needed. */
    public synchronized void storeChapters(String path, String json) {
        if (path == null || database == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("json", json);
        if (database.update("rplayer_history", values, "path = ?", new String[]{path}) == 0) {
            // A new row needs the columns that are not null.
            values.put("path", path);
            values.put("position", 0L);
            values.put("modified_date", System.currentTimeMillis());
            values.put("duration", 0L);
            values.put("flags", 0);
            database.insert("rplayer_history", null, values);
        }
    }

    /** Forgets the cached position of path; the caller deletes its row. */
    public synchronized void remove(String path) {
        cache.remove(path);
    }

    /**
     * Adds (or replaces) the whole row of path: last change time, resume position and duration in
     * milliseconds, and the JSON text of its chapters. Used when old history rows are imported.
     */
    public synchronized void addEntry(String path, long modified, long positionMs, long durationMs, String json) {
        if (path == null || database == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("modified_date", modified);
        values.put("position", positionMs);
        values.put("duration", durationMs);
        values.put("flags", 0);
        values.put("json", json != null ? json : "");
        database.insertWithOnConflict("rplayer_history", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        cache.put(path, positionMs);
    }

    /** The row of path with size set to its duration, or null when none is stored. */
    public synchronized app.player.HistoryRecord findRecord(String path) {
        app.player.HistoryEntry entry = find(path);
        if (entry == null) {
            return null;
        }
        app.player.HistoryRecord record = new app.player.HistoryRecord(entry.position, entry.duration, entry.modifiedDate, entry.path);
        record.size = entry.duration;
        return record;
    }

    /** How far path has been played: its saved position in milliseconds, 0 when none is saved. */
    public synchronized long getTotal(String path) {
        return getPosition(path);
    }

    /** Moves the row of a renamed file from path src to path dst (a row already at dst is replaced). */
    public synchronized void rename(String src, String dst) {
        if (src == null || dst == null || src.equals(dst)) {
            return;
        }
        Long position = cache.remove(src);
        if (position != null) {
            cache.put(dst, position);
        } else {
            cache.remove(dst);
        }
        if (database == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("path", dst);
        database.updateWithOnConflict("rplayer_history", values, "path = ?", new String[]{src},
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** getPosition under the name the list diff of app.core.DispatchHolder calls. */
    public long lookup(String path) {
        return getPosition(path);
    }

    /** Every saved row, most recently changed first; empty when the database is not open. */
    public synchronized java.util.ArrayList<app.player.HistoryEntry> loadEntries() {
        java.util.ArrayList<app.player.HistoryEntry> list = new java.util.ArrayList<>();
        if (database == null) {
            return list;
        }
        Cursor cursor = database.query("rplayer_history", new String[]{"path", "modified_date", "position", "duration", "json"},
                null, null, null, null, "modified_date DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(new app.player.HistoryEntry(cursor.getString(0), cursor.getLong(1), cursor.getLong(2),
                        cursor.isNull(3) ? 0L : cursor.getLong(3), cursor.isNull(4) ? null : cursor.getString(4)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
