/*
 * Lazy singleton whose lifecycle, activity-result and state-saving hooks all have empty bodies.
 */
package com.ZalreNix.lib;

import android.content.Intent;
import android.os.Bundle;

public class ZalreNixSocialCore {
	private static ZalreNixSocialCore mCore = null;
	public static ZalreNixSocialCore getCore() {
		if (mCore == null) { mCore = new ZalreNixSocialCore(); }
		return mCore;
	}
	public void onPause() { }
	public void onResume() { }
	public void onActivityResult(int requestCode, int resultCode, Intent data) { }
	public void onSaveInstanceState(Bundle outState) { }
}
