/*
 * Adapts a string iterator by wrapping each element in a new StringWrapper as it is returned.
 * hasNext and the end of iteration come straight from the source.
 */
package app.core;

import java.util.Iterator;

public final class WrappedStringIterator implements Iterator<StringWrapper> {
    public final Iterator<String> source;

    public WrappedStringIterator(Iterator<String> source) {
        this.source = source;
    }

    @Override
    public final boolean hasNext() {
        return this.source.hasNext();
    }

    @Override
    public final StringWrapper next() {
        return new StringWrapper(source.next());
    }
}
