// Stand-in for Mobile Ads' reward item (no registry here serves Mobile Ads).
package e.c.b.b.h.a;

public interface l5 {
	// The reward's type
	String b();

	// The reward's amount
	int a();
}
