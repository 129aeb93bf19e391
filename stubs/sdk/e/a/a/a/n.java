// Stand-in for the Play Billing library's ProductDetailsResponseListener (no registry here serves it).
package e.a.a.a;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

public interface n {
	void a(f_2 result, List<ProductDetails> productDetails);
}
