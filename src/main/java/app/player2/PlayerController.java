package app.player2;

/**
 * The player host that SubscriptionBillingBase builds on. send is the fragment message bus
 * (invoke) under the name the billing code calls it by.
 */
public abstract class PlayerController extends BasePlayerActivity {
    public final Object send(BaseFragment from, int message, Object data, Object data2) {
        return invoke(from, message, data, data2);
    }
}
