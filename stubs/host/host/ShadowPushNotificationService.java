// Stand-in for the native engine's side of PushNotificationService (a Robolectric shadow of its
// native methods): each call goes to NativeEngine.
package host;

import com.e1c.mobile.PushNotificationService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PushNotificationService.class)
public class ShadowPushNotificationService {
	@Implementation
	protected static boolean NativeCheckNotification(String uid, String base) {
		NativeEngine.record("NativeCheckNotification", uid, base);
		synchronized (NativeEngine.class) {
			return NativeEngine.uids.contains(uid);
		}
	}

	@Implementation
	protected static void NativeFake() {
	}

	@Implementation
	protected static void NativeProcessNotification(String base, String text, String title, String data, boolean local, boolean show) {
		NativeEngine.record("NativeProcessNotification", base, text, title, data, local, show);
	}

	@Implementation
	protected static void NativeStoreNotification(String base, String text, String title, String data, boolean local) {
		NativeEngine.record("NativeStoreNotification", base, text, title, data, local);
	}
}
