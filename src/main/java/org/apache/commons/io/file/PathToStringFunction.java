/*
 * Turns a path into a string in one of three ways chosen by the opcode: opcode 0 calls toString
 * directly and throws NullPointerException on null, while the default case, Objects.toString,
 * gives "null".
 */
package org.apache.commons.io.file;

import java.nio.file.Path;
import java.util.Objects;
import java.util.function.Function;

public final class PathToStringFunction implements Function<Path, Object> {

    @Override
    public final Object apply(final Path t) {
        switch (opcode) {
            case 0: return t.toString();
            case 1: return PathUtils.pathToString(t);
            default: return Objects.toString(t);
        }
    }

    public final int opcode;

    public PathToStringFunction(final int opcode) {
        this.opcode = opcode;
    }
}
