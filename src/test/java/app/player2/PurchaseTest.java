/*
 * Covers the free and paid states from the app's start: ads with consent, rewarded ad-free time,
 * the purchase screen and the licence list. start() rebuilds the main activity with the ad
 * preferences reopened from storage and idles the main looper for 4 seconds, so the delayed ad
 * setup runs. Tests go through the option drawer and the settings screen as the user does, then
 * read the drawer rows, the ad layout, the reward dialog's countdown and the purchase screen's
 * fields. One test swaps the activity's billing client for FakeStore before opening the purchase
 * screen; another feeds a purchase straight to PurchaseListener. Reward time is read from the
 * stored expiry, so it survives a restart.
 */
package app.player2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.*;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.ads.Banner;
import app.core.DispatchHolder;
import jp.gr.java_conf.dbit.radioplayer.MainActivity;
import jp.gr.java_conf.dbit.radioplayer.R;
import jp.gr.java_conf.dbit.radioplayer.StartApp;

/** Ads, rewarded ad-free time, the purchase screen and the licences, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * One hour in milliseconds, used for the reward bounds.
     */
    private static final long HOUR = 3600000L;
    private MainActivity activity;

    @Before
    public void open() throws Exception {
        // The media browser service is bound before each test's first start.
        StartApp.bindMediaBrowserService(RuntimeEnvironment.getApplication());
        activity = start();
    }

    /**
     * Starts the main screen, as in a new process (the ad prefs are opened afresh from storage), and
     * waits past the 3 s after which the ads are set up.
     */
    private static MainActivity start() {
        // Clearing the static prefs makes the next start load them from storage, so only what was
        // saved carries over.
        DispatchHolder.prefs = null;
        MainActivity started = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 4 seconds covers the 3-second delay before the ads are set up.
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        return started;
    }

    private boolean drawerOffersAdRemoval(MainActivity main) {
        MenuAdapter options = (MenuAdapter) ((RecyclerView) main.findViewById(R.id.recycler_view_drawer_option)).getAdapter();
        boolean found = false;
        for (int i = 0; i < options.getItemCount(); i++) {
            // ORs over every row, so the result is true if any row is the ad-removal entry.
            found |= ((ListItem) options.items.get(i)).type == R.id.drawer_item_ad_removal;
        }
        return found;
    }

    private void tapOption(int type) {
        RecyclerView list = activity.findViewById(R.id.recycler_view_drawer_option);
        MenuAdapter options = (MenuAdapter) list.getAdapter();
        for (int i = 0; i < options.getItemCount(); i++) {
            // Clicks each row of the given type; a row must be laid out for its view holder to
            // exist.
            if (((ListItem) options.items.get(i)).type == type) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        // Runs the click's transactions and dialogs before the caller looks for them.
        ShadowLooper.idleMainLooper();
    }

    private View settingsScreen() {
        tapOption(R.id.drawer_item_settings);
        // The settings screen replaces main_frag.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_frag).getView();
    }

    private AlertDialog rewardDialog() {
        tapOption(R.id.drawer_item_ad_removal);
        // The reward dialog is found by its fragment tag.
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("Banner ad removal ad")).getDialog();
    }

    private static void watchAd(AlertDialog dialog) {
        dialog.findViewById(R.id.button_watch_reward).performClick();
        ShadowLooper.idleMainLooper();
    }

    private View purchaseScreen() {
        // The support button on the settings screen opens the purchase screen in
        // fragment_container.
        settingsScreen().findViewById(R.id.button_support).performClick();
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
    }

    /** The billing calls run off the main thread: waits until done, running what they post back. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about 5 seconds; each round idles the main looper so
        // callbacks posted from the billing thread run.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Fails the test if the condition never became true.
        assertTrue(done.getAsBoolean());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void unpaidStartAsksConsentThenShowsTheBannerSlot() {
        // No purchase is known at start.
        assertNull(activity.getPurchase());
        assertTrue(drawerOffersAdRemoval(activity));
        // The consent form was shown and completed (status 3, obtained) before the banner was built.
        assertEquals(3, DispatchHolder.prefs.getInt("GDPR", 0));
        // The ad layout is shown and its first child is the banner.
        assertEquals(View.VISIBLE, activity.binding.adLayout.getVisibility());
        assertTrue(activity.binding.adLayout.getChildAt(0) instanceof Banner);
    }

    @Test
    public void rewardedAdGivesADayWithoutBannerThatSurvivesARestart() {
        AlertDialog dialog = rewardDialog();
        watchAd(dialog);
        // One watched ad gives 24 hours.
        assertEquals("24:00", text(dialog.getWindow().getDecorView(), R.id.text_reward_countdown));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Expiry minus now must be over 23 and at most 24 hours; the time since watching counts
        // down, so e.g. 86,399,000 ms passes.
        long left = DispatchHolder.prefs.getLong("REWARD_EXPIRE_TIME", 0) - System.currentTimeMillis();
        assertTrue(left > 23 * HOUR && left <= 24 * HOUR);
        assertEquals(View.GONE, activity.binding.adLayout.getVisibility());
        // Hiding the banner for the reward clears DispatchHolder.instance.
        assertNull(DispatchHolder.instance);
        // The fresh start reads the stored expiry and keeps the banner hidden.
        MainActivity restarted = start();
        assertEquals(View.GONE, restarted.binding.adLayout.getVisibility());
    }

    @Test
    public void watchButtonHidesOnceMoreThan72HoursAreStored() {
        AlertDialog dialog = rewardDialog();
        View button = dialog.findViewById(R.id.button_watch_reward);
        // Three ads store 72 hours; the button stays visible at exactly 72.
        for (int i = 0; i < 3; i++) {
            watchAd(dialog);
        }
        assertEquals(View.VISIBLE, button.getVisibility());
        // The fourth brings 96 hours, over 72, and the button turns invisible rather than gone.
        watchAd(dialog);
        assertEquals(View.INVISIBLE, button.getVisibility());
        assertEquals("96:00", text(dialog.getWindow().getDecorView(), R.id.text_reward_countdown));
    }

    @Test
    public void withoutAStorePurchaseScreenListsNothingAndAppStaysUnpaid() throws Exception {
        // Without a store the product list gets an adapter with no rows.
        View purchase = purchaseScreen();
        RecyclerView products = purchase.findViewById(R.id.recycler_view_purchases);
        waitFor(() -> products.getAdapter() != null);
        assertEquals(0, products.getAdapter().getItemCount());
        // The order id field stays empty with no purchase.
        assertEquals("", text(purchase, R.id.text_order_id));
        purchase.findViewById(R.id.button_manage_subscription).performClick();
        // The manage button opens the store's subscriptions page by its address.
        assertEquals("https://play.google.com/store/account/subscriptions",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(activity.getPurchase());
        // With nothing bought the drawer still offers ad removal.
        assertTrue(drawerOffersAdRemoval(activity));
    }

    @Test
    @Config(qualifiers = "h1000dp") // room for the list below the player panel
    public void purchaseScreenListsTheStoresSubscriptionAndATapStartsThePurchaseFlow() throws Exception {
        // ProductDetails builds from a JSON string through a non-public constructor, so reflection
        // makes it reachable.
        Constructor<ProductDetails> details = ProductDetails.class.getDeclaredConstructor(String.class);
        details.setAccessible(true);
        // One monthly subscription offer, whose title and formatted price the row must show.
        FakeStore store = new FakeStore(details.newInstance("{\"productId\":\"sub1month\",\"type\":\"subs\","
                + "\"title\":\"1 month\",\"name\":\"1 month\",\"description\":\"No ads\",\"skuDetailsToken\":\"t\","
                + "\"subscriptionOfferDetails\":[{\"basePlanId\":\"m\",\"offerIdToken\":\"offer-1\",\"offerTags\":[],"
                + "\"pricingPhases\":[{\"priceAmountMicros\":100000000,\"priceCurrencyCode\":\"JPY\","
                + "\"formattedPrice\":\"JPY 100\",\"billingPeriod\":\"P1M\",\"recurrenceMode\":1}]}]}"));
        // Swapped in before the purchase screen opens, so its queries go to this store.
        activity.billingClient = store;
        View purchase = purchaseScreen();
        RecyclerView products = purchase.findViewById(R.id.recycler_view_purchases);
        // Waits until exactly one row is laid out.
        waitFor(() -> products.getChildCount() == 1);
        View row = products.getChildAt(0);
        assertEquals("1 month", text(row, R.id.line1));
        assertEquals("JPY 100", text(row, R.id.line2));
        row.performClick();
        // Tapping the row must launch the purchase flow from this activity.
        waitFor(() -> store.launchedFrom == activity);
        // The store's own screen takes over from here; without its answer the app stays unpaid.
        assertNull(activity.getPurchase());
    }

    /** A store answering for one test: one subscription on offer, the purchase flow recorded. */
    private static final class FakeStore extends BillingClient {
        /**
         * The single product returned by every product query.
         */
        final ProductDetails offered;
        /**
         * volatile because the flow may be launched off the main thread while the test reads it
         * from the main thread.
         */
        volatile Activity launchedFrom;

        FakeStore(ProductDetails offered) {
            this.offered = offered;
        }

        /**
         * Response code 0 is the billing library's OK.
         */
        private static BillingResult ok() {
            return BillingResult.newBuilder().setResponseCode(0).build();
        }

        @Override public BillingResult isFeatureSupported(String feature) { return ok(); }
        /**
         * Answers synchronously with the one offered product.
         */
        @Override public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
            listener.onProductDetailsResponse(ok(), Collections.singletonList(offered));
        }
        @Override public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            // Records the activity and reports success without any store screen.
            launchedFrom = activity;
            return ok();
        }
        @Override public void queryPurchasesAsync(String type, PurchasesResponseListener listener) {
            // Reports no existing purchases, so the app stays unpaid.
            listener.onQueryPurchasesResponse(ok(), Collections.emptyList());
        }
        @Override public boolean isReady() { return true; }
        /**
         * Reports connected together with isReady, so code checking either one goes ahead.
         */
        @Override public int getConnectionState() { return 2; }
        // Not reached by these jobs.
        @Override public BillingResult showAlternativeBillingOnlyInformationDialog(Activity a, AlternativeBillingOnlyInformationDialogListener l) { throw new UnsupportedOperationException(); }
        @Override public BillingResult showExternalOfferInformationDialog(Activity a, ExternalOfferInformationDialogListener l) { throw new UnsupportedOperationException(); }
        @Override public BillingResult showInAppMessages(Activity a, InAppMessageParams p, InAppMessageResponseListener l) { throw new UnsupportedOperationException(); }
        @Override public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) { throw new UnsupportedOperationException(); }
        @Override public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) { throw new UnsupportedOperationException(); }
        @Override public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener l) { throw new UnsupportedOperationException(); }
        @Override public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener l) { throw new UnsupportedOperationException(); }
        /**
         * A no-op, so teardown that ends the connection does not throw.
         */
        @Override public void endConnection() { }
        @Override public void getBillingConfigAsync(GetBillingConfigParams p, BillingConfigResponseListener l) { throw new UnsupportedOperationException(); }
        @Override public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener l) { throw new UnsupportedOperationException(); }
        @Override public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener l) { throw new UnsupportedOperationException(); }
        @Override public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams p, PurchaseHistoryResponseListener l) { throw new UnsupportedOperationException(); }
        @Override public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener l) { throw new UnsupportedOperationException(); }
        @Override public void queryPurchasesAsync(QueryPurchasesParams p, PurchasesResponseListener l) { throw new UnsupportedOperationException(); }
        @Override public void querySkuDetailsAsync(SkuDetailsParams p, SkuDetailsResponseListener l) { throw new UnsupportedOperationException(); }
        @Override public void startConnection(BillingClientStateListener l) { throw new UnsupportedOperationException(); }
    }

    @Test
    public void purchasedSubscriptionRemovesAdsAndShowsTheOrder() throws Exception {
        // Paid only by this test: the app's own purchase listener gets the store's answer.
        Purchase bought = new Purchase("{\"orderId\":\"GPA.1234\",\"packageName\":\"" + activity.getPackageName()
                + "\",\"productId\":\"sub1month\",\"purchaseTime\":1700000000000,\"purchaseState\":0,"
                + "\"purchaseToken\":\"token-1\",\"acknowledged\":true}", "");
        // The app's own listener gets one acknowledged purchase as if from a purchases query.
        new PurchaseListener(activity).onQueryPurchasesResponse(
                BillingResult.newBuilder().setResponseCode(0).build(), Collections.singletonList(bought));
        // Runs the UI updates the listener posted.
        ShadowLooper.idleMainLooper();

        // Once paid, the drawer drops the ad-removal entry and the banner is gone.
        assertFalse(drawerOffersAdRemoval(activity));
        assertEquals(View.GONE, activity.binding.adLayout.getVisibility());
        assertNull(DispatchHolder.instance);
        View purchase = purchaseScreen();
        // The purchase screen shows the order id from the purchase and a date.
        assertEquals("GPA.1234", text(purchase, R.id.text_order_id));
        assertFalse(text(purchase, R.id.text_purchase_date).isEmpty());
    }

    @Test
    public void licencesEntryOpensTheLicenceList() {
        // The licence button on the settings screen starts the licence list activity.
        settingsScreen().findViewById(R.id.button_license).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OssLicensesMenuActivity.class.getName(), intent.getComponent().getClassName());
        // The list activity is built from the very intent the app started.
        OssLicensesMenuActivity licences = Robolectric.buildActivity(OssLicensesMenuActivity.class, intent).setup().get();
        ListView list = licences.findViewById(R.id.license_list);
        assertTrue(list.getAdapter().getCount() > 0);
        // The list is not empty, and its first entry is AndroidX.
        assertEquals("AndroidX", list.getAdapter().getItem(0));
    }
}
