// Stand-in for the native engine's side of InAppPurchaseManagerImpl (a Robolectric shadow of its
// native callbacks): each call goes to NativeEngine.
package host;

import com.android.billingclient.api.ProductDetails;
import com.e1c.mobile.inappbilling.InAppPurchaseManagerImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(InAppPurchaseManagerImpl.class)
public class ShadowInAppPurchaseManagerImpl {
	@Implementation
	protected static void NativeOnBillingSetupFinished(long callbackHandle) {
		NativeEngine.record("NativeOnBillingSetupFinished", callbackHandle);
	}

	@Implementation
	protected static void NativeFinishConsume(long callbackHandle, boolean success) {
		NativeEngine.record("NativeFinishConsume", callbackHandle, success);
	}

	@Implementation
	protected static void NativeFinishAcknowledge(long callbackHandle, boolean success) {
		NativeEngine.record("NativeFinishAcknowledge", callbackHandle, success);
	}

	@Implementation
	protected static void NativeFinishPurchase(long callbackHandle, boolean success, String productId, String purchaseId, String[] params, String errorCode) {
		NativeEngine.record("NativeFinishPurchase", callbackHandle, success, productId, purchaseId, params, errorCode);
	}

	@Implementation
	protected static void NativeReceiptValidationFinish(long callbackHandle, boolean result) {
		NativeEngine.record("NativeReceiptValidationFinish", callbackHandle, result);
	}

	@Implementation
	protected static void NativeOnSyncPurchasesFinished(long callbackHandle, String[] purchases) {
		NativeEngine.record("NativeOnSyncPurchasesFinished", callbackHandle, purchases);
	}

	@Implementation
	protected static void NativeQueryPurchases(long callbackHandle, ProductDetails[] params) {
		NativeEngine.record("NativeQueryPurchases", callbackHandle, params);
	}
}
