/*
 * Mutable pair of an OrderHolder list and a position; items starts as null and position as 0.
 */
package app.player2;

import java.util.List;

/**
 * 項目保持用
 */
public final class ItemHolder {
    public List<OrderHolder> items;
    public int position;

}
