/*
 * Runs one of many two-argument Files methods, chosen by the opcode fixed at construction, casting
 * both untyped arguments to the types that method takes. Callers must pair each opcode with
 * matching argument types; a mismatch fails with ClassCastException at the cast. Results come back
 * as Object: streams, readers, channels, lists, booleans, or the path itself for the setters.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.DirectoryStream;
import java.nio.file.FileVisitOption;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.FileTime;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.UserPrincipal;
import java.util.Set;

import org.apache.commons.io.function.IOBiFunction;

/**
 * Invokes a two-argument {@link Files} method chosen by an operation code.
 */
public final class PathBiOperation implements IOBiFunction<Object, Object, Object> {
    @SuppressWarnings("unchecked")
    @Override
    public final Object apply(final Object t, final Object u) throws IOException {
        // Opcodes 0 to 22 each select one method, and any other value, negatives included, falls
        // to createDirectory. For example, opcode 11 with a Path and UTF-8 returns the file's
        // lines as a List.
        switch (opcode) {
            // Opcodes returning streams, readers, writers, channels or directory streams hand over
            // an open resource that the caller must close.
            case 0: return Files.newOutputStream((Path) t, (OpenOption[]) u);
            case 1: return Files.walkFileTree((Path) t, (FileVisitor<? super Path>) u);
            case 2: return Files.createDirectories((Path) t, (FileAttribute<?>[]) u);
            // The new link comes first and the existing file second.
            case 3: return Files.createLink((Path) t, (Path) u);
            case 4: return Files.copy((Path) t, (OutputStream) u);
            case 5: return Files.newBufferedReader((Path) t, (Charset) u);
            case 6: return Files.newDirectoryStream((Path) t, (DirectoryStream.Filter<? super Path>) u);
            case 7: return Files.getPosixFilePermissions((Path) t, (LinkOption[]) u);
            case 8: return Files.newDirectoryStream((Path) t, (String) u);
            case 9: return Files.setLastModifiedTime((Path) t, (FileTime) u);
            case 10: return Files.getOwner((Path) t, (LinkOption[]) u);
            case 11: return Files.readAllLines((Path) t, (Charset) u);
            case 12: return Files.lines((Path) t, (Charset) u);
            case 13: return Files.newByteChannel((Path) t, (OpenOption[]) u);
            case 14: return Files.setPosixFilePermissions((Path) t, (Set<PosixFilePermission>) u);
            case 15: return Files.createFile((Path) t, (FileAttribute<?>[]) u);
            case 16: return Files.newInputStream((Path) t, (OpenOption[]) u);
            case 17: return Files.walk((Path) t, (FileVisitOption[]) u);
            case 18: return Files.createTempDirectory((String) t, (FileAttribute<?>[]) u);
            // Returns a boxed Boolean.
            case 19: return Files.isSameFile((Path) t, (Path) u);
            case 20: return Files.getLastModifiedTime((Path) t, (LinkOption[]) u);
            case 21: return Files.setOwner((Path) t, (UserPrincipal) u);
            case 22: return Files.newBufferedWriter((Path) t, (OpenOption[]) u);
            default: return Files.createDirectory((Path) t, (FileAttribute<?>[]) u);
        }
    }

    /**
     * Fixed per instance, so one instance always performs the same operation.
     */
    public final int opcode;

    public PathBiOperation(final int opcode) {
        this.opcode = opcode;
    }
}
