// Stand-in for Play services' object wrapper (no registry here serves Play services).
package e.c.b.b.f;

public final class d_2<T> {
	public final T a;

	public d_2(T object) {
		this.a = object;
	}
}
