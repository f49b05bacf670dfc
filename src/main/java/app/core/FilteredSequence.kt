/*
 * Filters lazily by keeping one element of look-ahead from the source iterator. hasNext and next
 * each fetch and test one element only when nothing is pending, and next then clears the pending
 * slot. Once the source runs out or an element fails the predicate, the iterator stays finished.
 */
package app.core

// Yields source elements until the first one that fails the predicate.
class FilteredSequence<T>(
    private val source: ElementSequence<T>,
    private val predicate: (T) -> Boolean
) : ElementSequence<T> {
    override fun iterator(): Iterator<T> {
        return object : Iterator<T> {
            private val sourceIterator = source.iterator()
            /**
             * -1 means nothing fetched yet, 1 means nextItem holds a passing element, and 0 means
             * finished. Nothing resets 0, so calcNext never runs again after it.
             */
            private var nextState: Int =
                -1
            private var nextItem: T? = null

            private fun calcNext() {
                if (sourceIterator.hasNext()) {
                    val item = sourceIterator.next()
                    if (predicate(item)) {
                        nextItem = item
                        nextState = 1
                        return
                    }
                }
                // Reached both when the source is empty and when an element fails. The failing
                // element has already been taken from the source and is dropped.
                nextState = 0
            }

            override fun hasNext(): Boolean {
                if (nextState == -1)
                    calcNext()
                return nextState == 1
            }

            override fun next(): T {
                if (nextState == -1)
                    calcNext()

                if (nextState == 0)
                    throw NoSuchElementException()
                // This is an unchecked cast rather than !!, so a null element that passed the
                // predicate is still returned.
                val result: T = nextItem as T
                nextItem = null
                nextState = -1
                return result
            }

        }
    }
}
