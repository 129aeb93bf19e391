/*
 * Handles the result of a consume request. On success it drops the consumed product's entry from
 * the owned-purchases preferences, then reports success or failure to native code.
 */
package inappbilling.callbacks;

import android.content.SharedPreferences;

import com.e1c.mobile.inappbilling.InAppPurchaseManagerImpl;

import e.a.a.a.f_2;
import e.a.a.a.o;

/**
 *
 * Handle product consume
 *
 */
public final class ConsumeHandler implements o {
	public final InAppPurchaseManagerImpl manager;
	public final String productId;

	public ConsumeHandler(InAppPurchaseManagerImpl manager, String productId) {
		this.manager = manager;
		this.productId = productId;
	}

	@Override
	public final void a(f_2 result, String consumedToken) {
		boolean success;
		if (result.a == 0) {
			SharedPreferences.Editor ctxEditor = manager.ownedPurchasesPrefs.edit();
			// Only the productId given at construction is removed, not the consumed token passed
			// to this callback.
			ctxEditor.remove(productId);
			ctxEditor.commit();
			success = true;
		} else {
			success = false;
		}
		manager.NativeFinishConsume(manager.nativeCallbackHandle, success);
	}
}
