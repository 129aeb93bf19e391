// Stand-in for Mobile Ads' AdSize (no registry here serves Mobile Ads): a width and a height.
package e.c.b.b.a;

public final class d_2 {
	public final int a;
	public final int b;
	public final String c;

	public d_2(int width, int height) {
		this.a = width;
		this.b = height;
		this.c = width + "x" + height;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof d_2)) {
			return false;
		}
		d_2 other = (d_2) obj;
		return a == other.a && b == other.b;
	}

	@Override
	public int hashCode() {
		return 31 * a + b;
	}
}
