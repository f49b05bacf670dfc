/*
 * Caches the first result of a Guava Supplier. The first successful get stores the value, sets
 * initialized and drops the delegate, and later calls return the stored value without locking.
 * toString describes the pending delegate, or the value once the delegate is dropped.
 */
package app.core;

import com.google.common.base.Supplier;

public final class MemoizingSupplier implements Supplier {
    public volatile Supplier delegate;

    /**
     * Not volatile; it is written before the volatile initialized flag, so any thread that reads
     * initialized as true also sees this value.
     */
    public Object value;

    public volatile boolean initialized;

    public MemoizingSupplier(Supplier delegate) {
        delegate.getClass();
        this.delegate = delegate;
    }

    @Override
    public final String toString() {
        Object description = this.delegate;
        if (description == null) {
            String valueText = String.valueOf(this.value);
            // The capacities add the fixed text lengths: a 24-character prefix plus a 1-character
            // suffix here, and 18 plus 1 below.
            StringBuilder builder = new StringBuilder(valueText.length() + 25);
            builder.append("<supplier that returned ");
            builder.append(valueText);
            builder.append(">");
            description = builder.toString();
        }

        String descriptionText = description.toString();
        StringBuilder result = new StringBuilder(descriptionText.length() + 19);
        result.append("Suppliers.memoize(");
        result.append(descriptionText);
        result.append(")");
        return result.toString();
    }

    @Override
	public final Object get() {
        // Double-checked locking so the delegate is asked only once.
        if (!this.initialized) {
            synchronized (this) {
                if (!this.initialized) {
                    Supplier current = this.delegate;
                    current.getClass();
                    // If the delegate throws, initialized stays false and the delegate is kept, so
                    // a later get tries again.
                    Object result = current.get();
                    this.value = result;
                    this.initialized = true;
                    this.delegate = null;
                    return result;
                }
            }
        }

        return this.value;
    }
}
