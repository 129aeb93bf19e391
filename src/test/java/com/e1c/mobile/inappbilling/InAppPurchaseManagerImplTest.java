/*
 * Robolectric tests for InAppPurchaseManagerImpl, run against StoreBillingService installed into
 * the test application, with every outcome observed as calls recorded by NativeEngine. Store
 * results come back asynchronously, so await polls the recorded calls while idling the main
 * looper. connect creates the manager under handle 7 once two products exist. sync and buy each
 * start one operation and return the arguments of the native callback it triggers. Every test
 * except the one for a missing store calls connect first.
 */
package com.e1c.mobile.inappbilling;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProxyBillingActivity;
import com.e1c.mobile.App;

import e.a.a.a.a0;
import e.a.a.a.c_2;

import host.NativeEngine;
import host.StoreBillingService;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseManagerImplTest {
	static final String[] COINS = { "coins" };

	Application app;
	App activity;
	StoreBillingService store;
	InAppPurchaseManagerImpl manager;

	@Before
	public void setUp() {
		NativeEngine.reset();
		App.sActivity = null;
		app = RuntimeEnvironment.getApplication();
		// getInstance needs an activity, so every test starts a resumed App.
		activity = Robolectric.buildActivity(App.class).setup().get();
	}

	// Waits for the method's call number count, running the main looper in between
	static Object[] await(String method, int count) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10_000;
		while (NativeEngine.calls(method).size() < count) {
			if (System.currentTimeMillis() > deadline) {
				fail("no call " + count + " of " + method);
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		return NativeEngine.calls(method).get(count - 1);
	}

	void connect() throws Exception {
		store = StoreBillingService.install(app);
		// Prices are in micros: 990_000 later shows up as 0.99 USD in the purchase details.
		store.addProduct("coins", "inapp", "Coins", "100 coins", 990_000, "USD");
		store.addProduct("gold", "subs", "Gold", "Gold plan", 4_990_000, "EUR");
		manager = InAppPurchaseManagerImpl.getInstance(7L, activity);
		// getInstance returns before setup finishes, so connect waits for the first setup
		// callback.
		await("NativeOnBillingSetupFinished", 1);
	}

	Object[] sync(String[] ids, boolean subscriptions, boolean restore, boolean verify) throws Exception {
		// The expected call number is taken before starting, so a callback from an earlier sync is
		// not mistaken for this one.
		int count = NativeEngine.calls("NativeOnSyncPurchasesFinished").size() + 1;
		assertTrue(manager.syncPurchases(ids, subscriptions, restore, verify));
		return await("NativeOnSyncPurchasesFinished", count);
	}

	Object[] buy(String id) throws Exception {
		int count = NativeEngine.calls("NativeFinishPurchase").size() + 1;
		assertTrue(manager.queryPurchaseProcess(id));
		// The purchase opens ProxyBillingActivity; the test builds it from the next started intent
		// and lets the store answer its screen.
		ProxyBillingActivity proxy = Robolectric.buildActivity(ProxyBillingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		store.answerPurchaseScreen(proxy);
		return await("NativeFinishPurchase", count);
	}

	@Test
	public void connectsToTheStore() throws Exception {
		connect();
		assertArrayEquals(new Object[] { 7L }, NativeEngine.calls("NativeOnBillingSetupFinished").get(0));
		assertTrue(manager.purchasesSupported());
	}

	@Test
	public void withoutPlayServicesOrStore() {
		// Without com.google.android.gms installed there is no manager. With it but no store,
		// setup still reports once and purchases are unsupported.
		assertNull(InAppPurchaseManagerImpl.getInstance(7L, activity));
		StoreBillingService.installPackage(app, "com.google.android.gms");
		manager = InAppPurchaseManagerImpl.getInstance(7L, activity);
		assertEquals(1, NativeEngine.calls("NativeOnBillingSetupFinished").size());
		assertFalse(manager.purchasesSupported());
		// billing unavailable: no owned-purchases preferences
		assertNull(manager.ownedPurchasesPrefs);
	}

	@Test
	public void syncStoresProductsAndOwnedPurchases() throws Exception {
		connect();
		store.own("coins");
		// Index 1 of the sync callback is null for a plain sync; a restore with verify lists the
		// owned ids.
		assertNull(sync(COINS, false, false, false)[1]);
		assertEquals("Coins", manager.productDetailsById.get("coins").e_4);
		assertTrue(manager.purchaseIsPurchased("coins"));

		assertArrayEquals(COINS, (String[]) sync(COINS, false, true, true)[1]);
		// restoring without verify leaves the unacknowledged purchase out
		assertNull(sync(COINS, false, true, false)[1]);
		// That restore also leaves coins no longer counted as purchased.
		assertFalse(manager.purchaseIsPurchased("coins"));

		// An empty id array is rejected at once instead of being reported through a callback.
		assertThrows(IllegalArgumentException.class, () -> manager.syncPurchases(new String[0], false, false, false));
	}

	@Test
	public void syncFailsWhenTheStoreFails() throws Exception {
		connect();
		// With the store failing, sync reports null and stores no product details.
		store.failWith = 6;
		assertNull(sync(COINS, false, false, false)[1]);
		assertTrue(manager.productDetailsById.isEmpty());
	}

	@Test
	public void purchasesListAndProductGetters() throws Exception {
		connect();
		store.own("coins");
		sync(COINS, false, false, false);
		sync(new String[] { "gold" }, true, false, false);

		// Unknown ids are skipped: three ids give two details, in the order asked.
		manager.getPurchasesList(false, new String[] { "coins", "gold", "unknown" });
		ProductDetails[] all = (ProductDetails[]) NativeEngine.calls("NativeQueryPurchases").get(0)[1];
		assertEquals(2, all.length);
		assertEquals("coins", InAppPurchaseManagerImpl.getProductId(all[0]));
		assertEquals("100 coins", InAppPurchaseManagerImpl.getDescription(all[0]));
		assertEquals(990_000L, InAppPurchaseManagerImpl.getPriceAmountMicros(all[0]));
		assertEquals("USD", InAppPurchaseManagerImpl.getPriceCurrencyCode(all[0]));
		assertEquals("Gold", InAppPurchaseManagerImpl.getTitle(all[1]));
		assertEquals(4_990_000L, InAppPurchaseManagerImpl.getPriceAmountMicros(all[1]));
		assertEquals("EUR", InAppPurchaseManagerImpl.getPriceCurrencyCode(all[1]));

		// With true, only unowned products are listed; coins is owned, so one remains.
		manager.getPurchasesList(true, new String[] { "coins", "gold" });
		ProductDetails[] notOwned = (ProductDetails[]) NativeEngine.calls("NativeQueryPurchases").get(1)[1];
		assertEquals(1, notOwned.length);
		assertEquals("gold", notOwned[0].c);
	}

	@Test
	public void paidPurchase() throws Exception {
		connect();
		sync(COINS, false, false, false);
		store.payNextPurchase();
		Object[] finish = buy("coins");
		String receipt = manager.getPurchaseReceipt("coins");
		assertTrue(receipt.startsWith("{\"orderId\":\"GPA."));
		String orderId = InAppPurchaseManagerImpl.getOrderId(manager.getReceiptData(receipt));
		// The callback holds the handle, success, id, receipt, name/value pairs of purchase
		// details and a null error; the price in micros appears formatted as 0.99 USD.
		assertArrayEquals(new Object[] { 7L, true, "coins", receipt,
				new String[] { "TransactionId", orderId, "ProductId", "coins", "LocalizedTitle", "Coins", "CurrencyCode", "USD", "ProductPrice", "0.99 USD", "PaymentQuantity", "" }, null }, finish);
		assertTrue(manager.validatePurchaseReceipt(receipt, store.publicKey));
		// Changing the quantity in the signed receipt makes the check with the store's public key
		// fail.
		assertFalse(manager.validatePurchaseReceipt(receipt.replace("\"quantity\":1", "\"quantity\":2"), store.publicKey));
	}

	@Test
	public void cancelledUnknownAndOwnedPurchases() throws Exception {
		connect();
		sync(COINS, false, false, false);
		// Left unpaid, the purchase screen reports failure with an empty id, no receipt and no
		// error.
		assertArrayEquals(new Object[] { 7L, false, "", null, new String[0], null }, buy("coins"));
		assertFalse(manager.purchaseIsPurchased("coins"));

		// An id that sync never returned fails at once, with the callback sent before the method
		// returns false.
		assertFalse(manager.queryPurchaseProcess("unknown"));
		assertArrayEquals(new Object[] { 7L, false, "unknown", null, new String[0], "Unknown product id" }, NativeEngine.calls("NativeFinishPurchase").get(1));

		store.own("coins");
		// Buying an owned product fails and reports the store's answer in the message.
		assertFalse(manager.queryPurchaseProcess("coins"));
		List<Object[]> calls = NativeEngine.calls("NativeFinishPurchase");
		assertArrayEquals(new Object[] { 7L, false, "coins", null, new String[0], "Store answered 7" }, calls.get(calls.size() - 1));
	}

	@Test
	public void consume() throws Exception {
		connect();
		store.own("coins");
		sync(COINS, false, false, false);
		// After the consume the product is not purchased, its receipt is empty, and a second
		// consume is refused.
		assertTrue(manager.queryConsumeProcess("coins"));
		assertArrayEquals(new Object[] { 7L, true }, await("NativeFinishConsume", 1));
		assertFalse(manager.purchaseIsPurchased("coins"));
		assertEquals("", manager.getPurchaseReceipt("coins"));
		assertFalse(manager.queryConsumeProcess("coins"));
	}

	@Test
	public void consumeTimeoutAndItemNotOwned() throws Exception {
		connect();
		store.own("coins");
		sync(COINS, false, false, false);
		// With hold set the store does not answer. Once store.waiting is acquired, 30 seconds of
		// idle time on the main looper make the consume report false.
		store.hold = new CountDownLatch(1);
		manager.queryConsumeProcess("coins");
		assertTrue(store.waiting.tryAcquire(10, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertArrayEquals(new Object[] { 7L, false }, await("NativeFinishConsume", 1));
		// Releasing the store lets its late answer through; the test expects no second callback
		// and the product still counted as purchased.
		store.hold.countDown();
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, NativeEngine.calls("NativeFinishConsume").size());
		assertTrue(manager.purchaseIsPurchased("coins"));

		// the slow store did consume it: a retry gets ITEM_NOT_OWNED
		store.hold = null;
		assertTrue(manager.queryConsumeProcess("coins"));
		assertArrayEquals(new Object[] { 7L, false }, await("NativeFinishConsume", 2));
		assertTrue(manager.purchaseIsPurchased("coins"));
	}

	@Test
	public void acknowledge() throws Exception {
		connect();
		store.addProduct("gems", "inapp", "Gems", "50 gems", 490_000, "USD");
		String coins = store.own("coins");
		store.own("gems");
		sync(new String[] { "coins", "gems" }, false, false, false);
		String gems = manager.getPurchaseReceipt("gems");
		store.failWith = 6;
		// With the store failing, the acknowledge reports false and the stored receipt stays
		// unacknowledged.
		assertTrue(manager.queryAcknowledgeProcess("coins", true));
		assertArrayEquals(new Object[] { 7L, false }, await("NativeFinishAcknowledge", 1));
		assertFalse(manager.getPurchaseReceipt("coins").contains("\"acknowledged\":true"));

		store.failWith = null;
		assertTrue(manager.queryAcknowledgeProcess("coins", true));
		assertArrayEquals(new Object[] { 7L, true }, await("NativeFinishAcknowledge", 2));
		// purchases queried again: the receipt is stored anew, acknowledged
		String acknowledged = manager.getPurchaseReceipt("coins");
		assertTrue(acknowledged.contains("\"acknowledged\":true"));
		// each product keeps its own receipt
		assertEquals(manager.getReceiptData(coins).a(), manager.getReceiptData(acknowledged).a());
		assertEquals(manager.getReceiptData(coins).c(), manager.getReceiptData(acknowledged).c());
		// Acknowledging coins leaves the gems receipt unchanged.
		assertEquals(gems, manager.getPurchaseReceipt("gems"));
		// A second request for coins, now with false, returns false.
		assertFalse(manager.queryAcknowledgeProcess("coins", false));
	}

	@Test
	public void validateReceiptAgainstHistory() throws Exception {
		connect();
		String receipt = store.own("coins");
		sync(COINS, false, false, false);
		manager.validatePurchaseReceiptOld(receipt);
		assertArrayEquals(new Object[] { 7L, true }, await("NativeReceiptValidationFinish", 1));
		// Putting a 1 before the purchaseTime value makes the receipt disagree with the store's
		// history, so validation reports false.
		manager.validatePurchaseReceiptOld(receipt.replace("\"purchaseTime\":", "\"purchaseTime\":1"));
		assertArrayEquals(new Object[] { 7L, false }, await("NativeReceiptValidationFinish", 2));
		assertTrue(manager.connectedToInternet());
	}

	@Test
	public void dispose() throws Exception {
		connect();
		c_2 client = (c_2) manager.billingClient;
		manager.dispose();
		// dispose also clears billingClient, unbinds one service connection and leaves no a0
		// receiver registered.
		assertEquals(3, client.a);
		assertNull(manager.billingClient);
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
		assertTrue(shadowOf(app).getRegisteredReceivers().stream().noneMatch(wrapper -> wrapper.broadcastReceiver instanceof a0));
	}
}
