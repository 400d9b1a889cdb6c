/*
 * A linked node naming a waiting thread; only the no-argument constructor records the current
 * thread.
 */
package util.future;

public final class Waiter {
    public static final Waiter WAITER = new Waiter(0);

    public volatile Thread thread;

    public volatile Waiter next;

    public Waiter() {
        AbstractFuture.ATOMIC_HELPER.setWaiterThread(this, Thread.currentThread());
    }

    public Waiter(int unused) {
    }
}
