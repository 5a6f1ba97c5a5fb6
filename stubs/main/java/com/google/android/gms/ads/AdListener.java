package com.google.android.gms.ads;

// Stand-in for Google Mobile Ads' AdListener (see AdView).
public abstract class AdListener {
	public void onAdClosed() { }
	public void onAdFailedToLoad(int pErrorCode) { }
	public void onAdLeftApplication() { }
	public void onAdOpened() { }
	public void onAdLoaded() { }
}
