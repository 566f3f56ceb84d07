package holders;

import android.view.View;

/**
 * Views of layout fragment_purchase_detail (PurchaseDetailFragment): the back button, the list,
 * and the purchase's date, order id, state and heading.
 */
public final class PurchaseDetailBinding {
    public View root;
    public View backButton;
    public View recyclerView;
    public View dateView;
    public View orderIdView;
    public View stateView;
    public View detailView;

    public View getRoot() {
        return root;
    }
}
