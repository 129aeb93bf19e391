// Stand-in for the Play Billing library's immutable collection type (no registry here serves it).
package e.c.b.b.h.j;

import java.util.AbstractList;

public abstract class h<E> extends AbstractList<E> {
}
