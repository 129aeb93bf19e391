// Stand-in for the Play Billing library's log and bundle helpers (no registry here serves it).
package e.c.b.b.h.j;

import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import e.a.a.a.f_2;

import java.util.ArrayList;
import java.util.List;

public final class i {
	// Threads of the billing client's executor
	public static int a = Runtime.getRuntime().availableProcessors();

	public static void e(String tag, String message) {
		Log.v(tag, message);
	}

	public static void f(String tag, String message) {
		Log.w(tag, message);
	}

	public static void g(String tag, String message, Throwable throwable) {
		Log.w(tag, message, throwable);
	}

	// The answer's response code: OK when it has none, ERROR when it is not an int
	public static int a(Bundle bundle, String tag) {
		if (bundle == null) {
			f(tag, "Unexpected null bundle received!");
			return 6;
		}
		Object code = bundle.get("RESPONSE_CODE");
		if (code == null) {
			e(tag, "getResponseCodeFromBundle() got null response code, assuming OK");
			return 0;
		}
		if (code instanceof Integer) {
			return (Integer) code;
		}
		f(tag, "Unexpected type for bundle response code: " + code.getClass().getName());
		return 6;
	}

	// The answer's debug message, "" when it has none
	public static String d(Bundle bundle, String tag) {
		if (bundle == null) {
			return "";
		}
		Object message = bundle.get("DEBUG_MESSAGE");
		if (message instanceof String) {
			return (String) message;
		}
		return "";
	}

	// The answer's result: its response code and debug message
	public static f_2 c(Bundle bundle, String tag) {
		f_2 result = new f_2();
		result.a = a(bundle, tag);
		result.b = d(bundle, tag);
		return result;
	}

	// The answer's purchases (data and signature lists, or a single one), null when it has none
	public static List<Purchase> h(Bundle bundle, String tag) {
		if (bundle == null) {
			return null;
		}
		ArrayList<String> data = bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
		ArrayList<String> signatures = bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
		if (data == null) {
			String single = bundle.getString("INAPP_PURCHASE_DATA");
			if (single == null) {
				return null;
			}
			data = new ArrayList<>();
			data.add(single);
			signatures = new ArrayList<>();
			signatures.add(bundle.getString("INAPP_DATA_SIGNATURE"));
		}
		List<Purchase> purchases = new ArrayList<>();
		for (int index = 0; index < data.size(); index++) {
			try {
				purchases.add(new Purchase(data.get(index), signatures == null || index >= signatures.size() ? "" : signatures.get(index)));
			} catch (Exception ex) {
				g(tag, "Got an exception trying to decode the purchase!", ex);
			}
		}
		return purchases;
	}
}
