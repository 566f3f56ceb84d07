/*
 * Italic font variant; like the bold one, it passes 0 to FontBase.
 */
package app.font;

import app.base.FontBase;

public final class ItalicFont extends FontBase {

    public ItalicFont() {
        super(0);
    }
}
