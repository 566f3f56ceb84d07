/*
 * Holds five fixed attribute id arrays, one each for dialog, menu, text, view and theme
 * attributes.
 */
package app.ui.styleable;

public abstract class StyleableIds {

    /**
     * dialogAttrs and themeAttrs both start with the same id.
     */
    public static final int[] dialogAttrs = {16843173, 16843551, 16844359, 2130903089, 2130903638};
    public static final int[] menuAttrs = {2130903539, 2130903540, 2130903541, 2130903542, 2130903543, 2130903544, 2130903545};
    public static final int[] textAttrs = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903537, 2130903546, 2130903547, 2130903548, 2130904206};
    public static final int[] viewAttrs = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] themeAttrs = {16843173, 16844052};

}
