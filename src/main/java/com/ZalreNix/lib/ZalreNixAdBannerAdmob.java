/*
 * Shows an AdMob banner in its own panel window over the activity and reports load results to
 * ZalreNixAdBannerCore. initAdBanner stores the ad unit id and keywords and must run before
 * loadAdBanner, which reads both. loadAdBanner creates the view once, attaches it at the bottom
 * and requests an ad on every call. When an ad loads, adDidOkay moves the window to the stored
 * position and reports the banner's pixel size; a failure reports the error code. showAdBanner
 * needs the view from loadAdBanner.
 */
package com.ZalreNix.lib;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class ZalreNixAdBannerAdmob implements ZalreNixAdBannerInterface {
	/**
	 * Null until the first loadAdBanner; onPause, onResume and getAdBannerSize check for this.
	 */
	private AdView mAdmobView = null;
	private String mPID, mKeyWords;
	/**
	 * Position code 0 to 8, turned into a gravity by setBannerPos.
	 */
	private int mAdBannerPos = 0;
	public ZalreNixAdBannerAdmob() { }
	@Override
	public String getType() {
		return "admob";
	}
	@Override
	public void initAdBanner(String pPid, String pExtra1, String pExtra2,
			String pKeyWords) {
		mPID = pPid; mKeyWords = pKeyWords;
		Log.d("ccLOG", "admob init " + pPid + " " + pKeyWords);
	}
	@Override
	public void loadAdBanner(int pPos) {
		// Stored so setBannerPos can apply it once the ad has loaded.
		mAdBannerPos = pPos;
		if (mAdmobView == null) {
			mAdmobView = new AdView(ZalreNixActivity.getInstance());
			mAdmobView.setAdUnitId(mPID);
			mAdmobView.setAdSize(AdSize.BANNER);
			mAdmobView.setAdListener(new AdListener(){
				@Override
			    public void onAdClosed() { }
			    @Override
			    public void onAdFailedToLoad(int error) {
			    	adDidFailed("AdRequest.ErrorCode:"+error);
			    }
			    @Override
			    public void onAdLeftApplication() { }
			    @Override
			    public void onAdOpened() { }
			    @Override
			    public void onAdLoaded() {
			    	adDidOkay();
			    }
			});
			WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
			// A panel window is placed over the activity, so the banner does not depend on the
			// native content's layout.
			layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
			layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			// Not focusable, so key input stays with the game window.
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			// Starting position only; setBannerPos re-attaches the view with the chosen gravity
			// once an ad loads.
			layoutParams.gravity = Gravity.BOTTOM;
			WindowManager wm = (WindowManager) ZalreNixActivity.getInstance().getSystemService(Context.WINDOW_SERVICE);
			wm.addView(mAdmobView, layoutParams);
		}
		AdRequest.Builder builder = new AdRequest.Builder();
		if (mKeyWords.equals("") == false) {
			// "a,b" adds keywords "a" and "b"; parts are not trimmed, so "a, b" adds " b".
			String[] keyWords = mKeyWords.split(",");
			for (int i=0; i<keyWords.length; i++) {
				builder.addKeyword(keyWords[i]);
			}			
		}
		mAdmobView.loadAd(builder.build());
	}
	@Override
	public void showAdBanner(boolean pShow) {
		if (pShow) {
			mAdmobView.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE so the view takes no space.
			mAdmobView.setVisibility(View.GONE);
		}
	}
	@Override
	public void showFeature(String pFeature) { }
	@Override
	public void onPause() {
		if (mAdmobView != null) { mAdmobView.pause(); }
	}
	@Override
	public void onResume() {
		if (mAdmobView != null) { mAdmobView.resume(); }
	}
	public Point getAdBannerSize() {
		// The fixed BANNER size in pixels for this device's density, or 0x0 before the view
		// exists.
		return (mAdmobView != null) ?
		new Point(AdSize.BANNER.getWidthInPixels(ZalreNixActivity.getInstance()),
	    AdSize.BANNER.getHeightInPixels(ZalreNixActivity.getInstance())) : new Point(0, 0);
	}
	public void adDidOkay() {
		final Point pt = getAdBannerSize();
		// The position is applied before the size is reported, so the core hears about a banner
		// already in place.
		setBannerPos();
		// 2 is the id this provider reports to ZalreNixAdBannerCore.
		ZalreNixAdBannerCore.loadAdDidOkay(2, pt.x, pt.y);
	}
	public void adDidFailed(String pError) {
		ZalreNixAdBannerCore.loadAdDidFailed(2, pError);
	}
	public void setBannerPos() {
		if (mAdmobView != null) {
			int gravity = Gravity.BOTTOM;
			switch (mAdBannerPos) {
			// Codes outside 0 to 8 keep plain BOTTOM; for example code 7 gives TOP|RIGHT.
			case 0: gravity = Gravity.BOTTOM|Gravity.LEFT; break;
			case 1: gravity = Gravity.BOTTOM|Gravity.RIGHT; break;
			case 2: gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL; break;
			case 3: gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL; break;
			case 4: gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL; break;
			case 5: gravity = Gravity.CENTER; break;
			case 6: gravity = Gravity.TOP|Gravity.LEFT; break;
			case 7: gravity = Gravity.TOP|Gravity.RIGHT; break;
			case 8: gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL; break;
			}
			WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
			layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
			layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			layoutParams.gravity = gravity;
			WindowManager wm = (WindowManager) ZalreNixActivity.getInstance().getSystemService(Context.WINDOW_SERVICE);
			// Removing the view and adding it again is how the new gravity is applied.
			wm.removeViewImmediate(mAdmobView);
			wm.addView(mAdmobView, layoutParams);			
	    }
	}
}
