// Stand-in for the Mobile Ads SDK (not served here): the base of its font-weight markers, which
// app.font extends.
package app.base;

public class FontBase {
    public final int style;

    public FontBase(int style) {
        this.style = style;
    }
}
