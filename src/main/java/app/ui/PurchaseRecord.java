/*
 * Holds one in-app purchase as plain fields, filled in one of two ways. The payload constructor
 * formats time, id, name and count into two newline-separated strings, summaryText and detailText.
 * applyPurchase takes the account and profile identifiers of a billing Purchase as those strings,
 * parses them line by line into the payload fields, and then copies the purchase's own data and,
 * when one is given, a BillingResult's code and message.
 */
package app.ui;

import android.text.TextUtils;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.torrenia.mobility.levmobility.LevActivityFrag_Iab;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;


/**
 * Purchase record built either from a billing purchase or from payload values.
 */
public final class PurchaseRecord {
  public Long pendingTime = null;
  public Long purchaseTime = null;
  public String orderId=null;
  public Long purchaseState=null;   // 1 for Purchase.PurchaseState.PURCHASED, 2 for Purchase.PurchaseState.PENDING
  public String productType=null;
  public Boolean autoRenewing=null;
  public String developerPayload=null;
  public String packageName=null;
  public String purchaseOrigin=null;
  public String purchaseToken=null;
  public Long detailTime = null;
  public String detailLabel=null;
  public Boolean detailFlag=null;
  public Long recordTime = null;
  public String recordLabel=null;
  public Boolean recordFlag=null;
  public Purchase purchase=null;
  public final LevActivityFrag_Iab activity;
  public int applyPurchase = -1;
  public int source = 0;
  public Long payloadTime = null;
  public Long payloadId = null;
  public String payloadName = null;
  public Long payloadCount = null;
  public String productId=null;
  public String summaryText=null;
  public String detailText=null;

  /**
   * The summaryText parameter is replaced by its formatted form, and both texts are built in the
   * layout that applyPurchase parses.
   */
  public PurchaseRecord(
      LevActivityFrag_Iab activity, Long payloadTime,
      String summaryText, Long payloadId,
      String payloadName, Long payloadCount,
      String productId)
  {
    this.activity = activity;
    this.payloadTime = payloadTime;
    this.payloadId = payloadId;
    this.payloadName = payloadName;
    this.payloadCount = payloadCount;
    this.productId = productId;
    // For example, payloadTime 1500 with summary "Gold" gives "1500\nGold\n", whose first line
    // applyPurchase reads back as the time.
    this.summaryText = String.format(activity.app.locale,"%d\n%s\n", payloadTime, summaryText);
    final Locale locale = activity.app.locale;
    // The fourth line formats payloadCount as epoch milliseconds with pattern yyyy MMM dd;
    // applyPurchase reads only the first three lines, so id 7, name Gold and count 3 come back as
    // 7, "Gold" and 3.
    this.detailText = String.format(locale,
        "%d\n%s\n%d\n%s\n", payloadId,
        payloadName, payloadCount,
        activity.clock.formatEpochMillis(
            "yyyy MMM dd", payloadCount));
  }

  public PurchaseRecord(LevActivityFrag_Iab activity, Purchase p, BillingResult row) {
    this.activity = activity;
    applyPurchase(row, p);
  }

  /**
   * With no BillingResult the detail fields stay null.
   */
  public PurchaseRecord(LevActivityFrag_Iab activity, Purchase p) {
    this.activity = activity;
    applyPurchase(null, p);
  }


  /**
   * A null purchase clears only the purchase field and leaves the others as they were; payload
   * fields are parsed only when the purchase carries account identifiers.
   */
  public final void applyPurchase(BillingResult table, Purchase purchase) {
    List<String> productIds = null;
    this.purchase = purchase;
    if (purchase != null) {
      AccountIdentifiers key = purchase.getAccountIdentifiers();
      if (key != null) {
        String summary = key.getObfuscatedAccountId();
        this.summaryText = summary;
        this.detailText = key.getObfuscatedProfileId();

        // Summary payload: the first line holds the payload time.
        if (summary != null) {
          try {
            if (!summary.isEmpty()) {
              Scanner scanner = new Scanner(summary);
              if (scanner.hasNextLine()) {
                // Only the first line is parsed; trim allows surrounding spaces, and a line that
                // is not a number throws NumberFormatException, which the catch below logs.
                this.payloadTime = Long.parseLong(scanner.nextLine().trim());
                if (scanner.hasNextLine()) {
                  scanner.nextLine();
                }
              }
            }
          } catch (Exception e) {
            activity.app.logException(e, "LevActivityFrag_Iab.parsePayload: ", null);
          }
        }

        // Detail payload: id, name and count, one per line.
        String detail = this.detailText;
        if (detail != null) {
          try {
            if (!detail.isEmpty()) {
              Scanner scanner = new Scanner(detail);
              if (scanner.hasNextLine()) {
                // Each line is read only if the previous one was present: with no name line,
                // payloadName and payloadCount keep their earlier values, and if the count is not
                // a number, id and name are already set when the error is logged.
                this.payloadId = Long.parseLong(scanner.nextLine().trim());
                if (scanner.hasNextLine()) {
                  this.payloadName = scanner.nextLine().trim();
                  if (scanner.hasNextLine()) {
                    this.payloadCount = Long.parseLong(scanner.nextLine().trim());
                    if (scanner.hasNextLine()) {
                      scanner.nextLine();
                    }
                  }
                }
              }
            }
          } catch (Exception e) {
            activity.app.logException(e, "LevActivityFrag_Iab.parsePayload: ", null);
          }
        }
      }
      productIds = purchase.getProducts();
      // Only the first product id is kept, so the list must hold at least one entry.
      this.productId = productIds.get(0);
      this.purchaseTime = purchase.getPurchaseTime();
      String orderIdString = purchase.getOrderId();
      // Null and empty order ids are both stored as null.
      this.orderId = TextUtils.isEmpty(orderIdString) ? null : orderIdString;
      // the raw JSON state 4 stands for a pending purchase
      this.purchaseState = (long) purchase.getPurchaseState();
      // Every purchase is recorded as "inapp", whatever its product.
      this.productType = "inapp";
      this.autoRenewing = purchase.isAutoRenewing();
      // developerPayload holds the full original JSON, and purchaseOrigin below holds the
      // signature.
      this.developerPayload = purchase.getOriginalJson();
      this.packageName = purchase.getPackageName();
      this.purchaseOrigin = purchase.getSignature();
      this.purchaseToken = purchase.getPurchaseToken();
      if (table != null) {
        this.detailTime = (long) table.getResponseCode();
        this.detailLabel = table.getDebugMessage();
        // detailTime holds the raw response code, and detailFlag is true only for code 0, the
        // library's OK response.
        this.detailFlag = (table.getResponseCode() == 0);
      }
    }
  }
}
