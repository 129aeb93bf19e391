/*
 * Immutable ad-size value that wraps a d_2 built from a width and height, with preset sizes as
 * static constants; equals, hashCode and toString all defer to the wrapped d_2, so two instances
 * match exactly when their d_2 values do.
 */
package e.c.a;

import e.c.b.b.a.d_2;

@Deprecated
public final class c_2 {
    public static final c_2 c = new c_2(320, 50);
    public static final c_2 b = new c_2(-1, -2);
    public static final c_2 e = new c_2(468, 60);
    public static final c_2 f = new c_2(728, 90);
    public static final c_2 d = new c_2(300, 250);
    public static final c_2 g = new c_2(160, 600);
    public final d_2 a;

    public c_2(int width, int height) {
        this(new d_2(width, height));
    }

    public c_2(d_2 size) {
        this.a = size;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof c_2)) {
            return false;
        }
        return this.a.equals(((c_2) obj).a);
    }

    public final int hashCode() {
        return this.a.hashCode();
    }

    public final String toString() {
        // The text comes from d_2's field c rather than being formatted here from width and
        // height.
        return this.a.c;
    }
}
