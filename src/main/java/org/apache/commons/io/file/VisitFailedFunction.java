/*
 * Ends in SimpleFileVisitor.visitFileFailed on the stored visitor, which rethrows the exception it
 * receives. Opcode 0, used by the no-argument SimplePathVisitor constructor, and the other
 * opcodes, used by its builder constructor, take different helper routes to that same call.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;

import org.apache.commons.io.function.IOBiFunction;

public final class VisitFailedFunction implements IOBiFunction<Path, IOException, FileVisitResult> {
    @Override
    public final FileVisitResult apply(final Path t, final IOException u) throws IOException {
        switch(opcode) {
            case 0: return SimplePathVisitor.visitFileFailedViaSuperFallback(visitor, t, u);
            default: return SimplePathVisitor.visitFileFailedViaSuper(visitor, t, u);
        }
    }

    public final SimplePathVisitor visitor;
    public final int opcode;

    public VisitFailedFunction(final SimplePathVisitor visitor, final int opcode) {
        this.opcode = opcode;
        this.visitor = visitor;
    }

}
