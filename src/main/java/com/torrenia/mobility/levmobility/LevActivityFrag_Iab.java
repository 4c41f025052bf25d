/*
 * Runs the in-app purchase screen: it lists purchasable items as inflated rows, lets the user buy
 * one, and passes each purchase to a background task. onCreate wires the views, registers a local
 * broadcast receiver and opens the billing connection. addPurchaseItemViews works out each item's
 * new expiry and stores it in the item's ownerTag. A buy click reads that item back from the
 * button and either starts the Play billing flow or builds a local purchase. Both buy paths, like
 * handlePurchaseResult, hand a PurchaseRecord to a ScanResultsTask thread, while a repeating timer
 * follows the start, resume, pause and stop calls.
 */
package com.torrenia.mobility.levmobility;

import iab.CursorReader;


import app.device.RepeatingTimer;
import app.device.SqlUtils;
import app.device.Util;

import app.ui.ActiveConfig;
import app.ui.ActivityTickTask;
import app.ui.ClickDispatcher2;
import app.ui.CloseActivityReceiver;
import app.ui.ColourList;
import app.ui.IapClickListener;
import app.ui.LocaleBaseActivity;
import app.ui.LocaleHelper;
import app.ui.PostedActionRunnable;
import app.ui.PurchaseRecord;
import app.ui.SkuInfo;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ToggleButton;


import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.common.ScanResultsTask;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

import org.json.JSONException;

public class LevActivityFrag_Iab extends LocaleBaseActivity {
    private static final String TAG = "LevActivityFrag_Iab";

    public Context context;
    public LayoutInflater inflater;
    /**
     * rootLayout and contentLayout both point at the inflated scroll view root. contentLayout is
     * the view showError posts to and the one published as app.currentView.
     */
    public LinearLayout rootLayout, contentLayout, hiddenPanel;
    public TextView titleView,  infoView, busyView;
    public Button quotaView, restoreButton, actionButton;
    public ToggleButton toggleView;
    public ArrayList items;

    /**
     * Copied from the main activity's display config in onCreate and applied to the root again on
     * every onResume.
     */
    public Long backgroundColor;

    /**
     * Built anew on each buy click from the session, device, account and the chosen item's
     * ownerTag and product id. Its summaryText and detailText become the billing account and
     * profile ids.
     */
    public PurchaseRecord pendingPurchase;

    public ColourList iabManager=null;
    public RepeatingTimer refreshTimer=null;// restarted in onStart, paused in onPause
    /**
     * While false, the range table and every item row except the first are hidden.
     * refreshItemViews applies it and also picks the action button label from it.
     */
    public boolean showExtras =false;


    /**
     * Holds one inflated row per shown item, in the order addPurchaseItemViews adds them. Its
     * first child is always kept visible.
     */
    public LinearLayout itemContainer;
    public TableLayout rangeTable;

    public ActiveConfig activeConfig;

    public Lev_ThisApplication app;
    public Resources res;

    public static final int defaultMode = 0;

    public Util clock;
    /**
     * Created and connected in onCreate. Its client field is cast to BillingClient for the
     * connection check, the billing flow and endConnection in onDestroy.
     */
    public CursorReader billingConnector;


    public LocalBroadcastManager broadcaster;
    /**
     * Registered in onCreate for app.iabAction and unregistered in onDestroy.
     */
    public final CloseActivityReceiver actionReceiver = new CloseActivityReceiver(2,this);


    public final ActivityTickTask reloadTask = new ActivityTickTask(this, 0);

    /**
     * The task each RepeatingTimer built in this class runs.
     */
    public final ActivityTickTask refreshTask = new ActivityTickTask(this, 1);

    // the screen's message dialogs: their confirm action (close and let Main go on) and their colour
    // (null: the colour of the group shown), under the names their callers use
    public final ActivityTickTask dialogListener = reloadTask;
    public Long purchaseRowId = null, pendingId = null, alertId = null;

