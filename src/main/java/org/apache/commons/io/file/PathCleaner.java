/*
 * Applies PathUtils.cleanPath to its argument, which must be a Path; anything else fails with
 * ClassCastException.
 */
package org.apache.commons.io.file;

import java.nio.file.Path;
import java.util.function.UnaryOperator;

public final class PathCleaner implements UnaryOperator {
    @Override
    public final Object apply(final Object t) {
        return PathUtils.cleanPath((Path) t);
    }
}
