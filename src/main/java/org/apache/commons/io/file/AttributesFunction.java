package org.apache.commons.io.file;

import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFileAttributes;

import org.apache.commons.io.function.IOFunction;

/**
 * Bundles a path and options so they can be applied later to POSIX attributes through PathUtils.
 */
public final class AttributesFunction implements IOFunction<PosixFileAttributes, Object> {

    /**
     * Link options.
     */
    public final LinkOption[] linkOptions;

    /**
     * Delete options array.
     */
    public final DeleteOption[] deleteOptions;

    /**
     * The path the attributes belong to.
     */
    public final Path path;

    /**
     * Constructs a function that passes POSIX attributes together with the given path and options to {@link PathUtils}.
     *
     * @param path the path.
     * @param linkOptions the link options.
     * @param deleteOptions the delete options.
     */
    public AttributesFunction(final Path path, final LinkOption[] linkOptions, final DeleteOption[] deleteOptions) {
        // Arrays are stored as given, so later changes by the caller are visible here.
        this.linkOptions = linkOptions;
        this.deleteOptions = deleteOptions;
        this.path = path;
    }

    @Override
    public final Object apply(final PosixFileAttributes t) {
        return PathUtils.withPosixAttributes(linkOptions, deleteOptions, path, t);
    }

}
