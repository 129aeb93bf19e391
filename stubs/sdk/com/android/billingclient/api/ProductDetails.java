// Stand-in for the Play Billing library's ProductDetails (no registry here serves it): a product
// as the store's JSON describes it.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ProductDetails {
	public final JSONObject a;
	public final String c;
	public final String d;
	public final String e_4;
	public final String f;
	public final String g;
	public final List<d_2> h;
	private final a_2 oneTimeOffer;

	public ProductDetails(String json) throws JSONException {
		a = new JSONObject(json);
		// A missing productId gives "" here; the library's ProductDetails throws
		// IllegalArgumentException for an empty product id or type.
		c = a.optString("productId");
		d = a.optString("type");
		e_4 = a.optString("title");
		f = a.optString("description");
		g = a.optString("skuDetailsToken");
		JSONObject offer = a.optJSONObject("oneTimePurchaseOfferDetails");
		oneTimeOffer = offer == null ? null : new a_2(offer);
		JSONArray offers = a.optJSONArray("subscriptionOfferDetails");
		if (offers == null) {
			h = null;
		} else {
			h = new ArrayList<>();
			for (int index = 0; index < offers.length(); index++) {
				h.add(new d_2(offers.getJSONObject(index)));
			}
		}
	}

	// The one-time offer, or null
	public a_2 a() {
		return oneTimeOffer;
	}

	// The package name, "" when none
	public String b() {
		return a.optString("packageName");
	}

	// A one-time offer: a pricing phase with its offer token
	public static final class a_2 extends b_2 {
		public final String d;

		a_2(JSONObject json) {
			super(json);
			d = json.optString("offerIdToken");
		}
	}

	// A pricing phase
	public static class b_2 {
		public final String a;
		public final long b;
		public final String c;

		b_2(JSONObject json) {
			a = json.optString("formattedPrice");
			b = json.optLong("priceAmountMicros");
			c = json.optString("priceCurrencyCode");
		}
	}

	// The pricing phases of an offer
	public static final class c_2 {
		public final List<b_2> a = new ArrayList<>();

		c_2(JSONArray phases) throws JSONException {
			for (int index = 0; index < phases.length(); index++) {
				a.add(new b_2(phases.getJSONObject(index)));
			}
		}
	}

	// A subscription offer
	public static final class d_2 {
		public final String a;
		public final c_2 b;

		d_2(JSONObject json) throws JSONException {
			a = json.getString("offerIdToken");
			b = new c_2(json.getJSONArray("pricingPhases"));
		}
	}
}
