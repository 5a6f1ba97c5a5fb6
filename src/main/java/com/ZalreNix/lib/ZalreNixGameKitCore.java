/*
 * Lazy singleton whose destroy and activity-result hooks have empty bodies, so calling them has no
 * effect.
 */
package com.ZalreNix.lib;

import android.content.Intent;

public class ZalreNixGameKitCore {
	private static ZalreNixGameKitCore mCore = null;
	public static ZalreNixGameKitCore getCore() {
		if (mCore == null) { mCore = new ZalreNixGameKitCore(); }
		return mCore;
	}
	public void onDestroy() { }
	public void onActivityResult(int requestCode, int resultCode, Intent data) { }
}
