// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package app.dispatch;

import android.util.Pair;

import java.util.HashMap;

public class DigitDialog {
    public final HashMap cache = new HashMap();
    public final HashMap pending = new HashMap();

    public void display(Preferences cached, Pair request, boolean fromCache) {
    }
}
