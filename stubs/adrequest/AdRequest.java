// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package adrequest;

import requestbuilder.AdRequestBuilder;
import requestdata.RequestPayload;

public class AdRequest {
    public RequestPayload payload;

    public AdRequest(AdRequestBuilder builder) {
    }
}
