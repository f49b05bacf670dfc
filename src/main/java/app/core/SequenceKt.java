/*
 * Builds lazy sequences and iterators from a generator block that runs as a coroutine driven by a
 * BuilderIterator.
 */
package app.core;

import java.util.Iterator;

import kotlin.coroutines.intrinsics.IntrinsicsKt__IntrinsicsJvmKt;
import kotlin.jvm.functions.Function2;

public abstract class SequenceKt {
    public static final Sequence buildIterable(final Function2 function2) {
        // Each iterator() call builds a new iterator, so the sequence can be iterated again and
        // the block reruns from the start.
        return new Sequence() {
            @Override
            public Iterator iterator() {
                return buildIterator(function2);
            }
        };
    }

    public static final Iterator buildIterator(Function2 function2) {
        BuilderIterator iterator = new BuilderIterator();
        // The iterator serves as both the block's receiver and its continuation.
        iterator.setNextStep(IntrinsicsKt__IntrinsicsJvmKt.b(function2, iterator, iterator));
        return iterator;
    }
}
