/*
 * Carries the cause of a cancellation. When AbstractFuture.GENERATE_CANCELLATION_CAUSES is false,
 * two shared causeless instances are created once; otherwise both constants stay null.
 */
package util.future;

public final class Cancellation {

    public static Cancellation CAUSELESS_CANCELLED;

    public static Cancellation CAUSELESS_INTERRUPTED;

    public final Throwable cause;

    static {
        if (AbstractFuture.GENERATE_CANCELLATION_CAUSES) {
            CAUSELESS_CANCELLED = null;
            CAUSELESS_INTERRUPTED = null;
        } else {
            CAUSELESS_CANCELLED = new Cancellation(false, null);
            CAUSELESS_INTERRUPTED = new Cancellation(true, null);
        }
    }

    public Cancellation(boolean mayInterruptIfRunning, Throwable cause) {
        this.cause = cause;
    }
}
