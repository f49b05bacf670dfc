/*
 * An iterator type that can also hand back its next element as a primitive byte.
 */
package app.core;

import java.util.Iterator;

public interface ByteIterator extends Iterator {
    byte nextByte();
}
