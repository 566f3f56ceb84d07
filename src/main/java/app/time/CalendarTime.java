package app.time;

import java.util.Calendar;

/**
 * A point in time as a Calendar in the device's zone.
 */
public final class CalendarTime {

    public final Calendar calendar;

    /** millis is the time since the epoch in milliseconds. */
    public CalendarTime(long millis) {
        this.calendar = Calendar.getInstance();
        this.calendar.setTimeInMillis(millis);
    }
}
