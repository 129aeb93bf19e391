// Stand-in for Firebase's FirebaseInstanceId (no registry here serves Firebase): keeps the push
// token in the app's preferences; fetching one from the push service makes a new random token.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import e.c.c.l.z;

import java.util.UUID;

public class FirebaseInstanceId {
	public final FirebaseApp b;
	final SharedPreferences a;

	FirebaseInstanceId(FirebaseApp app) {
		this.b = app;
		this.a = app.a.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
	}

	public static FirebaseInstanceId getInstance(FirebaseApp app) {
		c(app);
		// A new instance each call; Firebase keeps one per app.
		return new FirebaseInstanceId(app);
	}

	// Checks the app
	public static void c(FirebaseApp app) {
		if (app == null || app.a == null) {
			throw new IllegalArgumentException("FirebaseApp must be initialized.");
		}
	}

	// The stored token entry, or null
	public z.a_2 h() {
		String token = a.getString("token", null);
		return token == null ? null : new z.a_2(token);
	}

	// Whether the entry must be (re)fetched
	public boolean r(z.a_2 entry) {
		return entry == null || entry.a.isEmpty();
	}

	// Fetches a token from the push service and stores it
	public void o() {
		a.edit().putString("token", UUID.randomUUID().toString().replace("-", "")).commit();
	}
}
