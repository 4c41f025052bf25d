/*
 * Routes Google Play Billing callbacks for the in-app purchase screen back into the activity held
 * by the record. A product-details result is acted on only while the billing client is connected:
 * a success with a list posts a PlotTask onto the content layout, and anything else shows an error
 * built from the purchase title. A purchase update hands each purchase, in list order, to the
 * activity's purchase handler.
 */
package app.ui;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.torrenia.mobility.levmobility.LevActivityFrag_Iab;
import com.torrenia.mobility.levmobility.R;

import java.util.ArrayList;
import java.util.List;

public record BillingResponseHandler(LevActivityFrag_Iab activity) {

    public void onSkuDetailsResponse(BillingResult r, ArrayList<SkuDetails> skuDetailsList) {
        // If the client is not connected, the callback returns without showing anything, so a late
        // response after disconnect is dropped silently.
        final LevActivityFrag_Iab a = activity;
        // state 2: billing client connected
        if (((BillingClient) a.billingConnector.client).getConnectionState() == 2) {
            // Code 0 is the library's OK code; any other code shows the library's debug message
            // instead of a localized text.
            if (r.getResponseCode() == 0)
                if (skuDetailsList != null) {
                    // View.post queues the task on the UI thread, so the list is processed after
                    // this callback returns, not inside it.
                    a.contentLayout.post(
                            new PlotTask(
                                    a,
                                    skuDetailsList,
                                    "LevActivityFrag_Iab.queryInventory: .onSkuDetailsResponse: ",
                                    2));
                } else {
                    a.showError(
                            a.res.getString(R.string.iab_purchase_title)
                                    + ": "
                                    + a.res.getString(R.string.iab_sku_details_not_found));
                }
            else
                a.showError(
                        a.res.getString(R.string.iab_purchase_title)
                                + ": "
                                + r.getDebugMessage());
        }
    }

    public void onPurchasesUpdated(BillingResult r, List<Purchase> purchases) {
        LevActivityFrag_Iab a = activity;
        // Failed or empty updates are ignored here, so cancellations and errors produce no message
        // from this path.
        if (r.getResponseCode() == 0 && purchases != null)
            for (Purchase purchase : purchases) a.handlePurchaseResult(r, purchase);
    }
}
