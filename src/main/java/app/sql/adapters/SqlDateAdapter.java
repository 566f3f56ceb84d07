/*
 * Gson adapter that converts between java.sql.Date and JSON strings in the pattern MMM d, yyyy,
 * mapping JSON null to null in both directions. Each adapter owns one SimpleDateFormat, and every
 * parse and format locks the adapter because that formatter keeps mutable state.
 */
package app.sql.adapters;

import java.io.IOException;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;

public final class SqlDateAdapter extends TypeAdapter {
    public static final SqlDateFactory FACTORY = new SqlDateFactory();
    /**
     * Uses the JVM default locale and time zone, so month names and the day boundary follow the
     * device settings.
     */
    public final SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy");

    private SqlDateAdapter() {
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
                // The time zone is read before parsing and put back in finally, so the formatter
                // ends in the same state whether parsing succeeds or throws.
                TimeZone originalTimeZone = this.format.getTimeZone();
                try {
                    utilDate = this.format.parse(s);
                    return new Date(utilDate.getTime());
                } catch (ParseException e) {
                    throw new JsonSyntaxException("Failed parsing '" + s + "' as SQL Date; at path " + reader.getPreviousPath(), e);
                } finally {
                    this.format.setTimeZone(originalTimeZone);
                }
            }
        }
        return utilDate;
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object obj) throws IOException {
        Date date = (Date) obj;
        if (date == null) {
            jsonWriter.nullValue();
            return;
        }
        String formatted;
        synchronized (this) {
            formatted = this.format.format(date);
        }
        jsonWriter.value(formatted);
    }

    /**
     * The int argument is ignored; it only gives the factory a public way to reach the private
     * constructor.
     */
    public SqlDateAdapter(int i) {
        this();
    }
}
