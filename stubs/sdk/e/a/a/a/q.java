// Stand-in for the Play Billing library's purchase history task (no registry here serves it).
package e.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.PurchaseHistoryRecord;

import e.c.b.b.h.j.i;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class q implements Callable<Void> {
	final c_2 a;
	final String b;
	final t c;

	public q(c_2 client, String type, t listener) {
		this.a = client;
		this.b = type;
		this.c = listener;
	}

	@Override
	public Void call() {
		f_2 result;
		List<PurchaseHistoryRecord> records = null;
		try {
			// Fetches one page only; the Play Billing library loops on INAPP_CONTINUATION_TOKEN to
			// gather the whole history.
			Bundle answer = a.f.getPurchaseHistory(6, a.e_4.getPackageName(), b, null, a.g());
			result = i.c(answer, "BillingClient");
			ArrayList<String> data = answer.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			if (result.a == 0 && data != null) {
				records = new ArrayList<>();
				for (String json : data) {
					records.add(new PurchaseHistoryRecord(json));
				}
			}
		} catch (Exception ex) {
			i.g("BillingClient", "Got exception trying to get purchase history; try to reconnect", ex);
			result = w.j;
			records = null;
		}
		final f_2 queried = result;
		final List<PurchaseHistoryRecord> history = records;
		a.e(() -> c.a(queried, history));
		return null;
	}
}
