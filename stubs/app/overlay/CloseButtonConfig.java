// Stand-in for the Mobile Ads SDK (not served here): the close button's size and paddings in dp.
package app.overlay;

public class CloseButtonConfig {
    public int size;
    public int paddingLeft;
    public int paddingRight;
    public int paddingBottom;
}
