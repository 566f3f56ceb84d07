// Stand-in for datatransport's SQLite event store internals (transport-runtime keeps them
// package-private), as the shrinker merged their critical sections into app.input.TaskRunner
// kinds 4-6. Only the members those branches use.
package app.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.transport.CursorHandler;

/** The SQLite event store: its database, clock and limits. */
public class SqliteEventStorage implements EventStorage, MetricsStorage {
    /** The wall clock. */
    public static class Clock {
        public long getTime() {
            return System.currentTimeMillis();
        }
    }

    /** The store's limits. */
    public static class Config {
        public long maxAgeMs;
    }

    public final Clock clock = new Clock();
    public final Config config = new Config();
    public SQLiteDatabase database;

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /** Runs work in one transaction and returns its result. */
    public Object inTransaction(CleanupFunction work) {
        return null;
    }

    /** Hands the cursor to handler and closes it. */
    public static Object withCursor(Cursor cursor, CursorHandler handler) {
        cursor.close();
        return null;
    }
}
