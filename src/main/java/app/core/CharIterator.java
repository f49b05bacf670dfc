/*
 * Iterates over the positions of a PhoneString's text and yields each position as a new
 * PhoneString of its decimal digits; index is the cursor that hasNext and next both check.
 */
package app.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class CharIterator implements Iterator {
    public int index;
    public final PhoneString source;


    public CharIterator(PhoneString phoneString) {
        this.source = phoneString;
        this.index = 0;
    }

    @Override
    public final boolean hasNext() {
        // The length is read again on every call rather than cached.
        return this.index < PhoneString.textOf(this.source).length();
    }

    // Yields each index of the source text, written as a string.
    @Override
    public final Object next() {
        if (this.index >= PhoneString.textOf(this.source).length()) {
            throw new NoSuchElementException();
        }
        StringBuilder sb = new StringBuilder();
        int i = this.index;
        this.index = i + 1;
        sb.append(i);
        return new PhoneString(sb.toString());
    }
}
