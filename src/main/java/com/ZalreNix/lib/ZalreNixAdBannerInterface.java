/*
 * Contract each banner implementation fulfils; getType is the key it is registered under and
 * selected by.
 */
package com.ZalreNix.lib;

public interface ZalreNixAdBannerInterface {
	public String getType();
	public void initAdBanner(String pPid, String pExtra1, String pExtra2, String pKeyWords);
	public void loadAdBanner(int pPos);
	public void showAdBanner(boolean pShow);
	public void showFeature(String pFeature);
	public void onPause();
	public void onResume();
}
