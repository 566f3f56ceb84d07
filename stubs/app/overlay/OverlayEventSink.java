// Stand-in for the Mobile Ads SDK's overlay event sink, not served here: only the members the app
// calls. Events go nowhere.
package app.overlay;

import java.util.Map;

public class OverlayEventSink {
    public String token;
    public Object pending;
    public boolean open;

    public void emit(String name, Map params) {
    }
}
