// Stand-in for the Mobile Ads SDK's AdSize, not served here: only the members the app calls.
package app.ads;

public final class BannerSize {
    public final int width;
    public final int height;

    public BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
