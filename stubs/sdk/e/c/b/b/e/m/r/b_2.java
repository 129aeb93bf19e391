// Stand-in for Mobile Ads' log (no registry here serves Mobile Ads).
package e.c.b.b.e.m.r;

import android.util.Log;

public final class b_2 {
	public static void z1(String message) {
		Log.i("Ads", message);
	}

	public static void F1(String message, Throwable throwable) {
		Log.w("Ads", message, throwable);
	}
}
