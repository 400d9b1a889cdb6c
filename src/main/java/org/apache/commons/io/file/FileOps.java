/*
 * Thin static wrappers that pass a path and its arguments straight to Files or Paths, adding no
 * checks; each method throws whatever the call it delegates to throws.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.FileTime;
import java.nio.file.attribute.PosixFilePermission;
import java.util.HashSet;
import java.util.Set;

/**
 * Static helpers that delegate to {@link Files} and {@link Paths}.
 */
public abstract class FileOps {

    /**
     * Resolves the parts against the current directory: {"a", "b"} gives ./a/b, and an empty array
     * gives just the dot path.
     */
    public static Path pathFromParts(final String[] pathParts) {
        return Paths.get(".", pathParts);
    }

    public static void setLastModified(final Path file, final FileTime fileTime) throws IOException {
        Files.setLastModifiedTime(file, fileTime);
    }

    public static void setPosixPermissions(final Path file, final HashSet<PosixFilePermission> permissions) throws IOException {
        Files.setPosixFilePermissions(file, permissions);
    }

    public static void setPosixPermissionsFromSet(final Path path, final Set<PosixFilePermission> posixFilePermissions) throws IOException {
        Files.setPosixFilePermissions(path, posixFilePermissions);
    }

    /**
     * With no open options, Files.write creates the file, or truncates an existing one, before
     * writing.
     */
    public static void writeBytes(final Path path, final byte[] bytes, final OpenOption[] empty) throws IOException {
        Files.write(path, bytes, empty);
    }

    /**
     * Fails with FileAlreadyExistsException when something already exists at the path.
     */
    public static void createFile(final Path path, final FileAttribute<?>[] empty) throws IOException {
        Files.createFile(path, empty);
    }

}
