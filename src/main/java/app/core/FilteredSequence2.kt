/*
 * Lazily passes on wrapped elements whose predicate result equals sendWhen; false keeps the
 * non-matching ones.
 */
package app.core

internal class FilteredSequence2<T>(
    private val sequence: ElementSequence<T>,
    private val sendWhen: Boolean,
    private val predicate: (T) -> Boolean
) : ElementSequence<T> {
    override fun iterator(): Iterator<T> = iterator {
        for (element in sequence) if (predicate(element) == sendWhen) yield(element)
    }
}
