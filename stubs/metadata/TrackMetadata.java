// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package metadata;

import adrequest.AdRequest;
import callbacks.SignalCallback;

public class TrackMetadata {
    public static void load(String uri, AdRequest request, SignalCallback callback) {
    }
}
