/*
 * Holds a single non-null throwable as the cause of a failure.
 */
package util.future;

import errors.TaggedThrowable;

public final class Failure {
    public final Throwable cause;

    static {
        // The instance is created and discarded.
        new Failure(new TaggedThrowable("Failure occurred while trying to finish a future.", 1));
    }

    public Failure(Throwable exception) {
        boolean generateCauses = AbstractFuture.GENERATE_CANCELLATION_CAUSES;
        // getClass throws NullPointerException for a null argument, so a null cause is never
        // stored.
        exception.getClass();
        this.cause = exception;
    }
}
