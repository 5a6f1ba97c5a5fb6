/*
 * Keeps a purchase's raw JSON and signature exactly as received, so they can be passed on for
 * checking. The product id and token are read with optString and become "" when absent. Malformed
 * JSON throws from the constructor.
 */
package com.ZalreNix.lib.iabv3;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private String mOriginalJson, mSignature, mSku, mToken;
	public Purchase(String pOriginalJson, String pSignature) throws JSONException {
		mOriginalJson = pOriginalJson; mSignature = pSignature;
		JSONObject o = new JSONObject(pOriginalJson);
		mSku = o.optString("productId");
		mToken = o.optString("purchaseToken");
	}
	public String getSku() { return mSku; }
	public String getToken() { return mToken; }
	public String getOriginalJson() { return mOriginalJson; }
	public String getSignature() { return mSignature; }
}
