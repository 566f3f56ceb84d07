/*
 * Wraps a required PlayerAction together with an index that this constructor always leaves null.
 */
package app.player2;

import checks.Check;

public final class OrderHolder {
    public final Integer index;
    public final app.dialog.PlayerAction order;

    public OrderHolder(app.dialog.PlayerAction order) {
        Check.e(order, "order");
        this.order = order;
        index = null;
    }
}
