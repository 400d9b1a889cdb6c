/*
 * An empty abstract layer between SupportBase and Iterables.
 */
package util.iterable;

import support.SupportBase;

public abstract class CollectionBase extends SupportBase {
}
