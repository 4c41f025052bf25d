package iab;

import app.ui.BillingResponseHandler;
import app.ui.FragmentTask;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.torrenia.mobility.levmobility.LevActivityFrag_Iab;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The purchase screen's connection to Google Play billing (the real library, com.android.billingclient 7.1.1).
 * It builds the screen's {@link BillingClient} ({@link #client}), connects it, asks the store for the details
 * of the products the server lists (IAB_Products, kept in AppSettings.iabProducts, one product id a line) and
 * for the purchases the user owns, and hands the answers and the purchase updates to the screen's
 * {@link BillingResponseHandler}. Where there is no store (no Play Store on the device, as under Robolectric)
 * the library answers BILLING_UNAVAILABLE and the screen shows that answer; nothing is granted here.
 */
public final class CursorReader implements BillingClientStateListener, PurchasesUpdatedListener {
    private static final String TAG = "LevActivityFrag_Iab.CursorReader";

    public final LevActivityFrag_Iab activity;
    public final BillingResponseHandler responseHandler;
    public final BillingClient client;

    public CursorReader(LevActivityFrag_Iab activity) {
        this.activity = activity;
        this.responseHandler = new BillingResponseHandler(activity);
        this.client = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
    }

    /** Connects to the store; the answer comes to {@link #onBillingSetupFinished}. */
    public void connect() {
        activity.setBusyVisible(true);
        client.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            queryInventory();
        } else {
            // no store to buy from: the screen says so, the group stays unpaid
            activity.showError(activity.res.getString(R.string.iab_purchase_title) + ": " + result.getDebugMessage());
            activity.contentLayout.post(new FragmentTask(activity, 0));
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        activity.app.logAction(TAG + ".onBillingServiceDisconnected: ", "billing service disconnected", Lev_ThisApplication.actionLogLevel);
    }

    /** Asks the store for the details of the server's products and for the purchases the user owns (restore). */
    public void queryInventory() {
        ArrayList<String> skus = new ArrayList<>();
        for (String id : activity.app.settings.iabProducts.split("\n")) {
            if (!id.trim().isEmpty()) {
                skus.add(id.trim());
            }
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(BillingClient.SkuType.INAPP).build();
        client.querySkuDetailsAsync(params,
                (r, list) -> responseHandler.onSkuDetailsResponse(r, list == null ? null : new ArrayList<>(list)));
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                responseHandler::onPurchasesUpdated);
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        responseHandler.onPurchasesUpdated(result, purchases);
    }
}
