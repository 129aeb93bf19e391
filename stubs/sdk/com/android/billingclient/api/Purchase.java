// Stand-in for the Play Billing library's Purchase (no registry here serves it): a purchase as
// the store's JSON and its signature.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Purchase {
	public final String a;
	public final String b;
	public final JSONObject c;

	public Purchase(String json, String signature) throws JSONException {
		this.a = json;
		this.b = signature;
		this.c = new JSONObject(json);
	}

	// The product ids
	public ArrayList<String> a() {
		ArrayList<String> ids = new ArrayList<>();
		JSONArray productIds = c.optJSONArray("productIds");
		if (productIds != null) {
			for (int index = 0; index < productIds.length(); index++) {
				ids.add(productIds.optString(index));
			}
		} else if (c.has("productId")) {
			ids.add(c.optString("productId"));
		}
		return ids;
	}

	// 1 purchased, 2 pending (the store's purchaseState 4)
	public int b() {
		return c.optInt("purchaseState", 1) == 4 ? 2 : 1;
	}

	// The purchase token
	public String c() {
		return c.optString("token", c.optString("purchaseToken"));
	}

	// Whether the purchase is acknowledged
	public boolean d() {
		return c.optBoolean("acknowledged", true);
	}
}
