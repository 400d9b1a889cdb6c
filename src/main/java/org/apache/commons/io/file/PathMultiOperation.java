/*
 * Runs one of many Files methods, chosen by an opcode fixed at construction, through three apply
 * overloads taking one, three or four arguments. Each overload handles its own set of opcodes and
 * sends every other value to its default case, so an opcode meant for one overload silently runs a
 * different method when passed to another; opcode 13 given to the one-argument apply reads all
 * lines, for instance. Arguments are cast unchecked, so mismatched types fail with
 * ClassCastException.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.CopyOption;
import java.nio.file.FileVisitOption;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileAttribute;
import java.util.Set;
import java.util.function.BiPredicate;

import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOQuadFunction;
import org.apache.commons.io.function.IOTriFunction;

/**
 * Invokes a one-, three- or four-argument {@link Files} method chosen by an operation code.
 */
public final class PathMultiOperation implements IOTriFunction<Object, Object, Object, Object>, IOFunction<Path, Object>, IOQuadFunction<Path, Object, Object, Object, Object> {

    @Override
    public Object apply(final Path t) {
        // Anything the Files call throws, checked or not, leaves unchanged through rethrow.
        try {
            switch (opcode) {
                // The stream from Files.list, and those from opcodes 26 and 27, hold the file or
                // directory open until the caller closes them.
                case 4: return Files.list(t);
                case 6: return Files.readAllBytes(t);
                case 10: return Files.size(t);
                case 14: return Files.newBufferedReader(t);
                case 16: return Files.readSymbolicLink(t);
                case 18: return Files.probeContentType(t);
                case 22: return Files.isHidden(t);
                // Yields false rather than failing when nothing exists at the path.
                case 24: return Files.deleteIfExists(t);
                case 26: return Files.lines(t);
                case 27: return Files.newDirectoryStream(t);
                default: return Files.readAllLines(t);
            }
        } catch (final Throwable e) {
            // Rethrows checked exceptions without declaring them.
            throw rethrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object apply(final Object t, final Object u, final Object v) throws IOException {
        // Handles opcodes 0 to 3, 5, 7 to 9, 11, 12, 20 and 21; any other value creates a symbolic
        // link at t pointing to u.
        switch (opcode) {
            case 0: return Files.readAttributes((Path) t, (String) u, (LinkOption[]) v);
            case 1: return Files.createTempDirectory((Path) t, (String) u, (FileAttribute<?>[]) v);
            case 2: return Files.copy((InputStream) t, (Path) u, (CopyOption[]) v);
            case 3: return Files.write((Path) t, (byte[]) u, (OpenOption[]) v);
            // The cast to int unboxes an Integer, so a null depth throws NullPointerException.
            case 5: return Files.walk((Path) t, (int) u, (FileVisitOption[]) v);
            case 7: return Files.getAttribute((Path) t, (String) u, (LinkOption[]) v);
            case 8: return Files.move((Path) t, (Path) u, (CopyOption[]) v);
            case 9: return Files.readAttributes((Path) t, (Class<? extends BasicFileAttributes>) u, (LinkOption[]) v);
            case 11: return Files.createTempFile((String) t, (String) u, (FileAttribute<?>[]) v);
            case 12: return Files.newBufferedWriter((Path) t, (Charset) u, (OpenOption[]) v);
            case 20: return Files.write((Path) t, (Iterable<? extends CharSequence>) u, (OpenOption[]) v);
            case 21: return Files.newByteChannel((Path) t, (Set<? extends OpenOption>) u, (FileAttribute<?>[]) v);
            default: return Files.createSymbolicLink((Path) t, (Path) u, (FileAttribute<?>[]) v);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object apply(final Path t, final Object u, final Object v, final Object w) throws IOException {
        // Handles opcodes 13, 15, 17 and 19; any other value walks the tree from t with options u,
        // depth v and visitor w.
        switch (opcode) {
            case 13: return Files.find(t, (int) u, (BiPredicate<Path, BasicFileAttributes>) v, (FileVisitOption[]) w);
            case 15: return Files.setAttribute(t, (String) u, v, (LinkOption[]) w);
            case 17: return Files.write(t, (Iterable<? extends CharSequence>) u, (Charset) v, (OpenOption[]) w);
            case 19: return Files.createTempFile(t, (String) u, (String) v, (FileAttribute<?>[]) w);
            default: return Files.walkFileTree(t, (Set<FileVisitOption>) u, (int) v, (FileVisitor<? super Path>) w);
        }
    }

    /**
     * Shared by all three overloads, so it alone decides which case each of them takes.
     */
    public final int opcode;

    public PathMultiOperation(final int opcode) {
        this.opcode = opcode;
    }

    /**
     * The erased cast lets checked exceptions escape undeclared; it never returns, so callers
     * throw its result only to end the path.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

}
