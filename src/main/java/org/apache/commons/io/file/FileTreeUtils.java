/*
 * Converts file times to and from whole seconds and walks file trees with Files.walkFileTree,
 * either rethrowing checked failures undeclared or declaring IOException.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.FileVisitOption;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Instant;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Helpers for file times in seconds and for walking file trees.
 */
public abstract class FileTreeUtils {

    /**
     * The conversion truncates to whole seconds, so a time of 1,500 milliseconds gives 1.
     */
    public static long toEpochSeconds(final FileTime fileTime) {
        return fileTime.to(TimeUnit.SECONDS);
    }

    public static FileTime epoch() {
        return FileTime.from(Instant.EPOCH);
    }

    public static FileTime fromEpochSeconds(final long lastModifyTimeSeconds) {
        return FileTime.from(lastModifyTimeSeconds, TimeUnit.SECONDS);
    }

    /**
     * Any failure during the walk, checked or not, leaves unchanged through rethrow.
     */
    public static void walkTree(final Path root, final FileVisitor<Path> cdv) {
        try {
            Files.walkFileTree(root, cdv);
        } catch (final Throwable e) {
            // Rethrows checked exceptions without declaring them.
            throw rethrow(e);
        }
    }

    /**
     * A depth of 0 visits only the start path; a negative depth makes Files.walkFileTree throw
     * IllegalArgumentException.
     */
    public static void walkTreeWithDepth(final Path mainDir, final Set<FileVisitOption> noFollowLinks, final int maxDepth, final FileVisitor<Path> visitor) throws IOException {
        Files.walkFileTree(mainDir, noFollowLinks, maxDepth, visitor);
    }

    /**
     * The erased cast lets a checked exception pass without being declared; the method never
     * returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

}
