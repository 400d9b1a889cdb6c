/*
 * Copies what an IterableSource yields into a list, using a shared empty list when there are no
 * elements and WindowCompat.listOf when there is exactly one.
 */
package util.iterable;

import collections.EmptyList;
import compat.WindowCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class Iterables extends CollectionBase {
    public static List toList(IterableSource iterableSource) {
        Iterator it = iterableSource.iterator();
        if (!it.hasNext()) {
            return EmptyList.INSTANCE;
        }
        Object next = it.next();
        if (!it.hasNext()) {
            return WindowCompat.listOf(next);
        }
        // Two or more elements, for example three, go into a new ArrayList in iteration order.
        ArrayList arrayList = new ArrayList();
        arrayList.add(next);
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
        return arrayList;
    }
}
