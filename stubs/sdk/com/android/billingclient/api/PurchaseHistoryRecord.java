// Stand-in for the Play Billing library's PurchaseHistoryRecord (no registry here serves it).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes no signature, unlike the library's PurchaseHistoryRecord(json, signature).
 */
public class PurchaseHistoryRecord {
	public final JSONObject c;

	public PurchaseHistoryRecord(String json) throws JSONException {
		this.c = new JSONObject(json);
	}
}
