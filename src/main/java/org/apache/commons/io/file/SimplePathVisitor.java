package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.util.Objects;

import org.apache.commons.io.build.AbstractSupplier;
import org.apache.commons.io.function.IOBiFunction;

/**
 * Like {@link java.nio.file.SimpleFileVisitor} but for {@link Path}.
 * <p>
 * Subclasses should override one or more visit methods defined in {@link java.nio.file.FileVisitor}.
 * </p>
 * <p>
 * <b>This class is not synchronized.</b> If multiple threads access an instance concurrently, it must be synchronized externally.
 * </p>
 *
 * @see java.nio.file.SimpleFileVisitor
 */
public abstract class SimplePathVisitor extends SimpleFileVisitor<Path> implements PathVisitor {

    /**
     * Builds a new instance.
     *
     * @param <T> the type of this simple function to build
     * @param <B> the type of this builder.
     */
    public abstract static class AbstractBuilder<T, B extends AbstractSupplier<T, B>> extends AbstractSupplier<T, B> {

        /**
         * Optional override for visitFileFailed; null means use the default.
         */
        private IOBiFunction<Path, IOException, FileVisitResult> visitFileFailedFunction;

        /**
         * Access the visitFileFailed function.
         *
         * @return the visitFileFailed function.
         */
        public IOBiFunction<Path, IOException, FileVisitResult> getVisitFileFailedFunction() {
            // Null until a function is set; the SimplePathVisitor builder constructor then falls
            // back to the superclass behavior.
            return visitFileFailedFunction;
        }

        /**
         * Sets the visitFileFailed function.
         *
         * @param visitFileFailedFunction the new visitFileFailed function.
         * @return this instance.
         */
        public B setVisitFileFailedFunction(final IOBiFunction<Path, IOException, FileVisitResult> visitFileFailedFunction) {
            this.visitFileFailedFunction = visitFileFailedFunction;
            return asThis();
        }
    }

    private final IOBiFunction<Path, IOException, FileVisitResult> visitFileFailedFunction;

    /**
     * Constructs a new instance.
     */
    public SimplePathVisitor() {
        // Opcode 0 routes through visitFileFailedViaSuperFallback; both routes end in the
        // superclass visitFileFailed, which rethrows the exception.
        this.visitFileFailedFunction = new VisitFailedFunction(this, 0);
    }

    /**
     * Constructs a new instance with the builder's visitFileFailed function, or the default one if the builder has none.
     *
     * @param builder the builder holding the visitFileFailed function.
     */
    public SimplePathVisitor(final AbstractBuilder<?, ?> builder) {
        // A null builder function selects the default, so a builder never leaves this field null;
        // passing 'this' before construction ends is fine because the function only uses it when a
        // visit fails.
        this.visitFileFailedFunction = builder.visitFileFailedFunction != null ?
                builder.visitFileFailedFunction : new VisitFailedFunction(this, 1);
    }

    /**
     * Constructs a new instance with the given visitFileFailed function.
     *
     * @param visitFileFailedFunction the visitFileFailed function.
     */
    public SimplePathVisitor(final IOBiFunction<Path, IOException, FileVisitResult> visitFileFailedFunction) {
        // Unlike the builder path, a null function here is rejected at construction instead of
        // failing during a walk.
        this.visitFileFailedFunction = Objects.requireNonNull(visitFileFailedFunction, "visitFileFailedFunction");
    }

    /**
     * Delegates to the superclass visitFileFailed of the given visitor.
     */
    public static FileVisitResult visitFileFailedViaSuper(final SimplePathVisitor visitor, final Path path, final IOException exception) throws IOException {
        // Despite the names, this calls superVisitFileFailedFallback and the next method calls
        // superVisitFileFailed; both resolve to the same superclass call.
        return visitor.superVisitFileFailedFallback(path, exception);
    }

    /**
     * Delegates to the superclass visitFileFailed of the given visitor.
     */
    public static FileVisitResult visitFileFailedViaSuperFallback(final SimplePathVisitor visitor, final Path path, final IOException exception) throws IOException {
        return visitor.superVisitFileFailed(path, exception);
    }

    /**
     * Exposes the superclass method to static callers, since super cannot be reached from outside
     * an instance method.
     */
    private FileVisitResult superVisitFileFailed(final Path path, final IOException exception) throws IOException {
        return super.visitFileFailed(path, exception);
    }

    private FileVisitResult superVisitFileFailedFallback(final Path path, final IOException exception) throws IOException {
        return super.visitFileFailed(path, exception);
    }

    @Override
    public FileVisitResult visitFileFailed(final Path path, final IOException exception) throws IOException {
        // Every failed visit goes through the configured function, so overriding this method
        // bypasses the builder's setting.
        return visitFileFailedFunction.apply(path, exception);
    }

}
