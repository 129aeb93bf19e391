// Stand-in for Firebase's token store (no registry here serves Firebase): its entry type.
package e.c.c.l;

public class z {
	public static class a_2 {
		public final String a;

		public a_2(String token) {
			this.a = token;
		}
	}
}
