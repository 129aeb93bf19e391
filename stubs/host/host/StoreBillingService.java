// Stand-in for the store's billing service (package com.android.vending; a billing service is
// not rebuilt here): a Binder with the billing service interface, a catalogue its caller fills,
// and purchases signed SHA1withRSA with a key pair made at run time. It answers unpaid: it owns
// nothing at first and its purchase screen answers USER_CANCELED; only a test's own call makes a
// product owned or the next purchase paid.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Runs in the test's process and answers queryLocalInterface with itself, so the billing client
 * calls it directly rather than through another process as with the store; failWith, hold,
 * payNextPurchase and answerPurchaseScreen are test controls the store does not have.
 */
public class StoreBillingService extends Binder implements IInAppBillingService {
	private final KeyPair keys;
	// The public key (Base64, X.509) that verifies the store's purchases
	public final String publicKey;
	private final Application app;
	private final Map<String, JSONObject> catalogue = new LinkedHashMap<>();
	// Owned purchases by token, and every purchase made
	private final Map<String, String> owned = new LinkedHashMap<>();
	private final List<String> history = new ArrayList<>();
	private String pendingProductId;
	private boolean payNext;
	// When set, every call answers with this response code
	public volatile Integer failWith;
	// When set, every call waits for it
	public volatile CountDownLatch hold;
	// Released each time a call starts waiting for hold
	public final Semaphore waiting = new Semaphore(0);

	private StoreBillingService(Application app) throws Exception {
		this.app = app;
		attachInterface(this, DESCRIPTOR);
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		keys = generator.generateKeyPair();
		publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
	}