    /**
     * Applies showExtras to the range table and the item rows, then swaps the action button label.
     * If the container is empty, it first adds the free 30 day offer as a SkuInfo with priceMicros
     * 0, which sends a buy click down the local path with no billing call. The SkuDetails JSON
     * gives it non-null details, so addPurchaseItemViews does not skip it.
     */
    public final void refreshItemViews() {

        int visibilityMode = (!showExtras ? View.GONE : View.VISIBLE);
        rangeTable.setVisibility(visibilityMode);

        // Row 0 is always shown and rows from index 1 follow visibilityMode. For example, with
        // three rows and showExtras false, only row 0 stays visible.
        if(itemContainer.getChildCount() > 0) {
            itemContainer.getChildAt(0).setVisibility(View.VISIBLE);
            for (int part = 1; part < itemContainer.getChildCount(); part++) {
                itemContainer.getChildAt(part).setVisibility(visibilityMode);
            }
        } else {
            SkuInfo si = new SkuInfo();
            si.skuDetails = null;
            si.productId = "free30day.unlimited";
            si.price = "FREE";
            si.priceMicros = 0L;
            si.priceCurrency = "---";
            si.title = "free30day.unlimited";
            si.description = "FREE 30 Days Unlimited";
            try {
                si.skuDetails = new SkuDetails("{\"productId\":" + "free30day.unlimited" + ",\"type\":" + "inapp" + "}");
            } catch (JSONException jx) {
                app.logError(jx, TAG + ".TMM_SkuDetails NEW: ", null);
            }
            addPurchaseItemViews(itemContainer, si);
            itemContainer.getChildAt(0).setVisibility(View.VISIBLE);
        }
        // While extras are visible the button reads iap_view_prices; while they are hidden it
        // reads iap_view_range.
        actionButton.setText(showExtras ? res.getString(R.string.iap_view_prices)
                                        : res.getString(R.string.iap_view_range));
    } // refreshItemViews

    /**
     * Stamps app.status.refreshTime, then restarts the existing timer or builds a new one when
     * none exists. onStart always leaves a timer in place, so onResume normally takes the restart
     * path.
     */
    public final void startRefreshTimer() {
        if (refreshTimer != null) {
            app.status.refreshTime = clock.getServerTime();
            refreshTimer.start();
        } else {
            // create and start timer to keep things up to date
            app.status.refreshTime = clock.getServerTime();
            if (refreshTimer != null) {
                refreshTimer.stop();
            }
            refreshTimer = null;
            // new Handler() takes the looper of the calling thread, so refreshTask runs on the
            // thread that started the timer.
            refreshTimer = new RepeatingTimer(new Handler(), refreshTask, 59980);
            refreshTimer.start();
        }
    } // startRefreshTimer

    /**
     * Stamps refreshTime even when there is no timer. The timer object is kept, so
     * startRefreshTimer can restart it.
     */
    public final void stopRefreshTimer() {
        app.status.refreshTime = clock.getServerTime();
        if (refreshTimer != null) {
            refreshTimer.stop();
        }
    } // stopRefreshTimer

