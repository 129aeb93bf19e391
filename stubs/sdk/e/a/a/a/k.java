// Stand-in for the Play Billing library's buy intent task with extra params (no registry here serves it): the store's
// answer, with RESPONSE_CODE, DEBUG_MESSAGE and BUY_INTENT.
package e.a.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class k implements Callable<Bundle> {
	final c_2 a;
	final int b;
	final String c;
	final String d;
	final e_2 e;
	final Bundle f;

	public k(c_2 client, int apiVersion, String productId, String type, e_2 params, Bundle extraParams) {
		this.a = client;
		this.b = apiVersion;
		this.c = productId;
		this.d = type;
		this.e = params;
		this.f = extraParams;
	}

	@Override
	public Bundle call() throws Exception {
		return a.f.getBuyIntent(b, a.e_4.getPackageName(), c, d, null, f);
	}
}