	// Sets the device up as a phone with the store and Play services; returns the store's billing service
	public static StoreBillingService install(Application app) throws Exception {
		installPackage(app, "com.google.android.gms");
		installPackage(app, "com.android.vending");
		StoreBillingService store = new StoreBillingService(app);
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = "com.android.vending";
		info.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name), store);
		return store;
	}

	public static void installPackage(Application app, String packageName) {
		PackageInfo packageInfo = new PackageInfo();
		packageInfo.packageName = packageName;
		shadowOf(app.getPackageManager()).installPackage(packageInfo);
	}

	// A product: inapp with a one-time offer, or subs with one offer of one pricing phase
	public synchronized void addProduct(String id, String type, String title, String description, long priceMicros, String currency) throws JSONException {
		JSONObject price = new JSONObject()
				.put("priceAmountMicros", priceMicros)
				.put("priceCurrencyCode", currency)
				.put("formattedPrice", String.format(Locale.US, "%.2f %s", priceMicros / 1e6, currency));
		JSONObject product = new JSONObject()
				.put("productId", id)
				.put("type", type)
				.put("title", title)
				.put("name", title)
				.put("description", description)
				.put("skuDetailsToken", "details-" + id);
		if ("subs".equals(type)) {
			price.put("billingPeriod", "P1M").put("recurrenceMode", 1);
			product.put("subscriptionOfferDetails", new JSONArray().put(new JSONObject()
					.put("basePlanId", "monthly")
					.put("offerIdToken", "offer-" + id)
					.put("pricingPhases", new JSONArray().put(price))));
		} else {
			product.put("oneTimePurchaseOfferDetails", price.put("offerIdToken", "offer-" + id));
		}
		catalogue.put(id, product);
	}

	// Makes the product owned; returns its receipt (JSON and signature)
	public synchronized String own(String id) throws Exception {
		String json = buy(id);
		return json + sign(json);
	}

	private String buy(String id) throws JSONException {
		JSONObject purchase = new JSONObject()
				.put("orderId", "GPA." + UUID.randomUUID())
				.put("packageName", app.getPackageName())
				.put("productId", id)
				.put("purchaseTime", System.currentTimeMillis())
				.put("purchaseState", 0)
				.put("purchaseToken", UUID.randomUUID().toString().replace("-", ""))
				.put("quantity", 1)
				.put("acknowledged", false);
		owned.put(purchase.getString("purchaseToken"), purchase.toString());
		history.add(purchase.toString());
		return purchase.toString();
	}

	// The next purchase screen answers paid
	public synchronized void payNextPurchase() {
		payNext = true;
	}

	// The purchase screen that the activity launched answers it: paid once payNextPurchase was called, else USER_CANCELED
	public void answerPurchaseScreen(Activity activity) throws Exception {
		ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
		Intent data = new Intent();
		int resultCode = Activity.RESULT_CANCELED;
		synchronized (this) {
			if (payNext && pendingProductId != null) {
				String json = buy(pendingProductId);
				data.putExtra("RESPONSE_CODE", 0);
				data.putExtra("INAPP_PURCHASE_DATA", json);
				data.putExtra("INAPP_DATA_SIGNATURE", sign(json));
				resultCode = Activity.RESULT_OK;
			} else {
				data.putExtra("RESPONSE_CODE", 1);
			}
			payNext = false;
			pendingProductId = null;
		}
		shadowOf(activity).callOnActivityResult(request.requestCode, resultCode, data);
	}

	/**
	 * Signs with the key pair made in the constructor, not the app's own key that the store signs
	 * with, so these signatures verify only against publicKey.
	 */
	private String sign(String json) throws Exception {
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(keys.getPrivate());
		signature.update(json.getBytes());
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}

	private Bundle answer(int responseCode) {
		CountDownLatch latch = hold;
		if (latch != null) {
			try {
				waiting.release();
				latch.await();
			} catch (InterruptedException ex) {
				Thread.currentThread().interrupt();
			}
		}
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", failWith != null ? failWith : responseCode);
		bundle.putString("DEBUG_MESSAGE", responseCode == 0 && failWith == null ? "" : "Store answered " + bundle.getInt("RESPONSE_CODE"));
		return bundle;
	}

	private Bundle purchases(Iterable<String> purchases, String type) throws Exception {
		ArrayList<String> data = new ArrayList<>();
		ArrayList<String> signatures = new ArrayList<>();
		for (String json : purchases) {
			JSONObject product = catalogue.get(new JSONObject(json).getString("productId"));
			if (product != null && product.getString("type").equals(type)) {
				data.add(json);
				signatures.add(sign(json));
			}
		}
		Bundle bundle = answer(0);
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return bundle;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion >= 3 && apiVersion <= 17 && ("inapp".equals(type) || "subs".equals(type)) ? 0 : 3;
	}

	@Override
	public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus, Bundle extraParams) {
		ArrayList<String> details = new ArrayList<>();
		for (String id : skus.getStringArrayList("ITEM_ID_LIST")) {
			JSONObject product = catalogue.get(id);
			if (product != null && product.optString("type").equals(type)) {
				details.add(product.toString());
			}
		}
		Bundle bundle = answer(0);
		bundle.putStringArrayList("DETAILS_LIST", details);
		return bundle;
	}

	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
		try {
			return purchases(owned.values(), type);
		} catch (Exception ex) {
			return answer(6);
		}
	}

	@Override
	public synchronized Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
		try {
			return purchases(history, type);
		} catch (Exception ex) {
			return answer(6);
		}
	}

	@Override
	public synchronized Bundle consumePurchase(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) {
		if (failWith == null && owned.remove(purchaseToken) == null) {
			return answer(8);
		}
		return answer(0);
	}

	@Override
	public synchronized Bundle acknowledgePurchase(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) {
		String json = owned.get(purchaseToken);
		if (json == null) {
			return answer(8);
		}
		if (failWith == null) {
			try {
				owned.put(purchaseToken, new JSONObject(json).put("acknowledged", true).toString());
			} catch (JSONException ex) {
				return answer(6);
			}
		}
		return answer(0);
	}

	@Override
	public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) {
		JSONObject product = catalogue.get(sku);
		if (product == null || !product.optString("type").equals(type)) {
			return answer(4);
		}
		for (String json : owned.values()) {
			if (json.contains("\"productId\":\"" + sku + "\"")) {
				return answer(7);
			}
		}
		pendingProductId = sku;
		Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending");
		Bundle bundle = answer(0);
		bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(app, 0, screen, PendingIntent.FLAG_IMMUTABLE));
		return bundle;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
