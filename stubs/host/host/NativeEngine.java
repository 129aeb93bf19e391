// Stand-in for the native engine (a host program that is not rebuilt here): records each call
// of the native methods, with its arguments, in order. NativeCheckNotification answers true only
// for uids handed to the engine.
package host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class NativeEngine {
	private static final List<Object[]> calls = new ArrayList<>();
	public static final Set<String> uids = new HashSet<>();

	public static synchronized void reset() {
		calls.clear();
		uids.clear();
	}

	static synchronized void record(Object... call) {
		calls.add(call);
	}

	// The arguments of each call of the method, in order
	public static synchronized List<Object[]> calls(String method) {
		List<Object[]> found = new ArrayList<>();
		for (Object[] call : calls) {
			if (call[0].equals(method)) {
				found.add(Arrays.copyOfRange(call, 1, call.length));
			}
		}
		return found;
	}
}
