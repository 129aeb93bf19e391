// Stand-in for the Play Billing library's immutable list (no registry here serves it).
package e.c.b.b.h.j;

import java.util.AbstractList;
import java.util.Collection;

public final class s<E> extends AbstractList<E> {
	public static final s c = new s<>(new Object[0]);

	private final Object[] items;

	private s(Object[] items) {
		this.items = items;
	}

	// An immutable copy
	public static <E> s<E> w(Collection<? extends E> list) {
		return new s<>(list.toArray());
	}

	@SuppressWarnings("unchecked")
	@Override
	public E get(int index) {
		return (E) items[index];
	}

	@Override
	public int size() {
		return items.length;
	}
}
