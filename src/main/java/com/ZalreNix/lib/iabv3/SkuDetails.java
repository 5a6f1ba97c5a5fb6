package com.ZalreNix.lib.iabv3;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses one SKU detail JSON into id, title, description and the price as a display string. Each
 * absent field becomes "", and malformed JSON throws.
 */
public class SkuDetails {
	private String mSku, mTitle, mDescription, mPrice;
	public SkuDetails(String pJson) throws JSONException {
		JSONObject o = new JSONObject(pJson);
		mSku = o.optString("productId"); mTitle = o.optString("title");
		mDescription = o.optString("description"); mPrice = o.optString("price");
	}
	public String getSku() { return mSku; }
	public String getTitle() { return mTitle; }
	public String getDescription() { return mDescription; }
	public String getPrice() { return mPrice; }
}
