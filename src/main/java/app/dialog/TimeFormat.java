/*
 * Lists nine time entry formats; each constant carries a label equal to its own name.
 */
package app.dialog;

public enum TimeFormat {
    HHMMSS("HHMMSS"),
    HHMM("HHMM"),
    HHMM24("HHMM24"),
    HHMM29("HHMM29"),
    MIN("MIN"),
    SEC("SEC"),
    DECIMAL("DECIMAL"),
    SLEEP("SLEEP"),
    MAX("MAX");

    public final String label;

    TimeFormat(String str) {
        this.label = str;
    }
}
