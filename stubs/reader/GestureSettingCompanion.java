// Stand-in for a library reader that the shrinker merged into app.widget.util.AppHelper
// (readStringResult, dead code): only the members called there.
package reader;

public class GestureSettingCompanion {
    public String value;

    public void prepare() {
    }

    public String readString() {
        return value;
    }
}
