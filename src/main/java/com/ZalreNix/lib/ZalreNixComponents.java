/*
 * Registry of pluggable backends: analytics and banner implementations keyed by the type string
 * each reports, plus a single billing object. Registering a second object with the same type
 * replaces the first. Looking up an unregistered type returns null, so objects must be added
 * before the cores look them up.
 */
package com.ZalreNix.lib;

import java.util.HashMap;

public class ZalreNixComponents {
	private static ZalreNixComponents mInstance = null;
	private HashMap<String, ZalreNixAnalyticsInterface> mAnalyticsSDKs = new HashMap<String, ZalreNixAnalyticsInterface>();
	private HashMap<String, ZalreNixAdBannerInterface> mAdBanners = new HashMap<String, ZalreNixAdBannerInterface>();
	private ZalreNixBillingInterface mBillingObj = null;
	public static ZalreNixComponents getInstance() {
		if (mInstance == null) { mInstance = new ZalreNixComponents(); }
		return mInstance;
	}
	public void addAnalyticsSDK(ZalreNixAnalyticsInterface pObj) {
		mAnalyticsSDKs.put(pObj.getType(), pObj);
	}
	public ZalreNixAnalyticsInterface getAnalyticsSDK(String pType) {
		return mAnalyticsSDKs.get(pType);
	}
	public void addAdBanner(ZalreNixAdBannerInterface pObj) {
		mAdBanners.put(pObj.getType(), pObj);
	}
	public ZalreNixAdBannerInterface getAdBanner(String pType) {
		return mAdBanners.get(pType);
	}
	public void setBillingObject(ZalreNixBillingInterface pObj) {
		mBillingObj = pObj;
	}
	public ZalreNixBillingInterface getBillingObject() {
		return mBillingObj;
	}
}