    /**
     * Works out the display texts and the new expiry for one item and stores the expiry in
     * si.ownerTag. It then appends an inflated row whose buy button carries si as its tag. Items
     * without SkuDetails, and 30 day plans that don't match the account, add no row. Any exception
     * is logged and no row is added.
     */
    public final void addPurchaseItemViews(LinearLayout parent, SkuInfo si) {
        try {
            SkuDetails skuDetails = si.skuDetails;
            String priceCurrency = si.priceCurrency;

            String title = si.productId;

            if(skuDetails == null) return;

            String price = si.price;
            // Converts micros to currency units: 4,990,000 micros gives 4.99.
            double amount = (double) ((float) (si.priceMicros) / (1000f * 1000f));
            String cost="";
            String note="";
            double dCost=0;
            boolean showThis=true;

            // Branch order matters: "free30day" also contains "30day", so the free offer is split
            // off first. Then come yearly, 30 day, token and finally all other products.
            if (!title.contains("free30day")) {
                if (!title.contains("365day")) {
                    // A 30 day title outside the five named below leaves showThis true, so it is
                    // shown.
                    if (title.contains("30day")) {
                        // a 30 day plan is only offered when it matches the current configuration
                        if (title.equals("30day.10user.1min")) {
                            // Each named plan needs at most 20 hubs plus an exact user count and
                            // interval. For example, an account with 5 users at 15 minutes shows
                            // only 30day.5user.15min among these five.
                            showThis = activeConfig.account.hubCount <= 20
                                    && activeConfig.account.userCount == 10
                                    && activeConfig.account.intervalMinutes == 1;
                        } else if (title.equals("30day.5user.1min")) {
                            showThis = activeConfig.account.hubCount <= 20
                                    && activeConfig.account.userCount == 5
                                    && activeConfig.account.intervalMinutes == 1;
                        } else if (title.equals("30day.5user.5min")) {
                            showThis = activeConfig.account.hubCount <= 20
                                    && activeConfig.account.userCount == 5
                                    && activeConfig.account.intervalMinutes == 5;
                        } else if (title.equals("30day.5user.15min")) {
                            showThis = activeConfig.account.hubCount <= 20
                                    && activeConfig.account.userCount == 5
                                    && activeConfig.account.intervalMinutes == 15;
                        } else if (title.equals("30day.5user.60min")) {
                            showThis = activeConfig.account.hubCount <= 20
                                    && activeConfig.account.userCount == 5
                                    && activeConfig.account.intervalMinutes == 60;
                        }
                        if (showThis) {
                            // convert 'price' to '$/day'
                            dCost = amount / 30f; // Cost / 30 days

                            // An expired account gets 30 days counted from now. A running one
                            // extends its current expiry, so an expiry 10 days ahead becomes 40
                            // days ahead.
                            if (activeConfig.account.expiryTime < clock.getServerTime()) {
                                long e = clock.getServerTime();
                                e += (long) 24L * 60 * 60 * 1000 * 30; // 30 days from now
                                si.ownerTag = e; // Start From Now, Replace Expired Time
                            } else {
                                long e = activeConfig.account.expiryTime;
                                e += (long) 24L * 60 * 60 * 1000 * 30; // 30 days from current quota
                                si.ownerTag = e; // Add to current Paid Quota
                            }
                            cost = "+ 30 " + res.getString(R.string.form_days); // "+ 30 days"
                            note = res.getString(R.string.iap_end_date) + ": "
                                    + clock.formatWithPattern(si.ownerTag, clock.formatTimeOrDate(si.ownerTag));
                        } else {
                            return;
                        }
                    } else if (title.contains("tokens")) {
                        // token purchase
                        final int tokens_3k = 0;
                        final int tokens_6k = 1;
                        final int tokens_15k = 2;
                        final int tokens_30k = 3;
                        int qty;
                        // Maps in two steps: product id to an index, then index to a token count.
                        // An unknown tokens id ends up as 0 tokens.
                        switch (title) {
                            case "tokens.3k":
                                qty = tokens_3k;
                                break;
                            case "tokens.6k":
                                qty = tokens_6k;
                                break;
                            case "tokens.15k":
                                qty = tokens_15k;
                                break;
                            case "tokens.30k":
                                qty = tokens_30k;
                                break;
                            default:
                                qty = -1;
                                break;
                        }
                        switch (qty) {
                            case tokens_3k:
                                qty = 3000;
                                break;
                            case tokens_6k:
                                qty = 6000;
                                break;
                            case tokens_15k:
                                qty = 15000;
                                break;
                            case tokens_30k:
                                qty = 30000;
                                break;
                            default:
                                qty = 0;
                                break;
                        }
                        // get the period the tokens last, in ms
                        long tokenMcroPeriod;
                        if (activeConfig.account.tokensPerDay > 0) {
                            // Computes tokens / tokensPerDay as a span in ms, multiplying before
                            // dividing in long arithmetic. For example, tokens.6k at 2000 per day
                            // gives 6000 × 86,400,000 / 2000 = 259,200,000 ms, which is 3 days. A
                            // tokensPerDay of zero or less gives a zero period, so the end date
                            // equals the base time.
                            tokenMcroPeriod = qty * (long) (24L * 60 * 60 * 1000) / activeConfig.account.tokensPerDay;
                        } else {
                            tokenMcroPeriod = 0L;
                        }
                        // convert 'price' to '$/day'
                        double tokenDays = (double) tokenMcroPeriod / (long) (24L * 60 * 60 * 1000);
                        // For example, 4.99 over 3 days gives about 1.66 per day.
                        dCost = amount / tokenDays; // Cost / days of Purchased Tokens

                        // Like the plans, tokens extend a running expiry or else start from now.
                        if (activeConfig.account.expiryTime < clock.getServerTime()) {
                            si.ownerTag = clock.getServerTime() + tokenMcroPeriod;
                        } else {
                            si.ownerTag = activeConfig.account.expiryTime + tokenMcroPeriod;
                        }
                        // The shown precision shrinks as the span grows: 0.5 days gives "+ 0.50",
                        // 3 days gives "+ 3.0", and 45.8 days gives "+ 45", cut down by the int
                        // cast.
                        if (tokenDays < 1)
                            cost = String.format(app.uiLocale, "+ %.2f %s", tokenDays, res.getString(R.string.form_days)); // "+ 3.33 days"
                        else if (tokenDays < 10)
                            cost = String.format(app.uiLocale, "+ %.1f %s", tokenDays, res.getString(R.string.form_days)); // "+ 3.3 days"
                        else
                            cost = String.format(app.uiLocale, "+ %d %s", (int) tokenDays, res.getString(R.string.form_days)); // "+ 30 days"
                        note = res.getString(R.string.iap_end_date) + ": "
                                + clock.formatWithPattern(si.ownerTag, clock.formatTimeOrDate(si.ownerTag));

                    } else {
                        // default to verified
                        si.ownerTag = activeConfig.account.expiryTime; // keep existing quota
                        // Other products add no time. ownerTag stays at the current expiry, dCost
                        // stays 0, and the row shows the verified expiry instead of a span.
                        cost = res.getString(R.string.form_verified) + ": "
                                + clock.formatWithPattern(activeConfig.account.expiryTime, clock.formatTimeOrDate(activeConfig.account.expiryTime));
                        note = "";
                    }
                } else {
                    // yearly subscription
                    dCost = amount / 365d; // Cost / 365 days
                    if (activeConfig.account.expiryTime < clock.getServerTime()) {
                        long e = clock.getServerTime();
                        e += (long) 24L * 60 * 60 * 1000 * 365; // 365 days from now
                        si.ownerTag = e; // Start From Now, Replace Expired Time
                    } else {
                        long e = activeConfig.account.expiryTime;
                        e += (long) 24L * 60 * 60 * 1000 * 365; // 365 days from current quota
                        si.ownerTag = e; // Add to current Paid Quota
                    }
                    cost = String.format(app.uiLocale, "+ %d %s", (int) 365d, res.getString(R.string.form_days)); // "+ 365 days"
                    note = res.getString(R.string.iap_end_date) + ": " + clock.formatWithPattern(si.ownerTag, clock.formatTimeOrDate(si.ownerTag));
                }
            } else { // free 30 day offer
                // The free offer shows 0.00 per day but extends the expiry by 30 days, the same
                // way the 30 day plans do.
                dCost = 0.00;
                if (activeConfig.account.expiryTime < clock.getServerTime()) {
                    long e = clock.getServerTime();
                    e += (long) 24L * 60 * 60 * 1000 * 30; // 30 days from now
                    si.ownerTag = e; // Start From Now, Replace Expired Time
                } else {
                    long e = activeConfig.account.expiryTime;
                    e += (long) 24L * 60 * 60 * 1000 * 30; // 30 days from current quota
                    si.ownerTag = e; // Add to current Paid Quota
                }
                cost = String.format(app.uiLocale, "+ %d %s", (int) 30d, res.getString(R.string.form_days)); // "+ 30 days"
                note = res.getString(R.string.iap_end_date) + ": " + clock.formatWithPattern(si.ownerTag, clock.formatTimeOrDate(si.ownerTag));
            }

            if (showThis) {
                // Each row is a fresh inflation of lev_app_iap_info with no parent. The buttons
                // table and description are hidden, and the span and end date go into detail 2 and
                // detail 3.
                LinearLayout infoView = (LinearLayout) inflater.inflate(R.layout.lev_app_iap_info, null);

                TableLayout buttonsTable = infoView.findViewById(R.id.inapp_info_buttons);
                buttonsTable.setVisibility(View.GONE);

                TextView skuTitle = infoView.findViewById(R.id.inapp_info_title);
                TextView skuPrice = infoView.findViewById(R.id.inapp_info_price);
                TextView skuName = infoView.findViewById(R.id.inapp_info_name);
                TextView skuDescription = infoView.findViewById(R.id.inapp_info_description);
                skuDescription.setVisibility(View.GONE);
                TextView skuDetail = infoView.findViewById(R.id.inapp_info_detail);
                TextView skuCurrency = infoView.findViewById(R.id.inapp_info_currency);
                TextView skuDetail2 = infoView.findViewById(R.id.inapp_info_detail_2);
                TextView skuDetail3 = infoView.findViewById(R.id.inapp_info_detail_3);
                ToggleButton buyButton = infoView.findViewById(R.id.inapp_button);
                buyButton.setChecked(false);
                buyButton.setOnClickListener(new ClickDispatcher2(this, 13, buyButton));
                // onBuyButtonClicked reads this tag to get the item and the ownerTag computed
                // above.
                buyButton.setTag(si);
                skuTitle.setText(title);
                // Only the first space-separated word of the title is shown; a title without
                // spaces is shown whole.
                skuName.setText(si.title.split(" ", 2)[0]);
                skuDescription.setText(si.description);
                skuPrice.setText(price);
                skuCurrency.setText(priceCurrency);
                skuDetail.setText(String.format(app.uiLocale, "( %.2f %s/%s )", dCost, priceCurrency, res.getString(R.string.form_day)));

                skuDetail2.setText(cost);
                skuDetail3.setText(note);
                skuDetail2.setVisibility(View.VISIBLE);
                skuDetail3.setVisibility(View.VISIBLE);

                buyButton.setTextOn(res.getString(R.string.iap_purchase));
                buyButton.setTextOff(res.getString(R.string.iap_purchase));
                buyButton.setText(res.getString(R.string.iap_purchase));
                parent.addView(infoView);
            }
        } catch (Exception ix) {
            app.logError(ix, TAG + ".addPurchaseItemViews: ", null);
        }
    } // addPurchaseItemViews


