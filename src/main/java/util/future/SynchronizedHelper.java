/*
 * Gives the same helper operations as SafeAtomicHelper without field updaters. Each
 * compare-and-set locks the future's monitor, compares the field with expect by reference and
 * writes update only when they match. The waiter setters write the volatile Waiter fields
 * directly.
 */
package util.future;

import compat.WindowCompat;

public final class SynchronizedHelper extends WindowCompat {
    public SynchronizedHelper() {
        super(0);
    }

    @Override
    public void setWaiterNext(Waiter waiter, Waiter newValue) {
        waiter.next = newValue;
    }

    @Override
    public void setWaiterThread(Waiter waiter, Thread newValue) {
        waiter.thread = newValue;
    }

    @Override
    public boolean casListeners(AbstractFuture future, Listener expect, Listener update) {
        synchronized (future) {
            // The comparison is by identity, so an equal but distinct object counts as a mismatch.
            if (future.listeners != expect) {
                return false;
            }
            future.listeners = update;
            return true;
        }
    }

    @Override
    public boolean casValue(AbstractFuture future, Object expect, Object update) {
        synchronized (future) {
            if (future.value != expect) {
                return false;
            }
            future.value = update;
            return true;
        }
    }

    @Override
    public boolean casWaiters(AbstractFuture future, Waiter expect, Waiter update) {
        synchronized (future) {
            if (future.waiters != expect) {
                return false;
            }
            future.waiters = update;
            return true;
        }
    }
}
