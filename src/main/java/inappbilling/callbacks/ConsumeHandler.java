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
	public final String token;

	public ConsumeHandler(InAppPurchaseManagerImpl manager, String token) {
		this.manager = manager;
		this.token = token;
	}

	@Override
	public final void a(f_2 result, String consumedToken) {
		InAppPurchaseManagerImpl manager = this.manager;
		String token = this.token;
		long nativeHandle;
		boolean success;
		if (result.a == 0) {
			SharedPreferences.Editor ctxEditor = manager.ownedPurchasesPrefs.edit();
			ctxEditor.remove(token);
			ctxEditor.commit();
			nativeHandle = manager.nativeCallbackHandle;
			success = true;
		} else {
			nativeHandle = manager.nativeCallbackHandle;
			success = false;
		}
		manager.NativeFinishConsume(nativeHandle, success);
	}
}