    /**
     * View.post queues the message action on the UI thread, so this can be called from any thread.
     */
    public final void showError(String msg) {
        // posts the failure message on screen
        String title = SqlUtils.concat(res.getString(R.string.failure), ": ", msg);
        contentLayout.post(new PostedActionRunnable(this, 7, title));
    }

    /**
     * A success that carries a purchase becomes a PurchaseRecord, handed to a ScanResultsTask on a
     * new thread. A null result, a non-zero response code or a null purchase is shown through
     * showError. In each of these cases the busy text is hidden; when the client is not connected,
     * nothing changes at all.
     */
    public final void handlePurchaseResult(BillingResult result, Purchase purchase) {
        // handles the billing result; a purchase is handed to a background task
        boolean isConnected = (((BillingClient) (billingConnector.client)).getConnectionState() == 2);
        if (!isConnected) {
            return; // don't process purchase result if the billing client is not connected
        }
        String title;
        if (result == null) {
            title = res.getString(R.string.iap_failure) + ": " + "result == null";
        } else if (result.getResponseCode() != 0) { // not OK
            title = res.getString(R.string.iap_failure) + ": " + result.getDebugMessage(); // set error Title to Error text
        } else if (purchase != null) {
            // post task with the purchase update
            PurchaseRecord purchaseRecord = new PurchaseRecord(this, purchase, result);
            ScanResultsTask task = new ScanResultsTask(this, purchaseRecord, 5, false);
            new Thread(task).start();
            setBusyVisible(false);
            return;
        } else {
            title = res.getString(R.string.iap_failure) + ": " + "purchase == null";
        }
        showError(title);
        setBusyVisible(false);
    }

