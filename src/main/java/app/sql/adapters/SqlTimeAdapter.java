/*
 * Gson adapter that converts between java.sql.Time and JSON strings in the 12-hour pattern
 * hh:mm:ss a, mapping JSON null to null both ways. Each instance keeps one SimpleDateFormat across
 * calls, so parse and format run under a lock on the adapter.
 */
package app.sql.adapters;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;

public final class SqlTimeAdapter extends TypeAdapter {
    public static final SqlTimeFactory FACTORY = new SqlTimeFactory();
    /**
     * The pattern has no date fields, so a string like "03:15:00 PM" parses to that time of day on
     * the epoch day in the formatter's time zone; the AM/PM text follows the default locale.
     */
    public final SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");

    private SqlTimeAdapter() {
    }

    @Override
    public final Object read(JsonReader reader) throws IOException {
        java.util.Date utilDate;
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            utilDate = null;
        } else {
            String s = reader.nextString();
            synchronized (this) {
                // Restoring the time zone in finally leaves the formatter unchanged even when
                // parsing throws.
                TimeZone originalTimeZ = this.format.getTimeZone();
                try {
                    utilDate = this.format.parse(s);
                    return new Time(utilDate.getTime());
                } catch (ParseException e) {
                    throw new JsonSyntaxException("Failed parsing '" + s + "' as SQL Time; at path " + reader.getPreviousPath(), e);
                } finally {
                    this.format.setTimeZone(originalTimeZ);
                }
            }
        }
        return utilDate;
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object obj) throws IOException {
        Time time = (Time) obj;
        if (time == null) {
            jsonWriter.nullValue();
            return;
        }
        String formatted;
        synchronized (this) {
            formatted = this.format.format(time);
        }
        jsonWriter.value(formatted);
    }

    public SqlTimeAdapter(int i) {
        this();
    }
}
