// Stand-in for Firebase's FirebaseApp (no registry here serves Firebase): the default app of
// the running application.
package com.google.firebase;

import android.app.ActivityThread;
import android.content.Context;

public class FirebaseApp {
	public final Context a;

	FirebaseApp(Context context) {
		this.a = context;
	}

	/**
	 * A new app each call; Firebase returns the one default app.
	 */
	public static FirebaseApp getInstance() {
		Context context = ActivityThread.currentApplication();
		if (context == null) {
			throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
		}
		return new FirebaseApp(context);
	}
}
