// Stand-in for the Mobile Ads SDK's AdRequest, not served here: only the members the app calls.
package app.ads;

import app.handlers.ComponentDelegate;

public final class BannerRequest {
    /** The builder (request options) this request was made from. */
    public final ComponentDelegate builder;

    public BannerRequest(ComponentDelegate builder) {
        this.builder = builder;
    }
}
