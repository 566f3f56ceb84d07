// Stand-in for the Mobile Ads SDK (not served here): the ad request built from its builder
// (app.handlers.ComponentDelegate kind 2), as app.widget.ClickHandler passes it to the rewarded ad.
package app.request;

public class AdRequestData {
    public final Object builder;

    public AdRequestData(Object builder) {
        this.builder = builder;
    }
}
