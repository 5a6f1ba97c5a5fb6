/*
 * Runs Google Play in-app billing through IabHelper and reports results to ZalreNixBillingCore.
 * initPayment must run first, since every other call uses the helper it creates. queryProducts
 * sets up the helper, queries the semicolon-separated SKUs from the core's settings, reports each
 * product and then signals that the query is finished. A purchase that succeeds, or fails as
 * already owned, is consumed, and success is reported only after consumption, with code 0 and the
 * purchase JSON and signature. Results arrive through handleActivityResult.
 */
package com.ZalreNix.lib;

import android.content.Intent;

import com.ZalreNix.lib.iabv3.IabHelper;
import com.ZalreNix.lib.iabv3.IabResult;
import com.ZalreNix.lib.iabv3.Inventory;
import com.ZalreNix.lib.iabv3.Purchase;
import com.ZalreNix.lib.iabv3.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZalreNixBillingV3 implements ZalreNixBillingInterface {
	/**
	 * Request code for the purchase flow; it must not clash with other request codes seen by the
	 * activity's onActivityResult.
	 */
	static final int RC_REQUEST = 10110170;
	public static final boolean mBuildWithDebug = false;
	private IabHelper mHelper;
	/**
	 * Set just before the async inventory query and cleared at the end of its callback.
	 */
	private boolean mIsQuerying = false;
	public ZalreNixBillingV3() {
		
	}
	@Override
	public void initPayment(String pAppKey, String pFirst, String pSecond,
			String pThird, String pFourth, boolean pSandBox) {
		// The key comes from the core's settings; the method's parameters are not used.
		String strPublicKey = ZalreNixBillingCore.getCore().getString("GooglePlay.PublicKey");
		mHelper = new IabHelper(ZalreNixActivity.getInstance(), strPublicKey);
		mHelper.enableDebugLogging(mBuildWithDebug);
	}
	@Override
	public void addProduct(String pProductId, String pTitle, String pDesc, String pPriceStr, float pPrice) { }
	@Override
	public void destroyPayment() {	}
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			// A failed query reports nothing to the core.
			if (result.isFailure()) {
                return;
            }
			Map<String, SkuDetails> skus = inventory.getAllSku();
			for (String sku : skus.keySet()) {
				SkuDetails val = skus.get(sku);
				// The price is reported only as its display string; the float price is always 0f.
				ZalreNixBillingCore.billingAddProduct(val.getSku(), val.getTitle(), val.getDescription(), val.getPrice(), 0f);
			}
			ZalreNixBillingCore.billingQueryFinished();
			mIsQuerying = false;
		}
	};
	@Override
	public void queryProducts(String pProducts) {
		// Calls made while a query is in flight are ignored; the SKU list comes from settings, not
		// pProducts.
		if (mIsQuerying == false) {
			final String strSkus = ZalreNixBillingCore.getCore().getString("GooglePlay.Skus");
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
	            public void onIabSetupFinished(IabResult result) {
	            	if (result.isSuccess()) {
	            		// For example "gold;gems" becomes the list [gold, gems].
	            		String[] strArray = strSkus.split(";");
	            		List<String> skus = new ArrayList<String>();
	            		for(int i=0; i<strArray.length; i++) {
	            			skus.add(strArray[i]);
	            		}
		            	mIsQuerying = true;
		       			mHelper.queryInventoryAsync(true, skus, mGotInventoryListener);
	            	}
	            }
			});
		}
	}
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			// If consumption fails, no result is reported.
			if (result.isSuccess()) {
				ZalreNixBillingCore.billingSetPurchaseResult(0, purchase.getOriginalJson(), purchase.getSignature());
			}
		}
	};
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isFailure()) {
				// -1005: user canceled, 7: item already owned
				if (result.getResponse() == -1005) {
					ZalreNixBillingCore.billingSetPurchaseResult(2, "User Canceled", "");
				} else {
					if (result.getResponse() == 7) {
						// An owned item is consumed; its success is then reported by
						// mConsumeFinishedListener.
						mHelper.consumeAsync(purchase, mConsumeFinishedListener);
					} else {
						ZalreNixBillingCore.billingSetPurchaseResult(1, result.getMessage(), "");
					}
				}
				return;
           } else {
        	   // Every successful purchase is consumed before it is reported, so all products are
        	   // treated as consumable.
        	   mHelper.consumeAsync(purchase, mConsumeFinishedListener);
		   }
		}
	};
	@Override
	public void tryPurchase(String pSku, String pPayload) {
		// "inapp" is the item type; pPayload is handed to the helper with the purchase request.
		mHelper.launchPurchaseFlow(ZalreNixActivity.getInstance(), pSku, "inapp", RC_REQUEST, mPurchaseFinishedListener, pPayload);
	}
	@Override
	public boolean handleActivityResult(int requestCode, int resultCode,Intent data) {
		// Returns whether the helper took this result as its own.
		return mHelper.handleActivityResult(requestCode, resultCode, data);
	}
}
