/*
 * loadAd fetches nothing and succeeds for any non-empty unit id; show only logs.
 */
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

// Stand-in for the old AdMob SDK's InterstitialAd: with no ad service, loadAd answers itself.
public class InterstitialAd implements Ad {
	private String mAdUnitId;
	private AdListener mAdListener;
	private boolean mReady = false;
	public InterstitialAd(Activity pActivity, String pAdUnitId) {
		mAdUnitId = pAdUnitId;
	}
	public void setAdListener(AdListener pListener) {
		mAdListener = pListener;
	}
	public void loadAd(AdRequest pRequest) {
		new Handler(Looper.getMainLooper()).post(() -> {
			mReady = mAdUnitId != null && !mAdUnitId.isEmpty();
			if (mReady) {
				mAdListener.onReceiveAd(this);
			} else {
				mAdListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.INVALID_REQUEST);
			}
		});
	}
	public boolean isReady() {
		return mReady;
	}
	public void show() {
		if (mReady) {
			Log.d("ccLOG", "interstitial shown: " + mAdUnitId);
			mAdListener.onPresentScreen(this);
		}
	}
}
