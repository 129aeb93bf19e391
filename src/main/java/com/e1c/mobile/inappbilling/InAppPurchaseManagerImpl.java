/*
 * Connects native code to the Android billing client: each public entry point starts a billing
 * request and reports its outcome by calling one of the static native methods with
 * nativeCallbackHandle. The constructor binds the billing service, and only when setup returns
 * code 0 does it open the private SharedPreferences file used as the local record of owned
 * purchases. Purchase, consume, acknowledge and ownership calls read that file, so they need setup
 * to have succeeded first. Purchase updates arrive in d, which stores each completed purchase as
 * its JSON followed by its signature, the format parsePurchase splits again. dispose ends the
 * client connection and clears the handle and activity, and later calls depend on those being set.
 */
package com.e1c.mobile.inappbilling;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Keep;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;

import inappbilling.callbacks.ConsumeHandler;
import inappbilling.callbacks.PurchaseHandler;
import inappbilling.callbacks.ProductDetailsHandler;
import inappbilling.callbacks.ReceiptValidationHandler;

import e.a.a.a.a0;
import e.a.a.a.a_2;
import e.a.a.a.b0;
import e.a.a.a.b_2;
import e.a.a.a.c0;
import e.a.a.a.c_2;
import e.a.a.a.d0;
import e.a.a.a.d_2;
import e.a.a.a.e0;
import e.a.a.a.e_2;
import e.a.a.a.f0;
import e.a.a.a.f_2;
import e.a.a.a.g0;
import e.a.a.a.g_2;
import e.a.a.a.h0;
import e.a.a.a.i;
import e.a.a.a.i0;
import e.a.a.a.j;
import e.a.a.a.k;
import e.a.a.a.l;
import e.a.a.a.q;
import e.a.a.a.u;
import e.a.a.a.w;
import e.c.b.b.h.j.s;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This object is passed to the c_2 constructor as its listener, and d below takes a result plus a
 * purchase list for each update.
 */
public class InAppPurchaseManagerImpl implements i {

	public Activity activity;

	/**
	 * Opaque value handed back on every native callback; dispose resets it to 0.
	 */
	public long nativeCallbackHandle;	

	public b_2 billingClient;
	/**
	 * Keyed by product id and read by getPurchasesList, queryPurchaseProcess,
	 * validatePurchaseReceiptOld and d; ids missing here are treated as unknown products.
	 */
	public final HashMap<String, ProductDetails> productDetailsById = new HashMap<>();
	/**
	 * Cleared by d after each successful purchase update; validatePurchaseReceiptOld queries the
	 * client only while this list is empty, and hasMatchingHistoryRecord searches it.
	 */
	public final List<PurchaseHistoryRecord> purchaseHistory = new ArrayList<>();
	/**
	 * Set by validatePurchaseReceiptOld and compared against purchaseHistory by
	 * hasMatchingHistoryRecord.
	 */
	public Purchase currentPurchase;

	/**
	 * Assigned only when billing setup reports code 0, so it stays null after a failed setup. Maps
	 * each product id to the purchase JSON with its signature appended.
	 */
	public SharedPreferences ownedPurchasesPrefs;

	public static native void NativeOnBillingSetupFinished(long callbackHandle);

	public static native void NativeFinishConsume(long callbackHandle, boolean success);

	public static native void NativeFinishAcknowledge(long callbackHandle, boolean success);

	/**
	 * params is a flat array of alternating keys and values, and errorCode carries the result's
	 * debug message text.
	 */
	public static native void NativeFinishPurchase(long callbackHandle, boolean success, String productId, String purchaseId, String[] params, String errorCode);

	public static native void NativeReceiptValidationFinish(long callbackHandle, boolean result);

	public static native void NativeOnSyncPurchasesFinished(long callbackHandle, String[] purchases);

	public static native void NativeQueryPurchases(long callbackHandle, ProductDetails[] params);

	@Keep
	public static InAppPurchaseManagerImpl getInstance(long callbackHandle, Activity activity) {
		// Only a result of 0 from this check creates a manager; any other value returns null, so
		// native callers must handle a null instance.
		int result = e.c.b.b.e.c_2.d_4.c(activity.getApplicationContext());
		if (result == 0) {
			return new InAppPurchaseManagerImpl(callbackHandle, activity);
		}
		return null;
	}

