package app.sql.adapters;

import java.io.IOException;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import C3.a_2;
import C3.b_2;
import json.p_2;
import json.y_2;

/**
 * Reads and writes java.sql.Date as text in the "MMM d, yyyy" pattern of the default locale.
 */
public final class SqlDateAdapter extends y_2 {
    public static final SqlDateFactory FACTORY = new SqlDateFactory();
    /**
     * SimpleDateFormat is not thread-safe, so every use is guarded by synchronized on this
     * adapter.
     */
    public final SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy");

    private SqlDateAdapter() {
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
                TimeZone originalTimeZone = this.format.getTimeZone();
                try {
                    utilDate = this.format.parse(s);
                    return new Date(utilDate.getTime());
                } catch (ParseException e) {
                    // The message carries the raw text and the reader path so a bad value can be
                    // located.
                    throw new p_2("Failed parsing '" + s + "' as SQL Date; at path " + reader.i(true), e);
                } finally {
                    // The time zone in effect before parsing is put back even when parsing throws.
                    this.format.setTimeZone(originalTimeZone);
                }
            }
        }
        return utilDate;
    }

    @Override
    public final void b(b_2 jsonWriter, Object obj) throws IOException {
        Date date = (Date) obj;
        if (date == null) {
            jsonWriter.j();
            return;
        }
        String formatted;
        synchronized (this) {
            formatted = this.format.format(date);
        }
        jsonWriter.t(formatted);
    }

    /**
     * The int argument is ignored.
     */
    public SqlDateAdapter(int i) {
        this();
    }
}
