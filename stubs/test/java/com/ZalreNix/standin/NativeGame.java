/*
 * Each native method only calls record, which appends its name and arguments, so nativeMsgBtn(2)
 * adds "nativeMsgBtn[2]" to mReceived.
 */
package com.ZalreNix.standin;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import com.ZalreNix.lib.ZalreNixActivity;
import com.ZalreNix.lib.ZalreNixAdBannerCore;
import com.ZalreNix.lib.ZalreNixBillingCore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Stand-in for the game's native library (not rebuilt): shadows recording native calls in mReceived.
public class NativeGame {
	public static final List<String> mReceived = new ArrayList<String>();
	private static void record(String pName, Object... pArgs) {
		mReceived.add(pName + Arrays.asList(pArgs));
	}
	@ForType(Activity.class)
	interface ActivityReflector {
		@Direct
		void onCreate(Bundle pSavedInstanceState);
	}
	@Implements(NativeActivity.class)
	public static class ShadowNativeActivity extends ShadowActivity {
		@Implementation
		protected void onCreate(Bundle pSavedInstanceState) {
			// Calls only Activity.onCreate, skipping NativeActivity's own onCreate, which on a
			// device loads the native library.
			reflector(ActivityReflector.class, realActivity).onCreate(pSavedInstanceState);
		}
	}
	@Implements(ZalreNixActivity.class)
	public static class ShadowZalreNixActivity extends ShadowNativeActivity {
		@Implementation
		protected static void nativeMsgBtn(int pIdx) { record("nativeMsgBtn", pIdx); }
		@Implementation
		protected static void nativeEditDidEnd(String pValue, boolean pDoneKey) { record("nativeEditDidEnd", pValue, pDoneKey); }
	}
	@Implements(ZalreNixBillingCore.class)
	public static class ShadowZalreNixBillingCore {
		@Implementation
		protected static void nativeAddProduct(String pSku, String pTitle, String pDesc, String pPriceStr, float pPrice) {
			record("nativeAddProduct", pSku, pTitle, pDesc, pPriceStr, pPrice);
		}
		@Implementation
		protected static void nativeQueryFinished() { record("nativeQueryFinished"); }
		@Implementation
		protected static void nativeSetPurchaseResult(int pResult, String pInfo, String pSignature) {
			record("nativeSetPurchaseResult", pResult, pInfo, pSignature);
		}
	}
	@Implements(ZalreNixAdBannerCore.class)
	public static class ShadowZalreNixAdBannerCore {
		@Implementation
		protected static void nativeAdDidOkay(int pType, int pWidth, int pHeight) { record("nativeAdDidOkay", pType, pWidth, pHeight); }
		@Implementation
		protected static void nativeAdDidFailed(int pType, String pError) { record("nativeAdDidFailed", pType, pError); }
	}
}
