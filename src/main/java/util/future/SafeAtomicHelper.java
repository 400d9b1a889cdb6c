/*
 * Carries out the helper operations that Waiter reaches through AbstractFuture.ATOMIC_HELPER. It
 * uses AtomicReferenceFieldUpdater instances supplied by the caller, one per field: the waiter's
 * thread, the waiter's next, and the future's waiters, listeners and value. The two setters use
 * lazySet, an ordered write with no promise that other threads see it at once. The three
 * compare-and-set methods share one loop that reports failure only after it sees a value other
 * than expect in the field.
 */
package util.future;

import compat.WindowCompat;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SafeAtomicHelper extends WindowCompat {
    public final AtomicReferenceFieldUpdater listenersUpdater;
    public final AtomicReferenceFieldUpdater valueUpdater;
    public final AtomicReferenceFieldUpdater waiterNextUpdater;
    public final AtomicReferenceFieldUpdater waiterThreadUpdater;
    public final AtomicReferenceFieldUpdater waitersUpdater;

    /**
     * Arguments come in the order waiter thread, waiter next, waiters, listeners, value, and each
     * updater must target the matching field.
     */
    public SafeAtomicHelper(AtomicReferenceFieldUpdater waiterThreadUpdater, AtomicReferenceFieldUpdater waiterNextUpdater, AtomicReferenceFieldUpdater waitersUpdater, AtomicReferenceFieldUpdater listenersUpdater, AtomicReferenceFieldUpdater valueUpdater) {
        super(0);
        this.waiterThreadUpdater = waiterThreadUpdater;
        this.waiterNextUpdater = waiterNextUpdater;
        this.waitersUpdater = waitersUpdater;
        this.listenersUpdater = listenersUpdater;
        this.valueUpdater = valueUpdater;
    }

    @Override
    public void setWaiterNext(Waiter waiter, Waiter newValue) {
        this.waiterNextUpdater.lazySet(waiter, newValue);
    }

    @Override
    public void setWaiterThread(Waiter waiter, Thread newValue) {
        this.waiterThreadUpdater.lazySet(waiter, newValue);
    }

    @Override
    public boolean casListeners(AbstractFuture future, Listener expect, Listener update) {
        // The loop retries while the field still holds expect and returns false as soon as it
        // holds anything else. For example, with expect null and a listener already stored, the
        // first failed attempt returns false.
        while (!this.listenersUpdater.compareAndSet(future, expect, update)) {
            if (this.listenersUpdater.get(future) != expect) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean casValue(AbstractFuture future, Object expect, Object update) {
        while (!this.valueUpdater.compareAndSet(future, expect, update)) {
            if (this.valueUpdater.get(future) != expect) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean casWaiters(AbstractFuture future, Waiter expect, Waiter update) {
        while (!this.waitersUpdater.compareAndSet(future, expect, update)) {
            if (this.waitersUpdater.get(future) != expect) {
                return false;
            }
        }
        return true;
    }
}
