// Stand-in for Mobile Ads' rewarded-video ad listener (no registry here serves Mobile Ads).
package e.c.b.b.a.p;

import e.c.b.b.h.a.l5;

public interface a_2 {
	void D();

	void f0(int errorCode);

	void G();

	void x0();

	void H();

	void y0(l5 reward);

	void A();

	void y();
}
