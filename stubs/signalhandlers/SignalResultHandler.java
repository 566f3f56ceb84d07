// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package signalhandlers;

import app.dispatch.AuthException;
import errors.ErrorDetails;
import metadata.TrackMetadata;
import signalresults.SignalResult;

public class SignalResultHandler {
    public void onSuccess(TrackMetadata metadata, SignalResult result) {
    }

    public void onFailure(AuthException error, ErrorDetails details) {
    }
}
