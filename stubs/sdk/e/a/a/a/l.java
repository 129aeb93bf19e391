// Stand-in for the Play Billing library's buy intent task (no registry here serves it): the store's answer, with
// RESPONSE_CODE, DEBUG_MESSAGE and BUY_INTENT.
package e.a.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class l implements Callable<Bundle> {
	final c_2 a;
	final String b;
	final String c;

	public l(c_2 client, String productId, String type) {
		this.a = client;
		this.b = productId;
		this.c = type;
	}

	@Override
	public Bundle call() throws Exception {
		return a.f.getBuyIntent(3, a.e_4.getPackageName(), b, c, null, null);
	}
}
