/*
 * Starts the game activity. The native game library is loaded when the class is first used. An
 * interstitial ad is requested and shown as soon as it arrives. Analytics, billing and banner
 * components are registered before the base activity's onCreate runs. Resume and pause are
 * forwarded to Umeng analytics.
 */
package com.welvedex.GooglePlay.ALittleWar2;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.ZalreNix.lib.ZalreNixActivity;
import com.ZalreNix.lib.ZalreNixAdBannerAdmob;
import com.ZalreNix.lib.ZalreNixAnalyticsFlurry;
import com.ZalreNix.lib.ZalreNixBillingV3;
import com.ZalreNix.lib.ZalreNixComponents;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends ZalreNixActivity implements AdListener{
	private static final String LOG_TAG = "Interstitial";
	private InterstitialAd interstitialAd;
	static {
		System.loadLibrary("ALittleWar2");
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// The interstitial request starts first, so its load runs while the rest of the setup
    	// proceeds.
    	showme();
    	//set start up img
        setStartupImgId(R.drawable.startup,Color.BLACK,false);

		// set application bundle id
		setBundleStringId(R.string.bundle_id);
		// set Flurry Analytic.
		ZalreNixComponents.getInstance().addAnalyticsSDK(new ZalreNixAnalyticsFlurry());

		// set Billing object.
		ZalreNixComponents.getInstance().setBillingObject(new ZalreNixBillingV3());

		// set Ad.
		ZalreNixComponents.getInstance().addAdBanner(new ZalreNixAdBannerAdmob());
        // All configuration and component registration happen above this call, so the base class's
        // onCreate sees them already set.
        super.onCreate(savedInstanceState);

    }

    public void showme(){
    	interstitialAd = new InterstitialAd(this, "ca-app-pub-0000000000000000/0000000000");
        interstitialAd.setAdListener(this);
        AdRequest adRequest = new AdRequest();
        interstitialAd.loadAd(adRequest);
    	// Logs readiness only as it stands at the moment of this check.
    	if(interstitialAd.isReady())
            Log.d(LOG_TAG, "ready");
        else
            Log.d(LOG_TAG, "not ready");
    }

    @Override
    public void onDismissScreen(Ad ad) {
    }

    @Override
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
    }

    @Override
    public void onLeaveApplication(Ad ad) {
    }

    @Override
    public void onPresentScreen(Ad ad) {
    }

    @Override
    public void onReceiveAd(Ad ad) {
        // Only the interstitial this activity created is shown; any other ad reported to this
        // listener is ignored.
        if (ad == interstitialAd)
            interstitialAd.show();
    }
    
    
	@Override
	public void onResume() {
		super.onResume();
		 // Umeng session tracking runs after the base class's resume, and onPause mirrors it after
		 // the base pause.
		 MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		 MobclickAgent.onPause(this);
	}
}
