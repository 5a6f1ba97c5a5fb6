/*
 * Keeps one banner, looked up by type in ZalreNixComponents, in a lazily created singleton.
 * initAdBanner must run before load, show or feature calls, because those read the banner it
 * stores. The lookup and the store happen on the calling thread, while each call to the banner
 * itself is queued with runOnUiThread. Load outcomes leave through two native methods.
 */
package com.ZalreNix.lib;

// Drives the banner that the game inits by type, on the UI thread, and hands its results to the game.
public class ZalreNixAdBannerCore {
	private static ZalreNixAdBannerCore mCore = null;
	private ZalreNixAdBannerInterface mAdBanner = null;
	public static ZalreNixAdBannerCore getCore() {
		if (mCore == null) { mCore = new ZalreNixAdBannerCore(); }
		return mCore;
	}
	public void onPause() {
		if (mAdBanner != null) { mAdBanner.onPause(); }
	}
	public void onResume() {
		if (mAdBanner != null) { mAdBanner.onResume(); }
	}
	public static void initAdBanner(String pType, String pPid, String pExtra1, String pExtra2, String pKeyWords) {
		// A type with no registered banner stores null, and then no init is posted.
		getCore().mAdBanner = ZalreNixComponents.getInstance().getAdBanner(pType);
		if (getCore().mAdBanner != null) {
			ZalreNixActivity.getInstance().runOnUiThread(() -> getCore().mAdBanner.initAdBanner(pPid, pExtra1, pExtra2, pKeyWords));
		}
	}
	/**
	 * Each of these static calls posts to the UI thread and returns at once, so the banner acts
	 * later when called from another thread.
	 */
	public static void loadAdBanner(int pPos) {
		ZalreNixActivity.getInstance().runOnUiThread(() -> getCore().mAdBanner.loadAdBanner(pPos));
	}
	public static void showAdBanner(boolean pShow) {
		ZalreNixActivity.getInstance().runOnUiThread(() -> getCore().mAdBanner.showAdBanner(pShow));
	}
	public static void showFeature(String pFeature) {
		ZalreNixActivity.getInstance().runOnUiThread(() -> getCore().mAdBanner.showFeature(pFeature));
	}
	// native API
	private static native void nativeAdDidOkay(int pType, int pWidth, int pHeight);
	private static native void nativeAdDidFailed(int pType, String pError);
	/**
	 * Banner implementations call these two to hand a load outcome to native code.
	 */
	public static void loadAdDidOkay(int pType, int pWidth, int pHeight) {
		nativeAdDidOkay(pType, pWidth, pHeight);
	}
	public static void loadAdDidFailed(int pType, String pError) {
		nativeAdDidFailed(pType, pError);
	}
}
