/*
 * Iterable base whose toString prints its elements in Guava's bracketed list form.
 */
package app.core;

import com.google.common.base.Optional;

public abstract class LazyIterable implements Iterable {
    public final Optional cache = Optional.absent();

    public final Iterable getIterable() {
        // cache is final and absent, so this always returns the object itself.
        return (Iterable)this.cache.or(this);
    }

    @Override
    public String toString() {
        return com.google.common.collect.Iterables.toString(this.getIterable());
    }

}
