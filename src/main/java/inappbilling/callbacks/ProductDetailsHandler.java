/*
 * Receives product details and then starts the purchases query that refreshes the owned-purchases
 * preferences. On success, it clears each product's stored entry, caches the details by id, and
 * empties the purchase history. It then queries purchases of productType and hands them to a
 * PurchaseRestoreHandler that shares the same editor, so that handler re-adds the entries for
 * products still owned.
 */
package inappbilling.callbacks;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.billingclient.api.ProductDetails;
import com.e1c.mobile.inappbilling.InAppPurchaseManagerImpl;

import e.a.a.a.f_2;
import e.a.a.a.m;
import e.a.a.a.n;
import e.a.a.a.p;
import e.a.a.a.w;
import e.c.b.b.h.j.i;

import java.util.List;

/**
 *
 * Query ProductDetails
 *
 */
public final class ProductDetailsHandler implements n {
	public final InAppPurchaseManagerImpl manager;
	public final String productType;
	public final boolean restore;
	public final boolean verify;

	public ProductDetailsHandler(InAppPurchaseManagerImpl manager, 
	    String productType, boolean restore, boolean verify) {
		this.manager = manager;
		this.productType = productType;
		this.restore = restore;
		this.verify = verify;
	}

	@Override
	public final void a(f_2 result, List<ProductDetails> list) {
		if (result.a == 0) {
			SharedPreferences.Editor ctxEditor = manager.ownedPurchasesPrefs.edit();
			for (ProductDetails details : list) {
				// The entry is removed before the restore step so that only purchases found again
				// get written back.
				ctxEditor.remove(details.c);
				manager.productDetailsById.put(details.c, details);
			}
			ctxEditor.commit();
			manager.purchaseHistory.clear();
			// Get existing purchases
			if (productType == null) {
				// By this point the prefs and history have already been cleared and committed.
				throw new IllegalArgumentException("Product type must be set");
			}
			PurchaseRestoreHandler restoreHandler = new 
			    PurchaseRestoreHandler(manager, restore, verify, ctxEditor);
			e.a.a.a.c_2 billingClientImpl = (e.a.a.a.c_2) manager.billingClient;
			f_2 queryResult;
			// When the client check a() fails, w.j is reported straight to the handler without
			// querying.
			if (!billingClientImpl.a()) {
				queryResult = w.j;
			} else if (TextUtils.isEmpty(productType)) {
				i.f("BillingClient", "Please provide a valid product type.");
				queryResult = w.e;
			} else {
				// Query the purchases in the background; the handler gets the result
				if (billingClientImpl.f(new p(billingClientImpl, productType, restoreHandler), 
				    30000L, new m(restoreHandler), billingClientImpl.b()) != null) {
					return;
				}
				queryResult = billingClientImpl.d();
			}
			// The fallback paths pass b_2.f as the purchase list together with the failure result.
			restoreHandler.a(queryResult, e.c.b.b.h.j.b_2.f);
			return;
		}
		// If fetching product details fails, native code is given a null list.
		manager.NativeOnSyncPurchasesFinished(manager.nativeCallbackHandle,
		    null);
	}
}
