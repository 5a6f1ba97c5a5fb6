/*
 * Keeps catalogue and owned items in memory and ignores apiVersion and packageName in every call.
 */
package com.ZalreNix.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

// Stand-in for the Play store's billing service: unpaid, its purchase screen ends cancelled unless a
// test's own call pays; a paid item is owned (7) until consumed. It holds no key, so it signs nothing.
public class PlayStore extends IInAppBillingService.Stub {
	private HashMap<String, String> mCatalogue = new HashMap<String, String>();
	private HashMap<String, String[]> mOwned = new HashMap<String, String[]>();
	private String mScreenSku;
	private boolean mPaid = false;

	// installs the store for the billing action, as a device has it
	public PlayStore() {
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "PlayStore"), this);
	}
	public void addProduct(String pSku, String pTitle, String pDesc, String pPrice) throws Exception {
		// Details carry only productId, title, description and price, without the
		// price_amount_micros and currency fields the real service adds.
		mCatalogue.put(pSku, new JSONObject().put("productId", pSku).put("title", pTitle)
				.put("description", pDesc).put("price", pPrice).toString());
	}
	// a test's own call: the next purchase screen ends paid
	public void pay() {
		mPaid = true;
	}
	// the person leaves the purchase screen
	public void endPurchaseScreen(Activity pActivity) throws Exception {
		Intent data = new Intent().putExtra("RESPONSE_CODE", mPaid ? 0 : 1);
		if (mPaid) {
			String token = UUID.randomUUID().toString();
			String json = new JSONObject().put("productId", mScreenSku).put("purchaseToken", token).toString();
			mOwned.put(mScreenSku, new String[] { token, json, "" });
			data.putExtra("INAPP_PURCHASE_DATA", json).putExtra("INAPP_DATA_SIGNATURE", "");
		}
		shadowOf(pActivity).callOnActivityResult(shadowOf(pActivity).getLastIntentSenderRequest().requestCode,
				mPaid ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
		mPaid = false;
	}
	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return type.equals("inapp") ? 0 : 3;
	}
	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
			if (mCatalogue.containsKey(sku)) { details.add(mCatalogue.get(sku)); }
		}
		Bundle answer = new Bundle();
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}
	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", mOwned.containsKey(sku) ? 7 : mCatalogue.containsKey(sku) ? 0 : 4);
		answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
				new Intent("com.android.vending.billing.PURCHASE"), PendingIntent.FLAG_IMMUTABLE));
		mScreenSku = sku;
		return answer;
	}
	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> data = new ArrayList<String>(), signatures = new ArrayList<String>();
		for (String[] owned : mOwned.values()) {
			data.add(owned[1]);
			signatures.add(owned[2]);
		}
		Bundle answer = new Bundle();
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return answer;
	}
	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		for (String sku : mOwned.keySet()) {
			if (mOwned.get(sku)[0].equals(purchaseToken)) {
				mOwned.remove(sku);
				return 0;
			}
		}
		return 8;
	}
}
