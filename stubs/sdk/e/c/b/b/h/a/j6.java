// Stand-in for Mobile Ads' rewarded-video listener wrapper (no registry here serves Mobile Ads):
// holds the remote listener.
package e.c.b.b.h.a;

public final class j6 {
	public final k6 a;

	public j6(k6 remote) {
		this.a = remote;
	}
}
