/*
 * Contract for a store backend: initPayment sets it up with a key, four extra strings and a
 * sandbox flag, and handleActivityResult answers whether it consumed the result.
 */
package com.ZalreNix.lib;

import android.content.Intent;

public interface ZalreNixBillingInterface {
	public void initPayment(String pAppKey, String pFirst, String pSecond,
			String pThird, String pFourth, boolean pSandBox);
	public void addProduct(String pProductId, String pTitle, String pDesc, String pPriceStr, float pPrice);
	public void destroyPayment();
	public void queryProducts(String pProducts);
	public void tryPurchase(String pSku, String pPayload);
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data);
}
