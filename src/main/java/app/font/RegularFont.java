/*
 * Regular font variant; it passes 0 to the FontBase constructor.
 */
package app.font;

import app.base.FontBase;

public final class RegularFont extends FontBase {

    public RegularFont() {
        super(0);
    }
}
