package app.sql.adapters;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import C3.a_2;
import C3.b_2;
import json.p_2;
import json.y_2;

/**
 * Reads and writes java.sql.Time as 12-hour "hh:mm:ss a" text. Parsing fills no date fields, so
 * only the time of day carries meaning.
 */
public final class SqlTimeAdapter extends y_2 {
    public static final SqlTimeFactory FACTORY = new SqlTimeFactory();
    /**
     * SimpleDateFormat is not thread-safe, so every use is guarded by synchronized on this
     * adapter.
     */
    public final SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");

    private SqlTimeAdapter() {
    }

    @Override
    public final Object a(a_2 reader) {
        java.util.Date utilDate;
        // When w() reports 9, s() consumes that token and null is returned.
        if (reader.w() == 9) {
            reader.s();
            utilDate = null;
        } else {
            String s = reader.u();
            synchronized (this) {
                TimeZone originalTimeZ = this.format.getTimeZone();
                try {
                    utilDate = this.format.parse(s);
                    return new Time(utilDate.getTime());
                } catch (ParseException e) {
                    throw new p_2("Failed parsing '" + s + "' as SQL Time; at path " + reader.i(true), e);
                } finally {
                    // The time zone in effect before parsing is put back even when parsing throws.
                    this.format.setTimeZone(originalTimeZ);
                }
            }
        }
        return utilDate;
    }

    @Override
    public final void b(b_2 jsonWriter, Object obj) throws IOException {
        Time time = (Time) obj;
        if (time == null) {
            jsonWriter.j();
            return;
        }
        String formatted;
        synchronized (this) {
            formatted = this.format.format(time);
        }
        jsonWriter.t(formatted);
    }

    /**
     * The int argument is ignored.
     */
    public SqlTimeAdapter(int i) {
        this();
    }
}
