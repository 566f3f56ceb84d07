/*
 * Medium font variant whose constructor also passes 0 to FontBase.
 */
package app.font;

import app.base.FontBase;

public final class MediumFont extends FontBase {

    public MediumFont() {
        super(0);
    }
}
