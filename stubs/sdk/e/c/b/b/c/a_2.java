// Stand-in for Play services' thread checks (no registry here serves Play services).
package e.c.b.b.c;

import android.os.Looper;

public final class a_2 {
	// Throws IllegalStateException with the message when called off the main thread
	public static void d(String message) {
		if (Looper.getMainLooper() != Looper.myLooper()) {
			throw new IllegalStateException(message);
		}
	}
}
