package com.google.ads;

// Stand-in for the old AdMob SDK's AdListener (see Ad).
public interface AdListener {
	public void onReceiveAd(Ad pAd);
	public void onFailedToReceiveAd(Ad pAd, AdRequest.ErrorCode pError);
	public void onPresentScreen(Ad pAd);
	public void onDismissScreen(Ad pAd);
	public void onLeaveApplication(Ad pAd);
}
