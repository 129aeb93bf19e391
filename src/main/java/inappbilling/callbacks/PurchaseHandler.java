/*
 * Handles the result of a purchase flow. When details are needed and cached for the product, it
 * clears the product's stored entry and queries purchases of the product's type. The results go to
 * an AcknowledgeHandler that rewrites the entry and reports to native code. In every other case it
 * reports to native code at once: true on success and false on failure.
 */
package inappbilling.callbacks;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.e1c.mobile.inappbilling.InAppPurchaseManagerImpl;

import e.a.a.a.f_2;
import e.a.a.a.m;
import e.a.a.a.p;
import e.a.a.a.r;
import e.a.a.a.w;
import e.c.b.b.h.j.i;

/**
 *
 * Handle purchase
 *
 */
public final class PurchaseHandler implements r {
	public final InAppPurchaseManagerImpl manager;
	public final boolean needsDetails;
	public final String productId;
	public final Purchase purchase;

	public PurchaseHandler(InAppPurchaseManagerImpl manager, 
	    boolean needsDetails, String productId, Purchase purchase) {
		this.manager = manager;
		this.needsDetails = needsDetails;
		this.productId = productId;
		this.purchase = purchase;
	}

	@Override
	public final void a(f_2 result) {
		if (result.a == 0) {
			// If needsDetails is false or no details are cached for productId, it skips the query
			// and reports success directly.
			if (needsDetails) {
				ProductDetails productDetails = manager.productDetailsById.get(
				    productId);
				if (productDetails != null) {
					SharedPreferences.Editor ctxEditor = 
					    manager.ownedPurchasesPrefs.edit();
					// Remove existing purchase record
					ctxEditor.remove(productId);
					ctxEditor.commit();
					// Field d of the cached details supplies the product type used for the
					// purchases query.
					String pType = productDetails.d;
					if (pType == null) {
						throw new IllegalArgumentException("Product type must be set");
					}
					// The handler gets the same editor, so the entry removed above is rewritten
					// only if the query finds a matching purchased entry.
					AcknowledgeHandler acknowledgeHandler = 
					    new AcknowledgeHandler(manager, purchase, ctxEditor);
					e.a.a.a.c_2 billingClientImpl = (e.a.a.a.c_2) manager.billingClient;
					f_2 queryResult;
					// This uses the same fallback as ProductDetailsHandler: w.j when a() fails,
					// w.e for an empty type, and d() when f returns null.
					if (!billingClientImpl.a()) {
						queryResult = w.j;
					} else if (TextUtils.isEmpty(pType)) {
						i.f("BillingClient", "Please provide a valid product type.");
						queryResult = w.e;
					} else {
						// Query the purchases in the background; the handler gets the result
						if (billingClientImpl.f(new p(billingClientImpl, pType, acknowledgeHandler), 
						    30000L, new m(acknowledgeHandler), billingClientImpl.b()) != null) {
							return;
						}
						queryResult = billingClientImpl.d();
					}
					acknowledgeHandler.a(queryResult, e.c.b.b.h.j.b_2.f);
					return;
				}
			}
			manager.NativeFinishAcknowledge(manager.nativeCallbackHandle, 
			    true);
		} else {
			manager.NativeFinishAcknowledge(manager.nativeCallbackHandle, false);
		}
	}
}
