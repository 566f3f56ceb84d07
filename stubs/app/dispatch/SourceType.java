// Stand-in for a library result holder that the shrinker merged into app.widget.util.AppHelper
// (readStringResult, dead code): a value and its kind.
package app.dispatch;

public class SourceType {
    public final Object value;
    public final int kind;

    public SourceType(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }
}
