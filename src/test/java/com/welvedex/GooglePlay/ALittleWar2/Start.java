/*
 * Builds MainActivity under Robolectric with a fresh PlayStore registered first, runs everything
 * the main looper has queued, then passes only if the activity is resumed and the latest dialog is
 * a showing ZalreNixStartupDialog.
 */
package com.welvedex.GooglePlay.ALittleWar2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ZalreNix.lib.ZalreNixStartupDialog;
import com.ZalreNix.standin.NativeGame;
import com.ZalreNix.standin.PlayStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

// The start: runs MainActivity as a device does, with the Play store stand-in, printing its log,
// state and what reached the game. The tests start the same way.
@RunWith(RobolectricTestRunner.class)
public class Start {
	protected ActivityController<MainActivity> mController;
	protected MainActivity mActivity;
	protected PlayStore mStore;
	@Before
	public void startApp() throws Exception {
		// mReceived is static, so clearing it keeps native calls from an earlier test out of this
		// one's record.
		NativeGame.mReceived.clear();
		ShadowLog.stream = System.out;
		mStore = new PlayStore();
		mController = Robolectric.buildActivity(MainActivity.class).create().start().resume();
		mActivity = mController.get();
		shadowOf(Looper.getMainLooper()).idle();
	}
	@Test
	public void start() {
		boolean shown = ShadowDialog.getLatestDialog() instanceof ZalreNixStartupDialog && ShadowDialog.getLatestDialog().isShowing();
		System.out.println("MainActivity resumed: " + mActivity.isResumed() + ", startup image shown: " + shown + ", the game got: " + NativeGame.mReceived);
		assertTrue(mActivity.isResumed() && shown);
	}
}
