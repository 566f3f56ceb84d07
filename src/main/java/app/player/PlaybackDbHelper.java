/*
 * Creates and migrates one of two SQLite tables keyed by file path, chosen by the kind given to
 * the constructor: kind 0 owns rplayer_history, and every other kind owns postable.
 * SQLiteOpenHelper calls onCreate for a new database and onUpgrade when the stored version is
 * older than the constructor's version. Upgrades of postable rebuild the table: every row is read
 * into a HistoryRecord, the table is dropped and recreated, and the rows are inserted again.
 */
package app.player;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import checks.Check;
import app.player.HistoryRecord;

public final class PlaybackDbHelper extends SQLiteOpenHelper {

    /**
     * Selects the schema in both callbacks: 0 for rplayer_history, any other value for postable.
     */
    public final int kind;

    public PlaybackDbHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory, final int version, final int kind) {
        super(context, name, factory, version);
        this.kind = kind;
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        switch (kind) {

            case 0: {
                Check.checkNotNull(db, "db");
                // Because path is the primary key, each file has at most one row.
                db.execSQL("create table rplayer_history ( path text PRIMARY KEY, position integer not null, modified_date integer not null, duration integer, flags integer, json text );");
                break;
            }

            default:
                db.execSQL("create table postable ( path text PRIMARY KEY, position integer not null, modified_date integer not null, duration integer, cuelist text );");
                break;
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        switch (kind) {

            case 0: {
                Check.checkNotNull(db, "db");
                int version = oldVersion;
                // Every old version other than 1 drops the table and starts it empty, so saved
                // rows are lost; a version 1 table is kept as it is.
                if (version != 1) {
                    db.execSQL("drop table rplayer_history;");
                    onCreate(db);
                }
                break;
            }

            default: {
                int version = oldVersion;
                // The versions chain: a version 2 table is first rebuilt with durations of 0 and
                // then treated as version 3, so the next block also runs and adds an empty
                // cuelist. Any other old version leaves postable untouched.
                if (version == 2) {
                    final Cursor cursor = db.query("postable", null, null, null, null, null, null, null);
                    final List<HistoryRecord> records = new ArrayList<>();
                    final int count = cursor.getCount();
                    cursor.getColumnCount();
                    // Columns are read by index from a query with no projection, so the create
                    // statement's order (path, position, modified_date, duration) must hold.
                    cursor.moveToFirst();
                    for (int index = 0; index < count; ++index) {
                        final String path = cursor.getString(0);
                        final int position = cursor.getInt(1);
                        final long modifiedDate = cursor.getLong(2);
                        // This step puts 0 in the record's duration, since the duration column is
                        // not read at this step.
                        records.add(new HistoryRecord(position, 0, modifiedDate, path));
                        cursor.moveToNext();
                    }
                    cursor.close();
                    // The drop comes only after every row is in memory and the cursor is closed.
                    db.execSQL("drop table postable;");
                    // Recreated with the same statement onCreate uses, so fresh and upgraded
                    // databases share one layout.
                    db.execSQL("create table postable ( path text PRIMARY KEY, position integer not null, modified_date integer not null, duration integer, cuelist text );");
                    for (int index = 0; index < count; ++index) {
                        final HistoryRecord record = records.get(index);
                        final ContentValues values = new ContentValues();
                        values.put("path", record.path);
                        values.put("position", record.position);
                        values.put("modified_date", record.modifiedDate);
                        // Duration is stored as 0 for every migrated row.
                        values.put("duration", 0);
                        db.insert("postable", null, values);
                    }
                    version = 3;
                }
                // Versions 3 and 4, and a version 2 table rebuilt just above, are rebuilt again so
                // that every row gets an explicit cuelist value.
                if (version == 3 || version == 4) {
                    final Cursor cursor = db.query("postable", null, null, null, null, null, null, null);
                    final List<HistoryRecord> records = new ArrayList<>();
                    final int count = cursor.getCount();
                    cursor.getColumnCount();
                    cursor.moveToFirst();
                    for (int index = 0; index < count; ++index) {
                        final String path = cursor.getString(0);
                        final int position = cursor.getInt(1);
                        final long modifiedDate = cursor.getLong(2);
                        final int duration = cursor.getInt(3);
                        records.add(new HistoryRecord(position, duration, modifiedDate, path));
                        cursor.moveToNext();
                    }
                    cursor.close();
                    db.execSQL("drop table postable;");
                    db.execSQL("create table postable ( path text PRIMARY KEY, position integer not null, modified_date integer not null, duration integer, cuelist text );");
                    for (int index = 0; index < count; ++index) {
                        final HistoryRecord record = records.get(index);
                        final ContentValues values = new ContentValues();
                        values.put("path", record.path);
                        values.put("position", record.position);
                        values.put("modified_date", record.modifiedDate);
                        values.put("duration", record.duration);
                        // Every migrated row gets an empty string for cuelist, not NULL.
                        values.put("cuelist", "");
                        db.insert("postable", null, values);
                    }
                }
            }
            break;
        }
    }
}
