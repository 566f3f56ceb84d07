/*
 * Immutable row model for a drawer list: a type, an icon resource value, an optional badge number,
 * a text and an optional trailing icon.
 */
package app.player2;

import checks.Check;

public final class ListItem {
    public final Integer badge;
    public final int icon;
    public final int type;
    public final Integer trailingIcon;
    public final String text;

    /**
     * Badge row with the shared icon value and empty text; the trailing icon is whatever the
     * caller passes, null included.
     */
    public ListItem(int i, int i2, Integer num, int i3) {
        this.type = i;
        this.icon = 2131231037;
        this.badge = Integer.valueOf(i2);
        this.text = "";
        this.trailingIcon = num;
    }

    /**
     * Text row with no badge and a fixed trailing icon value.
     */
    public ListItem(int i, String str) {
        Integer num = 2131165399;
        Check.checkNotNullParameter(str, "text");
        this.type = i;
        this.icon = 2131231037;
        this.badge = null;
        this.text = str;
        this.trailingIcon = num;
    }

    /**
     * Same as the first badge constructor but with icon -1.
     */
    public ListItem(int i, int i2, Integer num) {
        this.type = i;
        this.icon = -1;
        this.badge = Integer.valueOf(i2);
        this.text = "";
        this.trailingIcon = num;
    }
}
