/*
 * Wraps the in-app billing service, version 3, for items. startSetup binds the service and keeps
 * its binder in mService, which every later call uses, so setup must have connected first.
 * Inventory queries and consumes run on new threads and post their listener calls to the main
 * thread. A purchase opens the buy screen and parks its request code and listener until
 * handleActivityResult gets the matching result. Only purchases whose signature verifies against
 * the public key are handed on.
 */
package com.ZalreNix.lib.iabv3;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

// Play in-app billing v3. Own response codes: -1002 bad response, -1003 verification failed,
// -1004 not started, -1005 user canceled, -1006 unknown.
public class IabHelper {
	public interface OnIabSetupFinishedListener {
		public void onIabSetupFinished(IabResult result);
	}
	public interface QueryInventoryFinishedListener {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}
	public interface OnIabPurchaseFinishedListener {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}
	public interface OnConsumeFinishedListener {
		public void onConsumeFinished(Purchase purchase, IabResult result);
	}
	/**
	 * Holds the application context, so the helper keeps no reference to the passed activity.
	 */
	private Context mContext;
	private String mPublicKey;
	private boolean mDebugLog = false;
	/**
	 * Set when the service connects and nulled when it disconnects.
	 */
	private IInAppBillingService mService;
	/**
	 * Worker threads post listener calls here so that they run on the main thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Request code and listener of the purchase in flight. A new launch overwrites both, and
	 * handleActivityResult clears the listener.
	 */
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context pContext, String pPublicKey) {
		mContext = pContext.getApplicationContext();
		mPublicKey = pPublicKey;
	}
	public void enableDebugLogging(boolean pEnable) {
		mDebugLog = pEnable;
	}
	/**
	 * Every outcome passes through here, so debug logging shows each code with its message.
	 */
	private IabResult result(int pResponse, String pMessage) {
		if (mDebugLog) { Log.d("ccLOG", "IabHelper: " + pMessage + " (" + pResponse + ")"); }
		return new IabResult(pResponse, pMessage);
	}
	/**
	 * The listener hears from onServiceConnected with the isBillingSupported code, which is 0 when
	 * supported, or -1002 if that call throws. A refused bind reports 3 at once. Each reconnect
	 * calls the listener again.
	 */
	public void startSetup(final OnIabSetupFinishedListener pListener) {
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				try {
					pListener.onIabSetupFinished(result(mService.isBillingSupported(3, mContext.getPackageName(), "inapp"), "Billing v3 support"));
				} catch (RemoteException e) {
					pListener.onIabSetupFinished(result(-1002, "Billing setup: " + e));
				}
			}
		};
		// The explicit package is needed because bindService rejects implicit service intents from
		// Android 5.0 on.
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		if (!mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			pListener.onIabSetupFinished(result(3, "Billing service unavailable on device."));
		}
	}
	public void queryInventoryAsync(boolean pQuerySkuDetails, List<String> pSkus,
			QueryInventoryFinishedListener pListener) {
		// Remote calls block, so the query runs off the main thread, and the inventory is complete
		// before the result is posted.
		new Thread(() -> {
			Inventory inventory = new Inventory();
			IabResult result = queryInventory(pQuerySkuDetails, pSkus, inventory);
			mHandler.post(() -> pListener.onQueryInventoryFinished(result, inventory));
		}).start();
	}
	private IabResult queryInventory(boolean pQuerySkuDetails, List<String> pSkus, Inventory pInventory) {
		try {
			// Without detail querying this succeeds with an empty inventory. Any exception, such
			// as a missing details list or bad JSON, becomes -1002.
			if (pQuerySkuDetails) {
				Bundle query = new Bundle();
				query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(pSkus));
				Bundle details = mService.getSkuDetails(3, mContext.getPackageName(), "inapp", query);
				// A non-zero store code is passed through with the inventory still empty.
				if (details.getInt("RESPONSE_CODE") != 0) {
					return result(details.getInt("RESPONSE_CODE"), "Querying items failed.");
				}
				for (String json : details.getStringArrayList("DETAILS_LIST")) {
					pInventory.addSkuDetails(new SkuDetails(json));
				}
			}
			return result(0, "Inventory queried.");
		} catch (Exception e) {
			return result(-1002, "Querying items: " + e);
		}
	}
	// an item already owned (7) is handed on only when its purchase verifies
	public void launchPurchaseFlow(Activity pAct, String pSku, String pItemType, int pRequestCode,
			OnIabPurchaseFinishedListener pListener, String pExtraData) {
		// Code 0 stores the code and listener, opens the buy screen and returns; the outcome comes
		// later through handleActivityResult. Any other code reaches the listener at once with no
		// purchase. The exception is 7, which looks for a verified owned purchase of this SKU and
		// becomes -1003 if there is none. A remote or send failure gives -1004.
		try {
			Bundle buy = mService.getBuyIntent(3, mContext.getPackageName(), pSku, pItemType, pExtraData);
			int response = buy.getInt("RESPONSE_CODE");
			if (response == 0) {
				mRequestCode = pRequestCode;
				mPurchaseListener = pListener;
				PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
				// The empty fill-in intent and zero flags start the sender unchanged.
				pAct.startIntentSenderForResult(buyIntent.getIntentSender(), pRequestCode, new Intent(), 0, 0, 0);
				return;
			}
			Purchase owned = (response == 7) ? getOwnedPurchase(pSku, pItemType) : null;
			if (response == 7 && owned == null) { response = -1003; }
			pListener.onIabPurchaseFinished(result(response, "Unable to buy item."), owned);
		} catch (RemoteException | IntentSender.SendIntentException e) {
			pListener.onIabPurchaseFinished(result(-1004, "Purchase not started: " + e), null);
		}
	}
	/**
	 * The data and signature lists are parallel, so index i pairs a purchase with its signature.
	 * The first verified purchase with a matching SKU is returned.
	 */
	private Purchase getOwnedPurchase(String pSku, String pItemType) throws RemoteException {
		Bundle owned = mService.getPurchases(3, mContext.getPackageName(), pItemType, null);
		ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
		ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
		for (int i = 0; i < data.size(); i++) {
			Purchase purchase = getVerifiedPurchase(data.get(i), signatures.get(i));
			if (purchase != null && purchase.getSku().equals(pSku)) { return purchase; }
		}
		return null;
	}
	// null unless the signature verifies with the public key
	private Purchase getVerifiedPurchase(String pJson, String pSignature) {
		// The key is the Base64 of an X.509 RSA public key, and the JSON bytes are checked against
		// the Base64 signature with SHA1withRSA. Any exception, bad JSON included, is logged as
		// -1003 and gives null.
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mPublicKey, Base64.DEFAULT))));
			sig.update(pJson.getBytes());
			if (sig.verify(Base64.decode(pSignature, Base64.DEFAULT))) {
				return new Purchase(pJson, pSignature);
			}
		} catch (Exception e) {
			result(-1003, "Verification: " + e);
		}
		return null;
	}
	/**
	 * Returns false when the request code differs or no purchase is waiting, so callers can try
	 * other handlers. The listener is cleared before it is called, so each result is delivered
	 * once. For example, RESULT_OK with RESPONSE_CODE 0 and a signature that fails gives -1003 and
	 * no purchase. RESULT_CANCELED gives -1005, and any other result code gives -1006.
	 */
	public boolean handleActivityResult(int pRequestCode, int pResultCode, Intent pData) {
		if (pRequestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		Purchase purchase = null;
		int response = -1006;
		if (pResultCode == Activity.RESULT_CANCELED) {
			response = -1005;
		} else if (pResultCode == Activity.RESULT_OK) {
			// A missing RESPONSE_CODE extra counts as 0.
			response = (pData == null) ? -1002 : pData.getIntExtra("RESPONSE_CODE", 0);
			if (response == 0) {
				purchase = getVerifiedPurchase(pData.getStringExtra("INAPP_PURCHASE_DATA"),
						pData.getStringExtra("INAPP_DATA_SIGNATURE"));
				response = (purchase == null) ? -1003 : 0;
			}
		}
		listener.onIabPurchaseFinished(result(response, "Purchase response " + response), purchase);
		return true;
	}
	public void consumeAsync(Purchase pPurchase, OnConsumeFinishedListener pListener) {
		// The store's consume code, or -1002 on a remote failure, is posted to the listener
		// together with the purchase.
		new Thread(() -> {
			IabResult result;
			try {
				result = result(mService.consumePurchase(3, mContext.getPackageName(), pPurchase.getToken()), "Consume");
			} catch (RemoteException e) {
				result = result(-1002, "Consume: " + e);
			}
			// Copied into an effectively final local, which the posted lambda requires.
			IabResult consumed = result;
			mHandler.post(() -> pListener.onConsumeFinished(pPurchase, consumed));
		}).start();
	}
}
