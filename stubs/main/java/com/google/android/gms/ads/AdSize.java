package com.google.android.gms.ads;

import android.content.Context;

// Stand-in for Google Mobile Ads' AdSize (see AdView): a size in dp.
public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);
	private int mWidth, mHeight;
	public AdSize(int pWidth, int pHeight) {
		mWidth = pWidth; mHeight = pHeight;
	}
	public int getWidthInPixels(Context pContext) {
		return (int) (mWidth * pContext.getResources().getDisplayMetrics().density);
	}
	public int getHeightInPixels(Context pContext) {
		return (int) (mHeight * pContext.getResources().getDisplayMetrics().density);
	}
}
