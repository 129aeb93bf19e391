// Stand-in for the Play Billing library's ConsumeParams (no registry here serves it).
package e.a.a.a;

public final class g_2 {
	public String a;
}
