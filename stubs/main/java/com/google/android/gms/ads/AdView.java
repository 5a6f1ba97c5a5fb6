/*
 * setAdSize discards its size, and pause and resume only set a flag that loadAd never reads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

// Stand-in for Google Mobile Ads' AdView: with no ad service, loadAd answers itself (0: no unit id).
public class AdView extends View {
	private String mAdUnitId;
	private AdListener mAdListener;
	private boolean mPaused = false;
	public AdView(Context pContext) {
		super(pContext);
	}
	public void setAdUnitId(String pAdUnitId) { mAdUnitId = pAdUnitId; }
	public void setAdSize(AdSize pAdSize) { }
	public void setAdListener(AdListener pListener) { mAdListener = pListener; }
	public void loadAd(AdRequest pRequest) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (mAdUnitId == null || mAdUnitId.isEmpty()) {
				mAdListener.onAdFailedToLoad(0);
			} else {
				mAdListener.onAdLoaded();
			}
		});
	}
	public void pause() { mPaused = true; }
	public void resume() { mPaused = false; }
	public boolean isPaused() { return mPaused; }
}
