/*
 * Unlike generated AIDL code, asInterface here gives null, not a proxy, for a binder without a
 * local interface.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

// Stand-in for Play's in-app billing v3 service interface (AIDL on a device), bound in-process.
public interface IInAppBillingService extends IInterface {
	public int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	public static abstract class Stub extends Binder implements IInAppBillingService {
		private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}
		public static IInAppBillingService asInterface(IBinder obj) {
			return (obj == null) ? null : (IInAppBillingService) obj.queryLocalInterface(DESCRIPTOR);
		}
		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
