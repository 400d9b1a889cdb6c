/*
 * Adapts one Iterator to IterableSource; every iterator() call returns that same object, so it can
 * be walked only once.
 */
package util.iterable;

import java.util.Iterator;

public final class IteratorIterable implements IterableSource {
    public final Iterator iterator;

    public IteratorIterable(Iterator it) {
        this.iterator = it;
    }

    @Override
    public Iterator iterator() {
        return this.iterator;
    }
}
