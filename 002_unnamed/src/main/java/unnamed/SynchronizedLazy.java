/*
 * Computes a value once from a Job2 and caches it, using ControlPackets.CODEC_11 as the "not
 * computed" marker and locking on the instance itself.
 */
package unnamed;

import java.io.Serializable;

public final class SynchronizedLazy implements Serializable {
    public Job2 initializer;
    /**
     * Volatile so the unlocked fast path sees a fully published value.
     */
    public volatile Object cachedValue;
    public final Object lock;

    public SynchronizedLazy(Job2 initializer) {
        this.initializer = initializer;
        this.cachedValue = ControlPackets.CODEC_11;
        // Locking on this means outside code that synchronizes on the instance competes with
        // initialization.
        this.lock = this;
    }

    // Double-checked locking: the initializer runs once and is then released.
    public final Object getValue() {
        Object value = this.cachedValue;
        ControlPackets uninitialized = ControlPackets.CODEC_11;
        if (value != uninitialized) {
            return value;
        }
        Object result;
        synchronized (this.lock) {
            result = this.cachedValue;
            // Re-checking inside the lock stops threads racing past the fast path from running the
            // initializer twice.
            if (result == uninitialized) {
                Job2 init = this.initializer;
                init.getClass();
                result = init.invoke();
                this.cachedValue = result;
                // If invoke throws, the marker and initializer both remain, so the next call tries
                // again.
                this.initializer = null;
            }
        }
        return result;
    }

    @Override
    public final String toString() {
        // Never triggers initialization; it only reports a value that is already cached.
        if (this.cachedValue != ControlPackets.CODEC_11) {
            return String.valueOf(getValue());
        }
        return "Lazy value not initialized yet.";
    }
}
