/*
 * Hosts the native game as a NativeActivity and exposes static helpers that reach the running
 * activity through a static reference set in the constructor. Lifecycle callbacks are passed on to
 * the billing, game kit, audio, social and ad banner singletons and to each analytics object
 * registered by analyticsStartSession. The startup dialog appears only if setStartupImgId ran
 * before onCreate reaches its check, and hideStartupDlg later dismisses it on the UI thread.
 * Message boxes and edit dialogs are not built here: they are queued as Messages to the handler
 * created in onCreate, and user answers go back through the two native methods.
 */
package com.ZalreNix.lib;

import android.app.NativeActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class ZalreNixActivity extends NativeActivity {
	// analytics components
	private HashMap<String, ZalreNixAnalyticsInterface> mAnalyticsObjs = new HashMap<String, ZalreNixAnalyticsInterface>();
	
	// instance
	private String mFilesDirPath;
	private Bundle mSavedInstanceState;
	/**
	 * Each construction overwrites this, so it points at the most recent instance; every static
	 * helper dereferences it and needs an instance to exist first.
	 */
	private static ZalreNixActivity mActivity;
	public ZalreNixActivity() {
		mActivity = this;
	}
	/**
	 * Returns null until the first instance is constructed.
	 */
	public static ZalreNixActivity getInstance() {
		return mActivity;
	}
	/**
	 * Null on a fresh start and set to the restored Bundle when the activity is recreated.
	 */
	public Bundle getSavedInstanceState() {
		return mSavedInstanceState;
	}
	
	// exit support
	public interface ExitInterface {
    	/**
    	 * Called by showExit, which then reports 1 to its caller.
    	 */
    	public void onShow();
    }
    private ExitInterface mExitInterface = null;
	private ZalreNixStartupDialog mStartupDlg = null;
	/**
	 * -1 means no startup image, so no startup dialog is created and hideStartupDlg does nothing.
	 */
	private int mStartupImgId = -1;
	private boolean mStartupImgStretch = false;
	/**
	 * ARGB colour, opaque black, handed to the startup dialog as its background.
	 */
	private int mStartUpBgClr = 0xff000000;
	/**
	 * 0 means unset; getAppName then skips the resource lookup and uses the package label.
	 */
	private int mBundleStringId = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// *.init the Activity
		super.onCreate(savedInstanceState);
		
		// Kept so other components can read the restored state through getSavedInstanceState.
		mSavedInstanceState = savedInstanceState;
		
		// The id must already be set here, so setStartupImgId has to run before this point of
		// onCreate.
		if (mStartupImgId != -1) {
			mStartupDlg = new ZalreNixStartupDialog(this, mStartUpBgClr, mStartupImgStretch);
			mStartupDlg.setCancelable(false);
			// Together with setCancelable(false), returning false consumes no key, so the back key
			// cannot close the dialog.
			mStartupDlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					return false;
				}
			});
			mStartupDlg.show();
		}
		// *.init the Handler
        mHandler = new ZalreNixHandler();

        // *.set the files directory path
        File filesDir = getFilesDir();
        // The result of mkdirs is ignored; getPath works whether or not the directory already
        // existed.
        filesDir.mkdirs(); // create the directory(if not existed)
        mFilesDirPath = filesDir.getPath();
        
        // Keeps the display on for as long as this window is visible.
        getWindow().setFlags(
    		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
    		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );
	}
	@Override
    protected void onDestroy() {
		// Billing, game kit and audio are torn down before the base class finishes destroying the
		// activity.
		ZalreNixBillingCore.getCore().onDestroy();
		ZalreNixGameKitCore.getCore().onDestroy();
		ZalreNixAudio.Destroy();
		super.onDestroy();
	}
	@Override
    protected void onPause() {
		super.onPause();
		// Covers every analytics object started through analyticsStartSession, including those
		// whose session has ended.
		for (String type : mAnalyticsObjs.keySet()) {
			mAnalyticsObjs.get(type).onPause();
		}
		ZalreNixAudio.getInstance().onPause();
		ZalreNixSocialCore.getCore().onPause();
		ZalreNixAdBannerCore.getCore().onPause();
	}
	@Override
    protected void onResume() {
        super.onResume();
        for (String type : mAnalyticsObjs.keySet()) {
        	mAnalyticsObjs.get(type).onResume();
		}
        ZalreNixAudio.getInstance().onResume();
        ZalreNixSocialCore.getCore().onResume();
        ZalreNixAdBannerCore.getCore().onResume();
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("ccLOG", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		// The same result goes to all three cores, so request codes used with this activity must
		// differ between them.
		ZalreNixBillingCore.getCore().onActivityResult(requestCode, resultCode, data);
		ZalreNixSocialCore.getCore().onActivityResult(requestCode, resultCode, data);
		ZalreNixGameKitCore.getCore().onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		ZalreNixSocialCore.getCore().onSaveInstanceState(outState);
	}
	/**
	 * The check uses the image id, not the dialog, and the posted task dismisses and clears
	 * mStartupDlg, so it expects the dialog from onCreate to still be set when it runs.
	 */
	public static void hideStartupDlg() {
		if (mActivity.mStartupImgId != -1) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Runs on the UI thread because dialogs must be dismissed there.
					mActivity.mStartupDlg.dismiss();
					mActivity.mStartupDlg = null;
				}
			});
		}
	}
	public int getStartupImgId() {
		return mStartupImgId;
	}
	public void setBundleStringId(int pID) {
		mBundleStringId = pID;
	}
	/**
	 * Only takes effect on the dialog if called before onCreate checks mStartupImgId.
	 */
	public void setStartupImgId(int pID, int pBgClr, boolean pStretch) {
		mStartupImgId = pID; mStartUpBgClr = pBgClr; mStartupImgStretch = pStretch;
	}
	public static String getFilesDirPath() { return mActivity.mFilesDirPath; }
	/**
	 * When Wi-Fi is off it is switched on just long enough to read the connection info, then
	 * switched off again.
	 */
	public static String getMacAddress() {
		String strMac = "";
		WifiManager wifi = (WifiManager)(mActivity.getSystemService(Context.WIFI_SERVICE));
		if (wifi.isWifiEnabled()) {
			WifiInfo info = wifi.getConnectionInfo();
			strMac = info.getMacAddress();
		} else {
			wifi.setWifiEnabled(true);
			WifiInfo info = wifi.getConnectionInfo();
			strMac = info.getMacAddress();
			wifi.setWifiEnabled(false);
		}
		return strMac;
	}
	/**
	 * Falls back to the package label when no string resource is set or it is empty, and to
	 * "(unknown)" when the package cannot be found.
	 */
	public static String getAppName() {
		// The 0 test avoids calling getString with an unset id.
		String appName = mActivity.mBundleStringId == 0 ? "" : mActivity.getString(mActivity.mBundleStringId);
		if (appName.equals("")) {
			PackageManager pm = mActivity.getApplicationContext().getPackageManager();
			ApplicationInfo ai;
			try {
				ai = pm.getApplicationInfo(mActivity.getPackageName(), 0);
			} catch (final PackageManager.NameNotFoundException e) {
				ai = null;
			}
			// getApplicationLabel returns a CharSequence, hence the cast.
			appName = (String)(ai != null ? pm.getApplicationLabel(ai) : "(unknown)");
		}
		return appName;
	}
	/**
	 * Unlike getAppName, always uses the package label and ignores mBundleStringId.
	 */
	public static String getAppTitle() {
		PackageManager pm = mActivity.getApplicationContext().getPackageManager();
		ApplicationInfo ai;
		try {
			ai = pm.getApplicationInfo(mActivity.getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException e) {
			ai = null;
		}
		return (String)(ai != null ? pm.getApplicationLabel(ai) : "(unknown)");
	}
	public static String getAppVersion() {
		// Kept as the result only if the package lookup throws.
		String appVer = "1.0";
		PackageManager pm = mActivity.getApplicationContext().getPackageManager();
		try {
			appVer = pm.getPackageInfo(mActivity.getPackageName(), 0).versionName;
		} catch (final PackageManager.NameNotFoundException e) { }
		return appVer;
	}
	public static String getTimeZone() {
		return TimeZone.getDefault().getDisplayName();
	}
	public static String getDeviceName() {
		return Build.MODEL;
	}
	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}
	public static String getCountryCode() {
		return Locale.getDefault().getCountry();
	}
	public static int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Log.d("ccLOG", "ScreenWidth = " + dm.widthPixels);
		return dm.widthPixels;
	}
	public static int getScreenHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Log.d("ccLOG", "ScreenHeight = " + dm.heightPixels);
		return dm.heightPixels;
	}
	/**
	 * Returns 1 for 90 or 270 degree rotation and 0 for 0 or 180, measured from the display's
	 * natural orientation.
	 */
	public static int isLandscape() {
	    int rotation = ((WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
	    return (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) ? 0 : 1;
	}
	/**
	 * Returns 1 if an ExitInterface was set and shown, otherwise 0.
	 */
	public static int showExit() {
		int ret = 0;
		if (mActivity.mExitInterface != null) {
			mActivity.mExitInterface.onShow(); ret = 1;
		}
		return ret;
	}
	public void setExitInterface(ExitInterface pImpl) {
		mExitInterface = pImpl;
	}
	/**
	 * Rescales the image file in place by pScale, written back as PNG or JPEG by its name.
	 */
	public static void scaleImage(String pImgFile, float pScale) {
		Bitmap src = BitmapFactory.decodeFile(pImgFile);
		// Sizes are truncated: a 101x60 image at 0.5 becomes 50x30.
		Bitmap dst = Bitmap.createScaledBitmap(src, (int)(src.getWidth() * pScale),
				(int)(src.getHeight() * pScale), true);
		try {
			FileOutputStream out = new FileOutputStream(pImgFile);
			// The file is overwritten in place: PNG if the name ends in .png in any case,
			// otherwise JPEG at quality 100.
			dst.compress(pImgFile.toLowerCase(Locale.US).endsWith(".png") ?
					Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			Log.d("ccLOG", "scaleImage " + pImgFile + ": " + e);
		}
	}
	/**
	 * Only finishes the activity on the UI thread; the process is left running.
	 */
	public static void terminateProcess() {
		ZalreNixActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				getInstance().finish();
				return;
			}
		});
	}
	public static void killMe() {
		ZalreNixActivity.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
	}
	/**
	 * Sends the home screen to the front as a new task, then ends the VM with System.exit(0).
	 */
	public static void restartMe() {
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getInstance().startActivity(startMain);
		System.exit(0);		
	}
    /**
     * Created in onCreate, so showMessageBox and showEditDlg need onCreate to have run.
     */
    private ZalreNixHandler mHandler;
    public ZalreNixHandler getHandler() { return mHandler; }
	/**
	 * Message code 257 selects the message-box case in ZalreNixHandler; the values must match.
	 */
	public static void showMessageBox(String pTitle, String pMsg, String pOkay,
			String pCancel) {
		Message msg = new Message();
        msg.what = 257;
        msg.obj = new ZalreNixHandler.MsgBoxMessage(pTitle, pMsg, pOkay, pCancel);
        // The message is only queued; the box is built when the handler processes it, after this
        // method returns.
        mActivity.mHandler.sendMessage(msg);  // 这只推送消息，而具体的消息内容在上面已经发布好了
	}	
	/**
	 * Message code 258 selects the edit-dialog case in ZalreNixHandler.
	 */
	public static void showEditDlg(String pText, String pHint, int pKbType,
			int pPassword, int pMaxLength, int pLeft, int pTop, int pRight) {
		Message msg = new Message();
        msg.what = 258;
        msg.obj = new ZalreNixHandler.EditDialogMessage(pText, pHint, pKbType, pPassword, pMaxLength,
        		pLeft, pTop, pRight);
        mActivity.mHandler.sendMessage(msg);  // 这只推送消息，而具体的消息内容在上面已经发布好了
	}
	// native API
	private static native void nativeMsgBtn(int pIdx);
	/**
	 * Forwards the pressed button's index from the message box to native code.
	 */
	public static void handleMsgBtn(int pIdx) { nativeMsgBtn(pIdx); }
	private static native void nativeEditDidEnd(String pValue, boolean pDoneKey);
	/**
	 * Passes on the static value and done-key flag last stored by ZalreNixEditDialog.
	 */
	public static void handleEditDidEnd() {
		nativeEditDidEnd(ZalreNixEditDialog.mInputBoxValue, ZalreNixEditDialog.mDoneKey);
	}
	/**
	 * Returns 1 only when an active network exists and is available; no active network or any
	 * exception gives 0.
	 */
	public static int networkReachable() {
		int nRet = 0;
		try {
	        ConnectivityManager manager = (ConnectivityManager)mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo info = manager.getActiveNetworkInfo();
			nRet = ((info != null) && info.isAvailable()) ? 1 : 0;
		} catch (Exception e) {

		}
		return nRet;
	}
	public static void openURL(String pUrl) {
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(pUrl));
		mActivity.startActivity(web);
	}
	public static void writePreference(String pKey, String pValue) {
		// Uses the same private "user_info" file as readPreference.
		SharedPreferences sp = mActivity.getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(pKey, pValue); // 资又写入
		// commit writes synchronously before returning.
		editor.commit();
	}
	public static String readPreference(String pKey) {
		SharedPreferences sp = mActivity.getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		// A missing key reads as "", the same as a stored empty string.
		return sp.getString(pKey, "");
	}
	public static void analyticsStartSession(String pType, String pApiKey) {
		// Only the first call for a type starts a session; if no SDK is found nothing is stored,
		// so a later call tries again.
		if (mActivity.mAnalyticsObjs.get(pType) == null) {
			ZalreNixAnalyticsInterface sdk = ZalreNixComponents.getInstance().getAnalyticsSDK(pType);
			if (sdk != null) {
				sdk.startSession(pApiKey);
				mActivity.mAnalyticsObjs.put(pType, sdk);
			}
		}
	}
	public static void analyticsEndSession() {
		// Ends each session but keeps the objects in the map, so pause and resume still reach
		// them.
		for (String type : mActivity.mAnalyticsObjs.keySet()) {
			mActivity.mAnalyticsObjs.get(type).endSession();
		}
	}
	public static void analyticsLogEvent(String pKey, String pInfo) {
		for (String type : mActivity.mAnalyticsObjs.keySet()) {
			mActivity.mAnalyticsObjs.get(type).logForEvent(pKey, pInfo);
		}
	}
	public static void analyticsTraceBegin(String pKey, String pInfo) {
		for (String type : mActivity.mAnalyticsObjs.keySet()) {
			mActivity.mAnalyticsObjs.get(type).traceBegin(pKey, pInfo);
		}
	}
	public static void analyticsTraceEnd(String pKey) {
		for (String type : mActivity.mAnalyticsObjs.keySet()) {
			mActivity.mAnalyticsObjs.get(type).traceEnd(pKey);
		}
	}
}
