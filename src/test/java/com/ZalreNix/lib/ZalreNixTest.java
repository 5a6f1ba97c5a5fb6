/*
 * Tests that inherit mController, mActivity and mStore from Start, and check what reaches the game
 * through the NativeGame list. Dialog and cross-thread UI work is posted to the main looper, so
 * tests idle it before they inspect anything. Billing work runs on worker threads, so waitForGame
 * polls until enough game calls arrive. Log counts confirm SDK calls that have no other visible
 * effect.
 */
package com.ZalreNix.lib;

import static com.ZalreNix.lib.ZalreNixActivity.*;
import static com.ZalreNix.lib.ZalreNixAdBannerCore.*;
import static com.ZalreNix.lib.ZalreNixBillingCore.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ZalreNix.lib.iabv3.IabResult;
import com.ZalreNix.lib.iabv3.Purchase;
import com.ZalreNix.standin.NativeGame;
import com.google.android.gms.ads.AdView;
import com.welvedex.GooglePlay.ALittleWar2.Start;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

public class ZalreNixTest extends Start {
	/**
	 * Game calls in arrival order; the assertions compare its toString.
	 */
	private List<String> mGame = NativeGame.mReceived;
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
	/**
	 * Polls up to 200 times 10 ms apart, about two seconds, idling each time so that posted
	 * results arrive. If the count is not reached it returns quietly and leaves the failure to the
	 * assertion.
	 */
	private void waitForGame(int pCount) throws InterruptedException {
		for (int i = 0; i < 200 && mGame.size() < pCount; i++) {
			Thread.sleep(10);
			idle();
		}
	}
	/**
	 * Counts captured log lines whose message contains the text.
	 */
	private static int logged(String pText) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.contains(pText)) { count++; }
		}
		return count;
	}

	@Test
	public void interstitialShownAtStartAndPauseAndResumeReachTheAnalyticsSDK() {
		analyticsStartSession("flurry", "KEY");
		mController.pause().resume();
		assertEquals(1, logged("interstitial shown"));
		assertEquals(1, logged("flurry paused"));
		assertEquals(1, logged("flurry resumed"));
	}
	/**
	 * The second flurry start and the unknown type open no new session. The event and the trace
	 * begin each log one recorded status, and the trace end logs nothing.
	 */
	@Test
	public void analyticsSessionStartsOnceAndEventsReachFlurry() {
		analyticsStartSession("flurry", "KEY");
		analyticsStartSession("flurry", "OTHER");
		analyticsStartSession("unknown", "KEY");
		analyticsLogEvent("level", "1");
		analyticsTraceBegin("boss", "2");
		analyticsTraceEnd("boss");
		analyticsEndSession();
		assertEquals(1, logged("flurry session started"));
		assertEquals(2, logged("kFlurryEventRecorded"));
		assertEquals(1, logged("flurry session ended"));
	}
	/**
	 * A different audio instance afterwards shows that Destroy cleared the singleton.
	 */
	@Test
	public void destroyTearsDownBillingAndAudio() {
		billingInit("", "", "", "", "", false);
		ZalreNixAudio audio = ZalreNixAudio.getInstance();
		mController.pause().stop().destroy();
		assertNotSame(audio, ZalreNixAudio.getInstance());
	}

	@Test
	public void appFacts() {
		assertEquals("com.welvedex.GooglePlay.ALittleWar2", getAppName());
		assertEquals("Game", getAppTitle());
		assertEquals("1.0", getAppVersion());
		// without setBundleStringId the label stands in
		org.robolectric.Robolectric.buildActivity(ZalreNixActivity.class).create();
		assertEquals("Game", getAppName());
	}
	/**
	 * Rotation 90 reads as landscape, the MAC address is still read with Wi-Fi off, and
	 * reachability follows whether an active network exists.
	 */
	@Test
	public void deviceFacts() {
		shadowOf(mActivity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		assertEquals(1, isLandscape());
		WifiManager wifi = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi.getConnectionInfo()).setMacAddress("01:02:03:04:05:06");
		wifi.setWifiEnabled(false);
		assertEquals("01:02:03:04:05:06", getMacAddress());
		assertFalse(wifi.isWifiEnabled());
		assertEquals(1, networkReachable());
		shadowOf((ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(0, networkReachable());
	}
	@Test
	public void preferencesReadBackWhatWasWritten() {
		writePreference("key", "value");
		assertEquals("value", readPreference("key"));
		assertEquals("", readPreference("never"));
	}
	/**
	 * showExit answers 0 with no exit interface and 1 once one is set. After idling,
	 * terminateProcess has run and the activity is finishing.
	 */
	@Test
	public void openUrlExitAndTerminate() {
		openURL("https://example.com/");
		assertEquals("https://example.com/", shadowOf(mActivity).getNextStartedActivity().getDataString());
		assertEquals(0, showExit());
		mActivity.setExitInterface(() -> terminateProcess());
		assertEquals(1, showExit());
		idle();
		assertTrue(mActivity.isFinishing());
	}
	/**
	 * A 40 by 20 PNG scaled by 0.5 is rewritten in place as 20 by 10, and its first byte still
	 * matches the PNG signature.
	 */
	@Test
	public void scaleImageHalvesAPng() throws Exception {
		File file = new File(getFilesDirPath(), "img.png");
		Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
		scaleImage(file.getPath(), 0.5f);
		Bitmap scaled = BitmapFactory.decodeFile(file.getPath());
		assertEquals(20, scaled.getWidth());
		assertEquals(10, scaled.getHeight());
		assertEquals(0x89, new FileInputStream(file).read());
	}

	/**
	 * The latest dialog at start-up is the startup dialog; hiding it is posted, hence the idle.
	 */
	@Test
	public void startupImageHides() {
		Dialog startup = ShadowDialog.getLatestDialog();
		hideStartupDlg();
		idle();
		assertFalse(startup.isShowing());
	}
	private AlertDialog showMessageBox(String pCancel) {
		ZalreNixActivity.showMessageBox("Title", "Message", "OK", pCancel);
		idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}
	/**
	 * Clicks arrive in order, cancel then okay. With an empty cancel label the negative button
	 * stays hidden.
	 */
	@Test
	public void messageBoxHandsThePressedButtonToTheGame() {
		showMessageBox("Cancel").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		showMessageBox("Cancel").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("[nativeMsgBtn[1], nativeMsgBtn[0]]", mGame.toString());
		assertEquals(View.GONE, showMessageBox("").getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
	}
	/**
	 * Left 10 and right 110 make a field 100 pixels wide, and the EditText is the content view's
	 * only child.
	 */
	private EditText showEditDlg(int pPassword, int pMaxLength) {
		ZalreNixActivity.showEditDlg("text", "hint", 0, pPassword, pMaxLength, 10, 20, 110);
		idle();
		return (EditText) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
	}
	/**
	 * Done ends with true and back press with false, both carrying the initial text. A maximum of
	 * 3 cuts set text to three characters, and password 1 masks it.
	 */
	@Test
	public void editDialogHandsTheTextAndDoneKeyToTheGame() {
		showEditDlg(0, 0).onEditorAction(EditorInfo.IME_ACTION_DONE);
		showEditDlg(0, 0);
		ShadowDialog.getLatestDialog().onBackPressed();
		idle();
		assertEquals("[nativeEditDidEnd[text, true], nativeEditDidEnd[text, false]]", mGame.toString());
		EditText edit = showEditDlg(1, 3);
		edit.setText("abcdef");
		assertEquals("abc", edit.getText().toString());
		assertTrue(edit.getTransformationMethod() instanceof PasswordTransformationMethod);
	}

	/**
	 * The banner is the view most recently added to the window manager.
	 */
	private AdView loadBanner(String pPid) {
		ZalreNixComponents.getInstance().addAdBanner(new ZalreNixAdBannerAdmob());
		initAdBanner("admob", pPid, "", "", "a,b");
		loadAdBanner(6);
		idle();
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(mActivity.getWindowManager())).getViews();
		return (AdView) views.get(views.size() - 1);
	}
	/**
	 * Position 6 is expected to give top-left gravity and a 320 by 50 load. An empty id fails, and
	 * the error reaches the game.
	 */
	@Test
	public void bannerLoadsAtItsPositionOrReportsTheFailure() {
		AdView banner = loadBanner("ca-app-pub-banner");
		assertEquals(Gravity.TOP | Gravity.LEFT, ((WindowManager.LayoutParams) banner.getLayoutParams()).gravity);
		loadBanner("");
		assertEquals("[nativeAdDidOkay[2, 320, 50], nativeAdDidFailed[2, AdRequest.ErrorCode:0]]", mGame.toString());
	}
	/**
	 * No idle is needed, because runOnUiThread runs at once on the UI thread the test is on.
	 */
	@Test
	public void bannerHidesShowsAndFollowsTheActivity() {
		AdView banner = loadBanner("ca-app-pub-banner");
		showAdBanner(false);
		assertEquals(View.GONE, banner.getVisibility());
		showAdBanner(true);
		assertEquals(View.VISIBLE, banner.getVisibility());
		mController.pause();
		assertTrue(banner.isPaused());
		mController.resume();
		assertFalse(banner.isPaused());
	}

	/**
	 * Only item_small is expected back, since the other product is absent from the manifest.
	 * waitForGame(2) waits for its add and the end of the query.
	 */
	private void initQueryAndTryPurchase(boolean pPaid) throws Exception {
		mStore.addProduct("item_small", "Small", "Coins", "$1");
		mStore.addProduct("item_other", "Other", "Not in the manifest", "$9");
		billingInit("", "", "", "", "", false);
		billingQueryProducts("");
		waitForGame(2);
		if (pPaid) { mStore.pay(); }
		billingTryPurchase("item_small", "payload");
		mStore.endPurchaseScreen(mActivity);
	}
	@Test
	public void queryThenCancelledPurchase() throws Exception {
		initQueryAndTryPurchase(false);
		assertEquals("[nativeAddProduct[item_small, Small, Coins, $1, 0.0], nativeQueryFinished[], nativeSetPurchaseResult[2, User Canceled, ]]", mGame.toString());
	}
	/**
	 * The paid purchase and the repeat buy, which the store answers as owned, both fail
	 * verification and report 1. A purchase handed straight to the listener as successful is
	 * passed on and consumed, which empties the owned list; waitForGame(5) covers the asynchronous
	 * consume.
	 */
	@Test
	public void paidPurchaseFailsTheSignatureCheckAndOnlyAVerifiedOneIsConsumed() throws Exception {
		initQueryAndTryPurchase(true);
		// owned now: a new buy answers 7, and the owned purchase does not verify either
		billingTryPurchase("item_small", "payload");
		assertTrue(mGame.get(2).startsWith("nativeSetPurchaseResult[1, "));
		assertTrue(mGame.get(3).startsWith("nativeSetPurchaseResult[1, "));
		String json = mStore.getPurchases(3, "", "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST").get(0);
		((ZalreNixBillingV3) ZalreNixComponents.getInstance().getBillingObject()).mPurchaseFinishedListener
				.onIabPurchaseFinished(new IabResult(0, "OK"), new Purchase(json, "SIG"));
		waitForGame(5);
		assertEquals("nativeSetPurchaseResult[0, " + json + ", SIG]", mGame.get(4));
		assertTrue(mStore.getPurchases(3, "", "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST").isEmpty());
	}
	/**
	 * With the service unbindable, setup reports the unavailable code and nothing reaches the
	 * game.
	 */
	@Test
	public void withoutABillingServiceSetupFailsWithoutACrash() {
		shadowOf(mActivity.getApplication()).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
		billingInit("", "", "", "", "", false);
		billingQueryProducts("");
		idle();
		assertTrue(mGame.isEmpty());
	}
}
