/*
 * Light font variant whose constructor passes 0 to FontBase.
 */
package app.font;

import app.base.FontBase;

public final class LightFont extends FontBase {

    public LightFont() {
        super(0);
    }
}
