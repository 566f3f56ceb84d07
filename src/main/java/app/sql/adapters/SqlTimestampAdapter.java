package app.sql.adapters;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.sql.Timestamp;
import java.util.Date;

import C3.a_2;
import C3.b_2;
import C3.c_2;
import json.y_2;

/**
 * A Timestamp is stored in the same text form as a java.util.Date, so precision below what that
 * form holds is lost.
 */
public final class SqlTimestampAdapter extends y_2 {
    public static final SqlTimestampFactory FACTORY = new SqlTimestampFactory();
    public final y_2 dateAdapter;

    public SqlTimestampAdapter(y_2 dateAdapter) {
        this.dateAdapter = dateAdapter;
    }

    @Override
    public final Object a(a_2 jsonReader) throws c_2, MalformedURLException, UnknownHostException {
        // Null from the delegate stays null; otherwise the milliseconds are copied into a
        // Timestamp.
        Date date = (Date) this.dateAdapter.a(jsonReader);
        if (date != null) {
            return new Timestamp(date.getTime());
        }
        return null;
    }

    @Override
    public final void b(b_2 jsonWriter, Object obj) throws IOException {
        Timestamp timestamp = (Timestamp) obj;
        // A Timestamp is a java.util.Date, so it is handed to the delegate as is.
        this.dateAdapter.b(jsonWriter, timestamp);
    }
}
