// Stand-in for the Play Billing library's product details task (no registry here serves it).
package e.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.ProductDetails;

import e.c.b.b.h.j.i;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;

public final class c0 implements Callable<Void> {
	final c_2 a;
	final j b;
	final n c;

	public c0(c_2 client, j params, n listener) {
		this.a = client;
		this.b = params;
		this.c = listener;
	}

	@Override
	public Void call() {
		ArrayList<String> ids = new ArrayList<>();
		String type = null;
		for (Object product : b.a) {
			ids.add(((j.b_2) product).a);
			type = ((j.b_2) product).b;
		}
		Bundle skus = new Bundle();
		skus.putStringArrayList("ITEM_ID_LIST", ids);
		final List<ProductDetails> list = new ArrayList<>();
		f_2 result;
		try {
			// All ids go into one call, whereas the library sends them to the service in batches
			// of 20.
			Bundle answer = a.f.getSkuDetails(17, a.e_4.getPackageName(), type, skus, a.g());
			result = i.c(answer, "BillingClient");
			if (result.a == 0) {
				for (String json : answer.getStringArrayList("DETAILS_LIST")) {
					list.add(new ProductDetails(json));
				}
			}
		} catch (JSONException ex) {
			i.g("BillingClient", "Got a JSON exception trying to decode ProductDetails.", ex);
			result = w.h;
			list.clear();
		} catch (Exception ex) {
			i.g("BillingClient", "queryProductDetailsAsync got a remote exception (try to reconnect).", ex);
			result = w.j;
		}
		final f_2 queried = result;
		a.e(() -> c.a(queried, list));
		return null;
	}
}
