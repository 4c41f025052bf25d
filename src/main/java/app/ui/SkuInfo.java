/*
 * Copies the store listing of one product out of a list of SkuDetails into plain public fields.
 * The constructor scans the list for the first entry whose getSku() equals the requested sku. When
 * one matches, it takes that entry's price, price in micros, currency code, title and description,
 * plus the owner tag of the host's active account. Without a match, or through the no-argument
 * constructor, every field keeps its default.
 */
package app.ui;

import com.android.billingclient.api.SkuDetails;
import com.torrenia.mobility.levmobility.LevActivityFrag_Iab;

import java.util.List;

public final class SkuInfo {

	public String productId;
	public SkuDetails skuDetails = null;
	public String title;
	public String description;
	public String price;
	public long priceMicros;
	public String priceCurrency;
	public Long ownerTag;
	public SkuInfo() {}
	public SkuInfo(LevActivityFrag_Iab iabHost, List<SkuDetails> skuDetailsList, String sku) {
		int mode = LevActivityFrag_Iab.defaultMode;
		int skuDetailsIndex = -1;
		int nSkus = skuDetailsList.size();
		// Linear scan that stops at the first equal sku; sku must be non-null whenever the list
		// has entries, since equals is called on it.
		for (int index = 0; index < nSkus; index++) {
			SkuDetails skuDetails = skuDetailsList.get(index);
			if (sku.equals(skuDetails.getSku())) {
				skuDetailsIndex = index;
				break;
			}
		}
		if (skuDetailsIndex >= 0 && skuDetailsIndex < nSkus) {
			this.skuDetails = skuDetailsList.get(skuDetailsIndex);
			if (skuDetails != null) {
				this.productId = skuDetails.getSku();
				skuDetails.getType();
				this.price = skuDetails.getPrice();
				this.priceMicros = skuDetails.getPriceAmountMicros();
				this.priceCurrency = skuDetails.getPriceCurrencyCode();
				this.title = skuDetails.getTitle();
				this.description = skuDetails.getDescription();
				this.ownerTag = iabHost.activeConfig.account.ownerTag;
			}
		}
	}
}
