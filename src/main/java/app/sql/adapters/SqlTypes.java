/*
 * Checks once, when the class loads, whether java.sql.Date can be loaded; only then are the three
 * SQL factories published, otherwise all three stay null and SQL_AVAILABLE is false.
 */
package app.sql.adapters;

public abstract class SqlTypes {
    public static final boolean SQL_AVAILABLE;
    /**
     * Not final and null from the start, so these two stay null unless the probe succeeds.
     */
    public static SqlDateFactory DATE_FACTORY = null;
    public static SqlTimeFactory TIME_FACTORY = null;
    public static final SqlTimestampFactory TIMESTAMP_FACTORY;


    static {
        boolean sqlAvailable;
        try {
            Class.forName("java.sql.Date");
            sqlAvailable = true;
        } catch (ClassNotFoundException exception) {
            sqlAvailable = false;
        }
        SQL_AVAILABLE = sqlAvailable;
        if (sqlAvailable) {
            DATE_FACTORY = SqlDateAdapter.FACTORY;
            TIME_FACTORY = SqlTimeAdapter.FACTORY;
            TIMESTAMP_FACTORY = SqlTimestampAdapter.FACTORY;
        } else {
            TIMESTAMP_FACTORY = null;
        }
    }
}
