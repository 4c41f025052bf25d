package app.ui;

import com.android.billingclient.api.SkuDetails;
import com.torrenia.mobility.levmobility.LevActivityFrag_Iab;

import java.util.List;

import org.json.JSONObject;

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
		for (int index = 0; index < nSkus; index++) {
			SkuDetails skuDetails = skuDetailsList.get(index);
			if (sku.equals(skuDetails.b.optString("productId"))) {
				skuDetailsIndex = index;
				break;
			}
		}
		if (skuDetailsIndex >= 0 && skuDetailsIndex < nSkus) {
			this.skuDetails = skuDetailsList.get(skuDetailsIndex);
			if (skuDetails != null) {
				JSONObject jsonObject = skuDetails.b;
				this.productId = jsonObject.optString("productId");
				skuDetails.a();
				this.price = jsonObject.optString("price");
				this.priceMicros = jsonObject.optLong("price_amount_micros");
				this.priceCurrency = jsonObject.optString("price_currency_code");
				this.title = jsonObject.optString("title");
				this.description = jsonObject.optString("description");
				this.ownerTag = iabHost.activeConfig.account.ownerTag;
			}
		}
	}
}