	@Keep
	public InAppPurchaseManagerImpl(long callbackHandle, Activity activity) {
		nativeCallbackHandle = callbackHandle;
		this.activity = activity;

		// Checked before the client is built, so no billing client exists when this throws.
		if (this.activity == null) {
			throw new IllegalArgumentException("Please provide a valid Context.");
		}
		billingClient = new c_2(true, activity, this);
		// Runs once setup has a result, either synchronously below or later through the u service
		// connection. If dispose has already cleared the activity, it disposes again instead of
		// notifying native code. Native code is notified on every other result, so it has to check
		// purchasesSupported to tell success from failure.
		final d_2 listener = new d_2() {
			@Override
			public void a(final f_2 billingResult) {
				Activity currentActivity = InAppPurchaseManagerImpl.this.activity;
				if (currentActivity != null) {
					if (billingResult.a == 0) {
						ownedPurchasesPrefs = currentActivity.getSharedPreferences(currentActivity.getApplicationContext().getPackageName() + "_ownedPurchasesInfo", Context.MODE_PRIVATE);
					}
					NativeOnBillingSetupFinished(nativeCallbackHandle);
				} else {
					dispose();
				}
			}
		};
		c_2 client = (c_2) billingClient;
		// An already valid connection is reported straight away with w.i, without binding again.
		if (client.a()) {
			e.c.b.b.h.j.i.e("BillingClient", "Service connection is valid. No need to re-initialize.");
			listener.a(w.i);
		} else {
			// The client state field decides the path: 1 is reported as a connection in progress
			// and 3 as a client that is already closed.
			int connectionState = client.a;
			if (connectionState == 1) {
				e.c.b.b.h.j.i.f("BillingClient", "Client is already in the process of connecting to billing service.");
				listener.a(w.d);
			} else {
				boolean closed = connectionState == 3;
				if (closed) {
					e.c.b.b.h.j.i.f("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
					listener.a(w.j);
				} else {
					// The state is set to 1 before the receiver and bind, and reset to 0 below if
					// binding fails.
					client.a = 1;
					b0 receiverManager = client.d;
					IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
					filter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");

					a0 receiver = receiverManager.b;
					Context context = receiverManager.a;
					// The c flag makes sure the receiver is registered at most once for this
					// receiver object.
					if (!receiver.c) {
						context.registerReceiver(receiver.d.b, filter);
						receiver.c = true;
					}

					e.c.b.b.h.j.i.e("BillingClient", "Starting in-app billing setup.");
					// Kept on the client so dispose can find and unbind the same connection; it
					// also holds the setup listener.
					u serviceConnection = new u(client, listener);
					client.g = serviceConnection;

					f_2 result;

					Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
					intent.setPackage("com.android.vending");
					// Only the first resolved service is considered, and it has to belong to the
					// com.android.vending package.
					List<ResolveInfo> queryIntentServices = client.e_4.getPackageManager().queryIntentServices(intent, 0);
					boolean bound = false;
					if (queryIntentServices != null && !queryIntentServices.isEmpty()) {
						ServiceInfo serviceInfo = queryIntentServices.get(0).serviceInfo;
						if (serviceInfo != null) {
							String packageName = serviceInfo.packageName;
							String serviceName = serviceInfo.name;
							if ("com.android.vending".equals(packageName) && serviceName != null) {
								ComponentName componentName = new ComponentName(packageName, serviceName);
								Intent intent2 = new Intent(intent);
								intent2.setComponent(componentName);
								// The client's b value is sent to the service as
								// playBillingLibraryVersion.
								intent2.putExtra("playBillingLibraryVersion", client.b);
								if (client.e_4.bindService(intent2, client.g, Context.BIND_AUTO_CREATE)) {
									e.c.b.b.h.j.i.e("BillingClient", "Service was bonded successfully.");
									bound = true;
								} else {
									e.c.b.b.h.j.i.f("BillingClient", "Connection to Billing service is blocked.");
								}
							} else {
								e.c.b.b.h.j.i.f("BillingClient", "The device doesn't have valid Play Store.");
							}
						}
					}
					// No service found, a wrong package or a refused bind all arrive here and
					// report w.c to the listener synchronously.
					if (!bound) {
						client.a = 0;
						e.c.b.b.h.j.i.e("BillingClient", "Billing service unavailable on device.");
						result = w.c;
					} else {
						// After a successful bind the listener is not called here; the u
						// connection holds it for the later result.
						return;
					}
					listener.a(result);
				}
			}
		}
	}

	/**
	 * The input is purchase JSON immediately followed by its signature, the format d stores.
	 * JSONObject parses the leading object, and the length of its re-serialized text is cut off to
	 * leave the signature; for example "{"a":1}SIG" gives JSON "{"a":1}" of length 7 and signature
	 * "SIG". Returns null when the JSON cannot be parsed.
	 */
	public static Purchase parsePurchase( String purchaseString ){
		Purchase purchase = null;
		JSONObject object;
		try {
			object = new JSONObject(purchaseString);
			purchaseString = purchaseString.substring(object.toString().length());
			purchase = new Purchase(object.toString(), purchaseString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return purchase;
	}

	@Keep
	public static String[] getProductIds(final Purchase purchase) {
		// The ArrayList of product ids is converted to an array for the native side.
		ArrayList<String> skuArray = purchase.a();
		return skuArray.toArray(new String[skuArray.size()]);
	}

	@Keep
	public static int getPurchaseState(final Purchase purchase) {
		return purchase.b();
	}

	@Keep
	public static String getPurchaseToken(final Purchase purchase) {
		return purchase.c();
	}

	@Keep
	public static String getOrderId(Purchase purchase) {
		// optString gives "" instead of throwing when orderId is absent.
		return purchase.c.optString("orderId");
	}

	@Keep
	public static boolean isAutoRenewing(Purchase purchase) {
		// optBoolean gives false when the field is absent.
		return purchase.c.optBoolean("autoRenewing");
	}

	@Keep
	public static String getPackageName(Purchase purchase) {
		return purchase.c.optString("packageName");
	}

	@Keep
	public static long getPriceAmountMicros(Object recordObject) {
		ProductDetails record = (ProductDetails) recordObject;
		if (record.a() != null) {
			return record.a().b;
		} else if (record.h != null) {
			return record.h.get(0)
			.b.a.get(0)
			.b;
		}
		return 0L;
	}

	@Keep
	public static String getPriceCurrencyCode(Object recordObject) {
		ProductDetails record = (ProductDetails) recordObject;
		if (record.a() != null) {
			return record.a().c;
		} else if (record.h != null) {
			return record.h.get(0)
			.b.a.get(0)
			.c;
		}
		return null;
	}

	@Keep
	public static String getProductId(Object recordObject) {
		return ((ProductDetails) recordObject).c;
	}

	@Keep
	public static long getPurchaseTime(Purchase purchase) {
		// optLong gives 0 when purchaseTime is absent.
		return purchase.c.optLong("purchaseTime");
	}

	@Keep
	public static String getTitle(Object recordObject) {
		return ((ProductDetails) recordObject).e_4;
	}

	@Keep
	public static String getDescription(Object recordObject) {
		return ((ProductDetails) recordObject).f;
	}



	/**
	 * Unregisters the receiver, sets b on the service connection and drops its c, unbinds only
	 * when both g and f are set, and shuts down the r executor. Nulling billingClient makes a
	 * second call skip this block, and clearing activity makes a pending setup listener dispose
	 * instead of calling native code.
	 */
	@Keep
	public void dispose() {
		if (billingClient != null) {
			c_2 client = (c_2) billingClient;
			try {
				client.d.a();
				if (client.g != null) {
					u serviceConnection = client.g;
					// The connection fields are changed under its a lock, which keeps this update
					// atomic.
					synchronized (serviceConnection.a) {
						serviceConnection.c = null;
						serviceConnection.b = true;
					}
				}
				if (client.g != null && client.f != null) {
					e.c.b.b.h.j.i.e("BillingClient", "Unbinding from service.");
					client.e_4.unbindService(client.g);
					client.g = null;
				}
				client.f = null;
				ExecutorService executor = client.r;
				if (executor != null) {
					executor.shutdownNow();
					client.r = null;
				}
			} catch (Exception ex) {
				e.c.b.b.h.j.i.g("BillingClient", "There was an exception while ending connection!", ex);
			} finally {
				// Runs even after an exception, so the client always ends in state 3, which the
				// constructor logs as closed and not reusable.
				client.a = 3;
			}
			billingClient = null;
		}
		nativeCallbackHandle = 0;
		activity = null;
	}

	/**
	 * Answers synchronously from cached details: with onlyNotOwned, ids stored in
	 * ownedPurchasesPrefs are skipped, and ids without details are dropped silently. For example
	 * ids [A,B,C] with A owned and C unknown give [B].
	 */
	@Keep
	public void getPurchasesList(boolean onlyNotOwned, String[] productIds) {
		ArrayList<ProductDetails> listInAppPurchases = new ArrayList<>();

		for (String productId : productIds) {
			if (!onlyNotOwned || !ownedPurchasesPrefs.contains(productId))
			{
				ProductDetails productDetails = productDetailsById.get(productId);
				if (productDetails != null) {
					listInAppPurchases.add(productDetails);
				}
			}
		}
		ProductDetails[] products = listInAppPurchases.toArray(new ProductDetails[listInAppPurchases.size()]);
		NativeQueryPurchases(nativeCallbackHandle, products);
	}

	/**
	 * Returns false, with no callback, when the client is not ready. Otherwise every id is queried
	 * with one product type, subs or inapp, and ProductDetailsHandler gets the answer. A null id
	 * or an empty array throws IllegalArgumentException.
	 */
	@SuppressLint("ApplySharedPref")
	@Keep
	public boolean syncPurchases(String[] inAppPurchasesList, boolean getSubscriptions, boolean getOnlyNotThis, boolean theSameImportance) {
		boolean synchronizationScheduled = false;
		if (billingClient.a()) {

			synchronizationScheduled = true;
			String productType = getSubscriptions ? "subs" : "inapp";

			List<j.b_2> productList = new ArrayList<>();
			for (String id : inAppPurchasesList) {
				j.b_2.a_2 productBuilder = new j.b_2.a_2();
				productBuilder.a = id;
				productBuilder.b = productType;
				// The builder fields are set first, but the null checks still run before the
				// product is added to the list.
				if (id == null) {
					throw new IllegalArgumentException("Product id must be provided.");
				}
				if (productType == null) {
					throw new IllegalArgumentException("Product type must be provided.");
				}
				productList.add(new j.b_2(productBuilder));
			}

			j.a_2 queryParamsBuilder = new j.a_2();
			if (productList.isEmpty()) {
				throw new IllegalArgumentException("Product list cannot be empty.");
			}
			boolean hasInApp = false;
			boolean hasSubs = false;
			for (j.b_2 product : productList) {
				hasInApp |= product.b.equals("inapp");
				hasSubs |= product.b.equals("subs");
			}
			if (hasInApp && hasSubs) {
				throw new IllegalArgumentException("All products should be of the same product type.");
			}
			// The product list is copied into an s value before the query parameters are built
			// from it.
			queryParamsBuilder.a = s.w(productList);
			j queryParams = new j(queryParamsBuilder);
			final ProductDetailsHandler invokeList = new ProductDetailsHandler(this, productType, getOnlyNotThis, theSameImportance);
			final c_2 client = (c_2) billingClient;
			f_2 result;
			if (!client.a()) {
				result = w.j;
			} else if (!client.o) {
				e.c.b.b.h.j.i.f("BillingClient", "Querying product details is not supported.");
				result = w.p;
			} else if (client.f(new c0(client, queryParams, invokeList), 30000L, new d0(invokeList), client.b()) == null) {
				result = client.d();
			} else {
				return true;
			}
			// Immediate failures reach the handler synchronously with an empty list, and the
			// method still returns true.
			invokeList.a(result, new ArrayList<>());
		}
		return synchronizationScheduled;
	}

	/**
	 * Builds a one-item purchase flow for a cached product and blocks for up to 5 seconds while
	 * requesting a buy intent. On success it starts ProxyBillingActivity, and the outcome arrives
	 * later in d. Every failure calls NativeFinishPurchase with the debug message and returns
	 * false.
	 */
	@Keep
	public boolean queryPurchaseProcess(String purchase_id) {
		ProductDetails productDetails = productDetailsById.get(purchase_id);

		if (productDetails != null) {
			e_2.a_2.a_3 productDetailsParamsBuilder = new e_2.a_2.a_3();
			productDetailsParamsBuilder.a = productDetails;
			if (productDetails.a() != null) {
				// For one-time products the offer token comes from a().d; for subs it is replaced
				// by the first entry of h, and a missing token makes requireNonNull throw below.
				productDetailsParamsBuilder.b = productDetails.a().d;
			}
			if (productDetails.d.equals("subs")) {
				if (productDetails.h != null) {
					productDetailsParamsBuilder.b = productDetails.h.get(0).a;
				}
			}
			Objects.requireNonNull(productDetailsParamsBuilder.a, "ProductDetails is required for constructing ProductDetailsParams.");
			Objects.requireNonNull(productDetailsParamsBuilder.b, "offerToken is required for constructing ProductDetailsParams.");
			final List<e_2.a_2> productDetailsParamsList = Arrays.asList(
				new e_2.a_2(productDetailsParamsBuilder)
			);

			ArrayList<e_2.a_2> mProductDetailsParamsList = new ArrayList<>(productDetailsParamsList);

			// The list is built from exactly one element, so this is true here and the type and
			// package loops only visit that item.
			boolean hasProducts = !mProductDetailsParamsList.isEmpty();
			if (!hasProducts) {
				throw new IllegalArgumentException("Details of the products must be provided.");
			} else {
				e_2.a_2 paramsForFirstItem = mProductDetailsParamsList.get(0);
				String firstProductType = paramsForFirstItem.a.d;
				int productDetailsParamsListSize = mProductDetailsParamsList.size();
				for(int i = 0; i < productDetailsParamsListSize; ++i){
					e_2.a_2 productDetailsParams = mProductDetailsParamsList.get(i);
					if (productDetailsParams == null) {
						throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
					}

					if (i != 0) {
						ProductDetails details = productDetailsParams.a;
						if (!details.d.equals(firstProductType) && !details.d.equals("play_pass_subs")) {
							throw new IllegalArgumentException("All products should have same ProductType.");
						}
					}
				}

				String thirdPartyBillingPackageName = paramsForFirstItem.a.b();
				Iterator mProductDetailsParamsListIterator = mProductDetailsParamsList.iterator();

				e_2.a_2 productDetailParams;
				while(mProductDetailsParamsListIterator.hasNext()) {
					productDetailParams = (e_2.a_2)mProductDetailsParamsListIterator.next();
					if (!firstProductType.equals("play_pass_subs") && !productDetailParams.a.d.equals("play_pass_subs") && !thirdPartyBillingPackageName.equals(productDetailParams.a.b())) {
						throw new IllegalArgumentException("All products must have the same package name.");
					}
				}

				e_2 flowParams = new e_2();
				// a becomes true when the product's b() value is non-empty, which later requires
				// client.j.
				flowParams.a = hasProducts && !mProductDetailsParamsList.get(0).a.b().isEmpty();
				flowParams.b = null;
				flowParams.c = null;
				// TextUtils.isEmpty(null) is true, so both flags are false and this check never
				// throws here.
				boolean oldPurchaseInfoSet = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null);
				boolean originalTransactionIdSet = !TextUtils.isEmpty(null);
				if (oldPurchaseInfoSet && originalTransactionIdSet) {
					throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
				}
				// No old purchase token and proration mode 0, so no replacement extras are added
				// later.
				e_2.b_2 subscriptionUpdateParams = new e_2.b_2();
				subscriptionUpdateParams.a = null;
				subscriptionUpdateParams.b = 0;
				flowParams.d = subscriptionUpdateParams;
				flowParams.f = new ArrayList();
				flowParams.g = false;
				flowParams.e = s.w(mProductDetailsParamsList);


				final c_2 client = (c_2) billingClient;
				f_2 errorResponse = null;
				// Stays true while errorResponse still has to be reported through client.c at the
				// end; the paths that already called client.c or succeeded clear it.
				boolean needCancelErrorResponse = true;
				if (!client.a()) {
					errorResponse = w.j;
				} else {
					// flowParams.f was just set to an empty list, so firstSkuDetails is null and
					// the product path is taken.
					ArrayList skuList = new ArrayList();
					skuList.addAll(flowParams.f);
					s productList = flowParams.e;
					Iterator skuIterator = skuList.iterator();
					SkuDetails firstSkuDetails = (SkuDetails) (skuIterator.hasNext() ? skuIterator.next() : null);
					Iterator productIterator = productList.iterator();
					e_2.a_2 firstProductParams = (e_2.a_2) (productIterator.hasNext() ? productIterator.next() : null);
					if (firstSkuDetails != null) {
						throw null;
					}
					ProductDetails firstProduct = firstProductParams.a;
					String productId = firstProduct.c;
					String skuType = firstProduct.d;
					// A subs product needs client.h, or the request fails with w.l.
					if (skuType.equals("subs") && !client.h) {
						e.c.b.b.h.j.i.f("BillingClient", "Current client doesn't support subscriptions.");
						errorResponse = w.l;
					}
					// The bracketed test is true only for a plain flow with no account or profile
					// id, no proration, no package name and no personalization flag. Anything else
					// needs client.j.
					if (errorResponse == null
							&& !(flowParams.b == null && flowParams.c == null && flowParams.d.b == 0 && !flowParams.a && !flowParams.g)
							&& !client.j) {
						e.c.b.b.h.j.i.f("BillingClient", "Current client doesn't support extra params for buy intent.");
						errorResponse = w.f;
					}
					if (errorResponse == null && skuList.size() > 1 && !client.n) {
						e.c.b.b.h.j.i.f("BillingClient", "Current client doesn't support multi-item purchases.");
						errorResponse = w.n;
					}
					if (errorResponse == null && !productList.isEmpty() && !client.o) {
						e.c.b.b.h.j.i.f("BillingClient", "Current client doesn't support purchases with ProductDetails.");
						errorResponse = w.p;
					}
					if (errorResponse == null) {

						Callable callable = null;
						// client.j selects callable k, which carries the extras bundle; otherwise
						// l is built from just the product id and type.
						if (client.j) {
							boolean acknowledgeSupported = client.k;
							boolean pendingPurchasesEnabled = client.p;
							boolean alternativeBillingEnabled = client.q;
							String playBillingLibraryVersion = client.b;
							Bundle extraParams = new Bundle();
							extraParams.putString("playBillingLibraryVersion", playBillingLibraryVersion);
							int replaceSkusProrationMode = flowParams.d.b;
							if (replaceSkusProrationMode != 0) {
								extraParams.putInt("prorationMode", replaceSkusProrationMode);
							}
							if (!TextUtils.isEmpty(flowParams.b)) {
								extraParams.putString("accountId", flowParams.b);
							}
							if (!TextUtils.isEmpty(flowParams.c)) {
								extraParams.putString("obfuscatedProfileId", flowParams.c);
							}
							if (flowParams.g) {
								extraParams.putBoolean("isOfferPersonalizedByDeveloper", true);
							}
							if (!TextUtils.isEmpty(null)) {
								extraParams.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
							}
							if (!TextUtils.isEmpty(flowParams.d.a)) {
								extraParams.putString("oldSkuPurchaseToken", flowParams.d.a);
							}
							if (!TextUtils.isEmpty(null)) {
								extraParams.putString("oldSkuPurchaseId", null);
							}
							if (!TextUtils.isEmpty(null)) {
								extraParams.putString("originalExternalTransactionId", null);
							}
							if (!TextUtils.isEmpty(null)) {
								extraParams.putString("paymentsPurchaseParams", null);
							}
							if (acknowledgeSupported && pendingPurchasesEnabled) {
								extraParams.putBoolean("enablePendingPurchases", true);
							}
							if (alternativeBillingEnabled) {
								extraParams.putBoolean("enableAlternativeBilling", true);
							}
							if (!skuList.isEmpty()) {
								ArrayList<String> skusTokensList = new ArrayList<>();
								Iterator skuDetailsIterator = skuList.iterator();
								if (skuDetailsIterator.hasNext()) {
									Objects.requireNonNull((SkuDetails) skuDetailsIterator.next());
									throw null;
								}
								if (!skusTokensList.isEmpty()) {
									extraParams.putStringArrayList("skuDetailsTokens", skusTokensList);
								}
								if (skuList.size() > 1) {
									ArrayList<String> additionalSkus = new ArrayList<>(skuList.size() - 1);
									ArrayList<String> additionalSkuTypes = new ArrayList<>(skuList.size() - 1);
									if (1 < skuList.size()) {
										Objects.requireNonNull((SkuDetails) skuList.get(1));
										throw null;
									}
									extraParams.putStringArrayList("additionalSkus", additionalSkus);
									extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
								}
							} else {
								// Each item adds its offer token to SKU_OFFER_ID_TOKEN_LIST and
								// its non-empty g to skuDetailsTokens. Only items after the first
								// fill the additional lists, so with one item those lists stay
								// empty and are left out.
								int productListSize = productList.size();
								ArrayList<String> productsOfferIdsList = new ArrayList<>(productListSize - 1);
								ArrayList<String> productsTypesList = new ArrayList<>(productListSize - 1);
								ArrayList<String> productTokensList = new ArrayList<>();
								ArrayList<String> productOfferTokensList = new ArrayList<>();
								for (int i = 0; i < productListSize; ++i) {
									e_2.a_2 detailsParams = (e_2.a_2) productList.get(i);
									ProductDetails details = detailsParams.a;

									if (!details.g.isEmpty()) {
										productTokensList.add(details.g);
									}
									productOfferTokensList.add(detailsParams.b);

									if (i > 0) {
										productsOfferIdsList.add(((e_2.a_2) productList.get(i)).a.c);
										productsTypesList.add(((e_2.a_2) productList.get(i)).a.d);
									}
								}
								extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", productOfferTokensList);
								if (!productTokensList.isEmpty()) {
									extraParams.putStringArrayList("skuDetailsTokens", productTokensList);
								}
								if (!productsOfferIdsList.isEmpty()) {
									extraParams.putStringArrayList("additionalSkus", productsOfferIdsList);
									extraParams.putStringArrayList("additionalSkuTypes", productsTypesList);
								}
							}
							// Offer token lists need client.l, or the request fails with w.o.
							if (extraParams.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.l) {
								errorResponse = w.o;
							} else {
								if (firstSkuDetails != null) {
									throw null;
								}
								boolean skuPackageNameSet;
								if (!TextUtils.isEmpty(firstProductParams.a.b())) {
									extraParams.putString("skuPackageName", firstProductParams.a.b());
									skuPackageNameSet = true;
								} else {
									skuPackageNameSet = false;
								}
								if (!TextUtils.isEmpty(null)) {
									extraParams.putString("accountName", null);
								}
								// A PROXY_PACKAGE extra on the activity's intent is sent on with
								// its installed version name, or "package not found" when it is
								// not installed.
								Intent intent = activity.getIntent();
								if (intent == null) {
									e.c.b.b.h.j.i.f("BillingClient", "Activity's intent is null.");
								} else {
									String stringExtra = intent.getStringExtra("PROXY_PACKAGE");
									if (!TextUtils.isEmpty(stringExtra)) {
										extraParams.putString("proxyPackage", stringExtra);
										try {
											extraParams.putString("proxyPackageVersion", client.e_4.getPackageManager().getPackageInfo(stringExtra, 0).versionName);
										} catch (PackageManager.NameNotFoundException ex) {
											extraParams.putString("proxyPackageVersion", "package not found");
										}
									}
								}
								// Billing API version the buy intent is requested with
								int apiVersion = client.o && !productList.isEmpty() ? 17 : client.m && skuPackageNameSet ? 15 : client.k ? 9 : 6;
								// Here productList has one item and the client.o check above has
								// passed, so apiVersion comes out as 17.
								callable = new k(client, apiVersion, productId, skuType, flowParams, extraParams);
							}
						} else {
							callable = new l(client, productId, skuType);
						}

						if (errorResponse == null) {
							// The callable runs on the client.c executor while this thread waits
							// up to 5000 ms for the Bundle.
							final Future future = client.f(callable, 5000L, null, client.c);
							try {
								final Bundle bundle = (Bundle)future.get(5000L, TimeUnit.MILLISECONDS);
								int responseCode = e.c.b.b.h.j.i.a(bundle, "BillingClient");
								String debugMessage = e.c.b.b.h.j.i.d(bundle, "BillingClient");
								if (responseCode != 0) {
									e.c.b.b.h.j.i.f("BillingClient", "Unable to buy item, Error response code: " + responseCode);
									f_2 result = new f_2();
									result.a = responseCode;
									result.b = debugMessage;
									// client.c is called here directly, which is why
									// needCancelErrorResponse is cleared.
									client.c(result);
									errorResponse = result;
									needCancelErrorResponse = false;
								} else {
									// The pending BUY_INTENT is handed to ProxyBillingActivity,
									// and the purchase result comes back through d.
									Intent intent = new Intent(activity, ProxyBillingActivity.class);
									intent.putExtra("BUY_INTENT", (PendingIntent)bundle.getParcelable("BUY_INTENT"));
									activity.startActivity(intent);
									errorResponse = w.i;
									needCancelErrorResponse = false;
								}
							} catch (TimeoutException | CancellationException ex) {
								e.c.b.b.h.j.i.g("BillingClient", "Time out while launching billing flow. Try to reconnect", ex);
								errorResponse = w.k;
							} catch (Exception ex) {
								e.c.b.b.h.j.i.g("BillingClient", "Exception while launching billing flow. Try to reconnect", ex);
								errorResponse = w.j;
							}
						}
					}
				}
				if (needCancelErrorResponse) {
					client.c(errorResponse);
				}

				// Every earlier path leaves errorResponse set, and only code 0 counts as a started
				// flow.
				if (errorResponse.a == 0) {
					return true;
				} else {
					NativeFinishPurchase(nativeCallbackHandle, false, purchase_id, null, new String[0], errorResponse.b);
				}
			}

		} else {
			// Products missing from productDetailsById fail at once with the message "Unknown
			// product id".
			NativeFinishPurchase(nativeCallbackHandle, false, purchase_id, null, new String[0], "Unknown product id");
		}

		return false;
	}

	@SuppressLint("ApplySharedPref")
	@Keep
	public boolean queryConsumeProcess(String purchase_id) {
		if (ownedPurchasesPrefs.contains(purchase_id))
		{
			Purchase purchase = parsePurchase(ownedPurchasesPrefs.getString(purchase_id, null));
			String purchaseToken = purchase.c();
			if (purchaseToken == null) {
				throw new IllegalArgumentException("Purchase token must be set");
			}
			final g_2 consumeParams = new g_2();
			consumeParams.a = purchaseToken;
			final ConsumeHandler listener = new ConsumeHandler(this, purchase_id);
			final c_2 castedClient = (c_2) billingClient;
			f_2 result;
			if (!castedClient.a()) {
				result = w.j;
			} else if (castedClient.f(new e0(castedClient, consumeParams, listener), 30000L, new f0(listener, consumeParams), castedClient.b()) == null) {
				result = castedClient.d();
			} else {
				return true;
			}
			listener.a(result, consumeParams.a);
			return true;
		}

		return false;
	}

	@SuppressLint("ApplySharedPref")
	@Keep
	public boolean queryAcknowledgeProcess(String purchase_id, boolean isConsumable) {
		if (ownedPurchasesPrefs.contains(purchase_id))
		{
			Purchase purchase = parsePurchase(ownedPurchasesPrefs.getString(purchase_id, null));
			if (purchase.b() == 1 && !purchase.d())
			{
				String purchaseToken = purchase.c();
				if (purchaseToken == null) {
					throw new IllegalArgumentException("Purchase token must be set");
				}
				final a_2 acknowledgePurchaseParams = new a_2();
				acknowledgePurchaseParams.a = purchaseToken;
				final PurchaseHandler listener = new PurchaseHandler(this, isConsumable, purchase_id, purchase);
				final c_2 castedClient = (c_2) billingClient;
				f_2 result;
				if (!castedClient.a()) {
					result = w.j;
				} else if (TextUtils.isEmpty(acknowledgePurchaseParams.a)) {
					e.c.b.b.h.j.i.f("BillingClient", "Please provide a valid purchase token.");
					result = w.g;
				} else if (!castedClient.k) {
					result = w.b;
				} else if (castedClient.f(new h0(castedClient, acknowledgePurchaseParams, listener), 30000L,new i0(listener), castedClient.b()) == null) {
					result = castedClient.d();
				} else {
					return true;
				}
				listener.a(result);
				return true;
			}
		}

		return false;
	}

	@Keep
	public boolean purchaseIsPurchased(String purchase_id) {
		return ownedPurchasesPrefs.contains(purchase_id);
	}

	@Keep
	public boolean purchasesSupported() {
		// False after dispose, because billingClient is null then.
		return billingClient != null && billingClient.a();
	}

	@Keep
	public boolean connectedToInternet() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network, which counts as not
		// connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	@Keep
	public Purchase getReceiptData(String receiptData) {
		return parsePurchase(receiptData);
	}

	@Keep
	public void validatePurchaseReceiptOld(String signature) {
		currentPurchase = parsePurchase(signature);
	
		if (purchaseHistory.isEmpty() && currentPurchase != null) {
			// Only the first product id of the purchase is used to find its type.
			final ProductDetails productDetails = productDetailsById.get(currentPurchase.a().get(0));
			if (productDetails != null) {
				String productType = productDetails.d;
				if (productType == null) {
					throw new IllegalArgumentException("Product type must be set");
				}
				final ReceiptValidationHandler listener = new ReceiptValidationHandler(this);
				final c_2 client = (c_2) billingClient;
				f_2 result;
				if (!client.a()) {
					result = w.j;
				} else if (client.f(new q(client, productType, listener), 30000L, new g0(listener), client.b()) == null) {
					result = client.d();
				} else {
					return;
				}
				// A failure right away reaches the handler with a null list instead of a history.
				listener.a(result, null);
				return;
			}		
		} 
		NativeReceiptValidationFinish(nativeCallbackHandle, hasMatchingHistoryRecord());
	}

	/**
	 * A record matches when its token, read from "token" and falling back to "purchaseToken",
	 * equals the current purchase token and both purchaseTime values are equal. Same token with
	 * times 1000 and 1001 is not a match.
	 */
	public boolean hasMatchingHistoryRecord() {
		if (currentPurchase != null) {
			for (final PurchaseHistoryRecord historyRecord : purchaseHistory) {
				JSONObject recordJson = historyRecord.c;
				if (recordJson.optString("token", recordJson.optString("purchaseToken")).compareTo(currentPurchase.c()) == 0
						&& historyRecord.c.optLong("purchaseTime") == currentPurchase.c.optLong("purchaseTime"))
				{
					return true;
				}
			}
		}
		return false;
	}

	@Keep
	public boolean validatePurchaseReceipt(String data, String signature) {
		Purchase purchase = parsePurchase(data);
		return verifySignature(purchase, signature);
	}

	@Keep
	public String getPubKeyFromRes() {
		Resources resources = activity.getResources();
		int resourceId = resources.getIdentifier("google_inapps_key", "string", activity.getPackageName());

		if (resourceId != 0) {
			try {
				return resources.getString(resourceId);
			} catch (Resources.NotFoundException ignored) {}
		}
		return null;
	}

	@Keep
	public String getPurchaseReceipt(String purchase_id) {
		return ownedPurchasesPrefs.getString(purchase_id, "");
	}

	public final boolean verifySignature(Purchase purchase, String publicKey) {
		// The signature is purchase.b in Base64, checked with SHA1withRSA over purchase.a against
		// an X.509 RSA key. Bad Base64, a bad key, a null purchase or a mismatch all return false.
		try {
			byte[] sig = Base64.decode(purchase.b, Base64.DEFAULT);
			byte[] decodedKey = Base64.decode(publicKey, Base64.DEFAULT);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PublicKey key = keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
			Signature signatureObj = Signature.getInstance("SHA1withRSA");
			signatureObj.initVerify(key);
			signatureObj.update(purchase.a.getBytes());
			return signatureObj.verify(sig);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@SuppressLint("ApplySharedPref")
	public void d(final f_2 billingResult, final List<Purchase> purchases) {
		String[] purchaseParams = {};
		if (billingResult.a == 1)
		{
			if (purchases != null) {
				for (Purchase purchase : purchases) {
					for (String id : purchase.a())
					{
						NativeFinishPurchase(nativeCallbackHandle, false, id, null, purchaseParams, null);
					}
				}
			} else {
				NativeFinishPurchase(nativeCallbackHandle, false, "", null, purchaseParams, null);
			}
		}
		else if (billingResult.a == 0 && purchases != null)
		{
			// Clearing the cache makes the next validatePurchaseReceiptOld fetch history again.
			purchaseHistory.clear();
			for (Purchase purchase : purchases) {
				// Only purchase.b() equal to 1 is stored and reported as a success.
				boolean isSuccess = purchase.b() == 1;

				for (String id : purchase.a())
				{
					if (isSuccess) {
						final SharedPreferences.Editor editor = ownedPurchasesPrefs.edit();
						editor.putString(id, purchase.a + purchase.b);
						// commit writes synchronously, so the receipt is stored before native code
						// is notified.
						editor.commit();

						ProductDetails productDetails = productDetailsById.get(id);
						// Key/value pairs, for example TransactionId, orderId, ProductId, id,
						// LocalizedTitle, title, CurrencyCode, code, ProductPrice, price,
						// PaymentQuantity, "".
						ArrayList<String> productParams = new ArrayList<>();
						productParams.add("TransactionId");
						productParams.add(purchase.c.optString("orderId"));
						productParams.add("ProductId");
						productParams.add(id);
						productParams.add("LocalizedTitle");
						productParams.add(productDetails.e_4);
						// The price comes from the one-time offer when present, otherwise from the
						// first pricing phase of the first subscription offer.
						if (productDetails.a() != null) {
							productParams.add("CurrencyCode");
							productParams.add(productDetails.a().c);
							productParams.add("ProductPrice");
							productParams.add(productDetails.a().a);
						} else if (productDetails.h != null) {
							List<ProductDetails.b_2> pricingPhaseList = productDetails.h.get(0).b.a;
							ProductDetails.b_2 pricingPhase = pricingPhaseList.get(0);
							productParams.add("CurrencyCode");
							productParams.add(pricingPhase.c);
							productParams.add("ProductPrice");
							productParams.add(pricingPhase.a);
						}
						productParams.add("PaymentQuantity");
						productParams.add("");
						purchaseParams = productParams.toArray(new String[productParams.size()]);
					}
					// The purchase id sent to native code is the same JSON plus signature text
					// that getPurchaseReceipt returns later.
					NativeFinishPurchase(nativeCallbackHandle, isSuccess, id, purchase.a + purchase.b, purchaseParams, null);
				}
			}
		} 
		else
		{
			NativeFinishPurchase(nativeCallbackHandle, false, "", null, purchaseParams, billingResult.b);
		}
	}

}
