/*
 * Wraps two Files calls as functions: the three-argument apply copies one path to another and
 * returns the target, while the one-argument apply returns the FileStore that holds a path.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOTriFunction;

/**
 * Gets the file store of a path, or copies one path to another.
 */
public final class FileStoreCopier implements IOFunction<Path, FileStore>, IOTriFunction<Object, Object, Object, Object> {

    @Override
    public Object apply(final Object t, final Object u, final Object v) throws IOException {
        return Files.copy((Path) t, (Path) u, (CopyOption[]) v);
    }

    @Override
    public FileStore apply(final Path t) {
        try {
            return Files.getFileStore(t);
        } catch (final Throwable e) {
            // Rethrows checked exceptions without declaring them.
            throw rethrow(e);
        }
    }

    /**
     * Erasure makes the cast to T a no-op at run time, so a checked exception escapes undeclared;
     * it never returns, and throw rethrow(e) only ends the caller's path.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

}
