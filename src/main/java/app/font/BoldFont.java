/*
 * Bold font variant that passes 0 to the FontBase constructor.
 */
package app.font;

import app.base.FontBase;

public final class BoldFont extends FontBase {

    public BoldFont() {
        super(0);
    }
}