    /**
     * Refreshes activeConfig from the main activity, fills the title, expiry and info texts, and
     * shows the restore and action buttons that onCreate hid. With no main activity the screen
     * closes instead.
     */
    public final void renderIab() {
        LevActivity_Main mainActivity = app.mainActivity;
        if (mainActivity == null) {
            finish();
        } else {
            try {
                activeConfig = mainActivity.activeConfig;

                titleView.setText(activeConfig.display.formatTitle(activeConfig.account));
                quotaView.setText(activeConfig.display.formatExpiry(activeConfig.account));

                infoView.setText(res.getString(R.string.iap_description));
                busyView.setText(res.getString(R.string.iap_busy));

                restoreButton.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.VISIBLE);

            } catch (Exception ix) {
                app.logWarning(TAG + ".renderIab: ", ix);
            }
        }
    } // renderIab

    public final void setBusyVisible(boolean enable) {
        busyView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }


    /**
     * The tagged SkuInfo decides the path. A price above zero starts the Play billing flow. A zero
     * price, as on the free offer, is completed locally with no billing call.
     */
    public void onBuyButtonClicked(View buyButton) {
        setBusyVisible(true);
        SkuInfo skuInfo = (SkuInfo) buyButton.getTag();
        if (skuInfo == null) return;

        // ownerTag carries the expiry that addPurchaseItemViews computed for this item into the
        // record.
        pendingPurchase = new PurchaseRecord(this, app.deviceInfo.sessionId, app.deviceInfo.deviceLabel, activeConfig.accountId, activeConfig.accountName, skuInfo.ownerTag, skuInfo.productId);
        if (skuInfo.priceMicros > 0) {
            SkuDetails skuDetails = skuInfo.skuDetails;
            ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
            skuDetailsList.add(skuDetails);

            String obfuscatedAccountId = pendingPurchase.summaryText;
            String obfuscatedProfileId = pendingPurchase.detailText;

            BillingFlowParams.Builder billingParams = BillingFlowParams.newBuilder();
            billingParams.setObfuscatedAccountId(obfuscatedAccountId);
            billingParams.setObfuscatedProfileId(obfuscatedProfileId);
            billingParams.setSkuDetails(skuDetails);
            billingParams.setIsOfferPersonalized(false);

            BillingClient sendManager = (BillingClient) billingConnector.client;
            // app.iabActivity is this screen from onCreate until onDestroy, and it hosts the
            // billing UI.
            Activity idCheckActivity = app.iabActivity;
            // This only starts the flow; its outcome does not come back to this method.
            sendManager.launchBillingFlow(idCheckActivity, billingParams.build());
        } else {
            long scheduleTimeMicros = clock.getServerTime();
            // %t reads the long as epoch milliseconds and formats
            // year-month-dayThour:minute:second in the default time zone, with a literal Z
            // appended. The same value is used again as purchaseTime.
            String timestamp = String.format(app.dataLocale, "%tY-%<tm-%<tdT%<tH:%<tM:%<tSZ", scheduleTimeMicros);

            // The purchase JSON is built by hand, so the free offer goes through the same
            // PurchaseRecord and ScanResultsTask path as a billed one. The orderId joins the
            // account id, FREE and the timestamp.
            String key = String.format(app.dataLocale,
                    "{\"orderId\":\"%d-FREE-%s\",\"packageName\":\"%s\",\"productId\":\"free30day.unlimited\",\"purchaseTime\":%d,\"purchaseState\":0,\"purchaseToken\":\"NoToken\",\"obfuscatedAccountId\":\"%s\",\"obfuscatedProfileId\":\"%s\",\"quantity\":1,\"acknowledged\":false}",
                    activeConfig.accountId, timestamp, app.appPackageName
                    , scheduleTimeMicros  // purchaseTime
                    , pendingPurchase.summaryText  // obfuscated account id
                    , pendingPurchase.detailText  // obfuscated profile id
            );
            Purchase purchase;
            try {
                purchase = new Purchase(key, "NoSignature");
            } catch (JSONException ex) {
                // A parse failure is logged, and a null purchase is still applied below.
                app.logError(ex, TAG + ".onBuyButtonClicked: ", null);
                purchase = null;
            }

            BillingResult.Builder sendResponse = BillingResult.newBuilder();
            // A local response code 0 with "OK" marks the purchase as successful, the same code
            // handlePurchaseResult requires.
            sendResponse.setResponseCode(0);
            sendResponse.setDebugMessage("OK");
            final BillingResult billingResult = sendResponse.build();
            pendingPurchase.applyPurchase(billingResult, purchase);

            // post task with the purchase update
            PurchaseRecord purchaseRecord = pendingPurchase;
            ScanResultsTask task = new ScanResultsTask(this, purchaseRecord, 5, false);
            new Thread(task).start();
            setBusyVisible(false);
        }
    } // onBuyButtonClicked

    /**
     * Resources come from LocaleHelper.appContext rather than from this activity. The receiver is
     * registered before the finishing check, so onDestroy's unregister still matches when onCreate
     * returns early. After an early return, no views or billing connection exist.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            context = LocaleHelper.appContext;
            res = context.getResources();

            app = (Lev_ThisApplication) context.getApplicationContext();
            clock = app.clock;
            // Set early, so onBuyButtonClicked can host the billing flow in this screen.
            app.iabActivity = this;
            finishing = false;

            broadcaster = LocalBroadcastManager.getInstance(this);

            IntentFilter actionFilter = new IntentFilter();
            actionFilter.addAction(app.iabAction);
            broadcaster.registerReceiver(actionReceiver, actionFilter);

            finishing = app.checkFinishing(TAG + ".onCreate: ", activity);
            if (finishing) {
                return;
            }

            View scrollView = LayoutInflater.from(context).inflate(R.layout.lev_app_iap_scroll, null);
            setContentView(scrollView);

            inflater = LayoutInflater.from(context);
            rootLayout = contentLayout = (LinearLayout) scrollView;
            // Needs app.mainActivity. If it is null, the exception is caught and logged, and the
            // screen is left partly built.
            backgroundColor = app.mainActivity.activeConfig.display.backgroundColor;
            rootLayout.setBackgroundColor(backgroundColor.intValue());

            iabManager = new ColourList(app.dataStore, app);

            activeConfig = app.mainActivity.activeConfig;

            TextView pageTitle = findViewById(R.id.page_grid_title);
            pageTitle.setOnClickListener(new IapClickListener(this, 0));

            TextView expiryDate = scrollView.findViewById(R.id.inapp_expire_date);
            expiryDate.setText(res.getString(R.string.iap_expire) + " \"" + activeConfig.accountName + "\"");

            rangeTable = scrollView.findViewById(R.id.table_iap_range);
            rangeTable.setVisibility(!showExtras ? View.GONE : View.VISIBLE);

            titleView = scrollView.findViewById(R.id.iab_title);
            quotaView = scrollView.findViewById(R.id.iab_expire_date);
            busyView = (TextView) scrollView.findViewById(R.id.iap_busy);
            busyView.setText(res.getString(R.string.iap_busy));
            busyView.setVisibility(View.GONE);

            hiddenPanel = scrollView.findViewById(R.id.iab_hidden);
            hiddenPanel.setVisibility(View.GONE);

            TextView modeHeader = scrollView.findViewById(R.id.iab_mode_header_test);
            modeHeader.setText(res.getString(R.string.iap_environ));

            toggleView = scrollView.findViewById(R.id.iab_mode_toggle_test);
            toggleView.setOnClickListener(new IapClickListener(this, 1));
            ToggleButton extrasToggle = scrollView.findViewById(R.id.iab_edit_toggle_test);
            extrasToggle.setVisibility(View.GONE);

            infoView = scrollView.findViewById(R.id.iab_info);
            infoView.setText(res.getString(R.string.iap_info));

            restoreButton = scrollView.findViewById(R.id.iab_restore_button);
            restoreButton.setOnClickListener(new IapClickListener(this, 2));
            restoreButton.setVisibility(View.GONE);

            actionButton = scrollView.findViewById(R.id.iab_extras_button);
            actionButton.setOnClickListener(new IapClickListener(this, 3));
            actionButton.setVisibility(View.GONE);


            itemContainer = scrollView.findViewById(R.id.container_iab);
            // An empty container is what makes refreshItemViews add the free offer row.
            itemContainer.removeAllViews();

            // Connects last, after every view has been looked up.
            this.billingConnector = new CursorReader(this);
            this.billingConnector.connect();

        } catch (Exception ix) {
            app.logError(ix, TAG + ".onCreate: ", null);
        }
    } // onCreate


    /**
     * Ends the billing connection, unregisters the receiver registered in onCreate, and clears
     * app.iabActivity, the activity onBuyButtonClicked hosts billing in.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        CursorReader billingConnector = this.billingConnector;
        if (billingConnector != null) {
            // end the billing connection
            BillingClient billingClient = (BillingClient) billingConnector.client;
            if (billingClient != null) {
                billingClient.endConnection();
            }
        }
        broadcaster.unregisterReceiver(actionReceiver);
        app.iabActivity = null;
    } // onDestroy

    /**
     * Publishes this screen as app.currentActivity and app.currentView, then reapplies the
     * background and restarts the timer. A missing main activity closes the screen, and a
     * finishing screen skips the rest.
     */
    @Override
    public final void onResume() {
        super.onResume();
        final String callerID = TAG + ".onResume: ";
        app.currentActivity = this;
        app.currentView = contentLayout;

        if (app.mainActivity == null) {
            finish();
        } else {
            if (finishing) {
                return;
            }
            try {
                rootLayout.setBackgroundColor(backgroundColor.intValue());
                startRefreshTimer();
            } catch (Exception ix) {
                app.logError(ix, callerID, null);
            }
        }
    } // onResume

    /**
     * Always discards any previous timer and builds a new one, so each start gets its own timer.
     */
    @Override
    public final void onStart() {
        super.onStart();

        if (finishing) {
            return;
        }
        // replace any existing timer with a new one
        app.status.refreshTime = clock.getServerTime();
        if (refreshTimer != null) {
            refreshTimer.stop();
        }
        refreshTimer = null;
        refreshTimer = new RepeatingTimer(new Handler(), refreshTask, 59980);
        refreshTimer.start();
    } // onStart


    /**
     * Only re-checks whether the screen should finish; the views are not rebuilt.
     */
    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        String callerID = TAG + ".onConfigurationChanged: ";
        finishing = app.checkFinishing(callerID, activity);
    } // onConfigurationChanged

    /**
     * Stops the timer but keeps it for onResume. The app's current-screen references are cleared
     * only while they still point here, so another screen that has taken over keeps its own.
     */
    @Override
    public final void onPause() {
        super.onPause();

        // Pause TimerTask
        stopRefreshTimer();

        if (app.currentActivity == this) {
            app.currentActivity = null;
            app.currentView = null;
        }
    } // onPause

    /**
     * Also drops the timer, so the next onStart builds a fresh one.
     */
    @Override
    public final void onStop() {
        super.onStop();

        stopRefreshTimer();
        refreshTimer = null;

        if (app.currentActivity == this) {
            app.currentActivity = null;
            app.currentView = null;
        }
    }// onStop


} // LevActivityFrag_Iab
