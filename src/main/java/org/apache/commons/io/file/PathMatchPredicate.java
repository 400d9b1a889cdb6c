/*
 * Tests an object against a value stored at construction, with the opcode choosing how: opcode 0
 * checks a Path against the value as a PathFilter, and any other opcode checks a
 * FileSystemProvider against the value as a String.
 */
package org.apache.commons.io.file;

import java.nio.file.Path;
import java.nio.file.spi.FileSystemProvider;
import java.util.function.Predicate;

import org.apache.commons.io.file.spi.FileSystemProviders;

public final class PathMatchPredicate implements Predicate<Object> {

    @Override
    public final boolean test(final Object t) {
        switch (opcode) {
            case 0: return PathUtils.matchesFilter((PathFilter) value, (Path) t);
            default: return FileSystemProviders.providerMatches((String) value, (FileSystemProvider) t);
        }
    }

    public final Object value;
    public final int opcode;

    public PathMatchPredicate(final Object data, final int opcode) {
        this.opcode = opcode;
        this.value = data;
    }
}
