// Stand-in for the store's billing service interface (no registry here serves the Play Billing
// library): just the calls the billing client makes. The service is found with
// queryLocalInterface(DESCRIPTOR) on the bound Binder.
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {
	String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

	// RESPONSE_CODE 0 when the API version supports the product type
	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	// DETAILS_LIST: product details JSON for the ITEM_ID_LIST of skus
	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus, Bundle extraParams) throws RemoteException;

	// INAPP_PURCHASE_DATA_LIST, INAPP_DATA_SIGNATURE_LIST: owned purchases of the type
	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) throws RemoteException;

	// INAPP_PURCHASE_DATA_LIST, INAPP_DATA_SIGNATURE_LIST: every purchase made of the type
	Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) throws RemoteException;

	Bundle consumePurchase(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) throws RemoteException;

	Bundle acknowledgePurchase(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) throws RemoteException;

	// BUY_INTENT: the PendingIntent of the store's purchase screen
	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) throws RemoteException;
}
