/*
 * Shared singleton sequence with no elements: iteration uses Kotlin's empty iterator, and
 * withIndex returns this same instance for any count.
 */
package app.core;

import java.util.Iterator;

import kotlin.collections.EmptyIterator;

public final class EmptyIterable implements ElementSequence , SliceableSequence {
   public static final EmptyIterable INSTANCE = new EmptyIterable();

   @Override
   public Iterator iterator() {
      return (Iterator)EmptyIterator.INSTANCE;
   }

   @Override
   public final EmptyIterable withIndex(int count) {
      return INSTANCE;
   }
}
