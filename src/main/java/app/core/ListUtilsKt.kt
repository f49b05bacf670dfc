@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import java.util.Arrays
import java.util.Collections
import kotlin.collections.builders.ListBuilder

/**
 * The argument must be a ListBuilder, for example one made by createListBuilder. Any other List
 * throws ClassCastException.
 */
fun <E> build(builder: List<E>): List<E> {
    return (builder as ListBuilder<E>).build()
}

// Returns the same array only when allowed and it is exactly Object[]; otherwise copies it into an Object[].
fun copyToArrayOfType(array: Array<Any?>, allowSameArray: Boolean): Array<Any?> {
    // A subtype array such as String[] is copied even when allowSameArray is true, so the caller
    // can store any element without ArrayStoreException.
    return if (!allowSameArray || array.javaClass != Array<Any?>::class.java) {
        Arrays.copyOf(array, array.size, Array<Any?>::class.java)
    } else {
        array
    }
}

fun <E> createListBuilder(capacity: Int): List<E> {
    return ListBuilder<E>(capacity)
}

fun <T> listOfSingle(element: T): List<T> {
    return Collections.singletonList(element)
}

/**
 * Always returns a new list. The source iterable is left in its original order.
 */
fun <T> shuffled(iterable: Iterable<T>): List<T> {
    val list = iterable.toMutableList()
    Collections.shuffle(list)
    return list
}
