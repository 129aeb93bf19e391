// Stand-in for the Play Billing library's empty purchase list (no registry here serves it).
package e.c.b.b.h.j;

public final class b_2 {
	public static final s f = s.c;
}
