// Stand-in for the Play Billing library's fixed results (no registry here serves it).
package e.a.a.a;

public final class w {
	public static final f_2 b = a(-2, "Client does not support get purchase history.");
	public static final f_2 c = a(3, "Billing service unavailable on device.");
	public static final f_2 d = a(5, "Client is already in the process of connecting to billing service.");
	public static final f_2 e = a(5, "Product type must be provided.");
	public static final f_2 f = a(-2, "Client does not support extra params.");
	public static final f_2 g = a(5, "Invalid purchase token.");
	public static final f_2 h = a(6, "An internal error occurred.");
	public static final f_2 i = a(0, "");
	public static final f_2 j = a(-1, "Service connection is disconnected.");
	public static final f_2 k = a(-3, "Timeout communicating with service.");
	public static final f_2 l = a(-2, "Client does not support subscriptions.");
	public static final f_2 n = a(-2, "Client does not support multi-item purchases.");
	public static final f_2 o = a(-2, "Client does not support offer_id_token.");
	public static final f_2 p = a(-2, "Client does not support ProductDetails.");

	private static f_2 a(int code, String message) {
		f_2 result = new f_2();
		result.a = code;
		result.b = message;
		return result;
	}
}
