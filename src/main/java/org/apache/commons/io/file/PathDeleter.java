/*
 * Deletes one path as an IOConsumer; a missing path or a non-empty directory makes Files.delete
 * throw instead of being skipped.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.function.IOConsumer;

/**
 * Deletes a path with {@link Files#delete(Path)}.
 */
public final class PathDeleter implements IOConsumer<Path> {

    @Override
    public final void accept(final Path t) throws IOException {
        Files.delete(t);
    }

}
