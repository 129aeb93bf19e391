// Stand-in for Play services' availability check (no registry here serves Play services):
// services are available when the package com.google.android.gms is installed.
package e.c.b.b.e;

import android.content.Context;
import android.content.pm.PackageManager;

public class c_2 {
	public static final c_2 d_4 = new c_2();

	// 0 when Google Play services is installed, else 1 (service missing)
	public int c(Context context) {
		try {
			// Unlike Play services, an outdated or disabled install still gives 0 here.
			context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
			return 0;
		} catch (PackageManager.NameNotFoundException e) {
			return 1;
		}
	}
}
