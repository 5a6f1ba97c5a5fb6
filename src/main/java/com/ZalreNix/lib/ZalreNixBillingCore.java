/*
 * Forwards the game's billing calls to the single billing object registered in ZalreNixComponents.
 * billingInit must come first: it fetches that object and stores it on the lazily created
 * singleton, which query, purchase, activity results and destroy then use. The billing object
 * reports back through the static billing methods, which pass each result to native code.
 */
package com.ZalreNix.lib;

import android.content.Intent;
import android.content.pm.PackageManager;

// Drives the billing object and hands its results to the game; settings are the manifest's meta-data.
public class ZalreNixBillingCore {
	private static ZalreNixBillingCore mCore = null;
	private ZalreNixBillingInterface mBillingObj = null;
	public static ZalreNixBillingCore getCore() {
		if (mCore == null) { mCore = new ZalreNixBillingCore(); }
		return mCore;
	}
	/**
	 * Reads a string from the application's manifest meta-data. An absent key returns "" through
	 * the default argument, and an unknown package name returns "" too.
	 */
	public String getString(String pKey) {
		ZalreNixActivity act = ZalreNixActivity.getInstance();
		try {
			return act.getPackageManager().getApplicationInfo(act.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(pKey, "");
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
	/**
	 * Results reach the billing object only after init; its answer on whether it handled the
	 * result is dropped.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mBillingObj != null) { mBillingObj.handleActivityResult(requestCode, resultCode, data); }
	}
	public void onDestroy() {
		if (mBillingObj != null) { mBillingObj.destroyPayment(); }
	}
	public static void billingInit(String pAppKey, String pFirst, String pSecond,
			String pThird, String pFourth, boolean pSandBox) {
		getCore().mBillingObj = ZalreNixComponents.getInstance().getBillingObject();
		getCore().mBillingObj.initPayment(pAppKey, pFirst, pSecond, pThird, pFourth, pSandBox);
	}
	public static void billingQueryProducts(String pProducts) {
		getCore().mBillingObj.queryProducts(pProducts);
	}
	public static void billingTryPurchase(String pSku, String pPayload) {
		getCore().mBillingObj.tryPurchase(pSku, pPayload);
	}
	// native API
	private static native void nativeAddProduct(String pSku, String pTitle, String pDesc, String pPriceStr, float pPrice);
	private static native void nativeQueryFinished();
	private static native void nativeSetPurchaseResult(int pResult, String pInfo, String pSignature);
	/**
	 * The billing object calls this once for each product it finds, and billingQueryFinished after
	 * the last one.
	 */
	public static void billingAddProduct(String pSku, String pTitle, String pDesc, String pPriceStr, float pPrice) {
		nativeAddProduct(pSku, pTitle, pDesc, pPriceStr, pPrice);
	}
	public static void billingQueryFinished() {
		nativeQueryFinished();
	}
	public static void billingSetPurchaseResult(int pResult, String pInfo, String pSignature) {
		nativeSetPurchaseResult(pResult, pInfo, pSignature);
	}
}
