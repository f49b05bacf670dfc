/*
 * Defines one method that returns an Iterator over elements of type T.
 */
package app.core;

import java.util.Iterator;

public interface ElementSequence<T> {
   Iterator<T> iterator();
}
