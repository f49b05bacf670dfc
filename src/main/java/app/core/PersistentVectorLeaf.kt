/*
 * Implements an immutable list of at most 32 elements held in one array, built on the Compose
 * runtime's internal persistent collections that the file-level suppressions make reachable. Every
 * change copies the array into a new leaf, so an existing leaf's array is never written. A list
 * that outgrows 32 elements turns into the runtime's trie-backed vector, with the full array as
 * its root and a new tail. Bulk additions past that limit go through the vector builder.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_PROPERTY_TYPE")
package app.core

import androidx.compose.runtime.external.kotlinx.collections.immutable.PersistentList
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.AbstractPersistentList
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.PersistentVectorBuilder
import androidx.compose.runtime.external.kotlinx.collections.immutable.ImmutableList as ImmutableElements
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.BufferIterator as ArrayBufferIterator
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.PersistentVector
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.presizedBufferWith
import androidx.compose.runtime.external.kotlinx.collections.immutable.internal.ListImplementation
import androidx.compose.runtime.external.kotlinx.collections.immutable.internal.assert as debugAssert

/** The runtime's trie-backed vector that a full leaf grows into; height is its root shift. */
private fun <E> TrieNodePersistentVector(root: Array<Any?>, tail: Array<Any?>, size: Int, height: Int): PersistentList<E> =
    PersistentVector(root, tail, size, height)

/**
 * Position checks accept an index equal to size, for inserting at the end, while element checks
 * require an index below size.
 */
private fun Int.checkPositionIndex(size: Int) = ListImplementation.checkPositionIndex(this, size)

private fun Int.checkElementIndex(size: Int) = ListImplementation.checkElementIndex(this, size)

/**
 * The array's length is the list size, so it has no spare slots and must not exceed 32.
 */
class PersistentVectorLeaf<E>(val elements: Array<Any?>) : AbstractPersistentList<E>(), ImmutableElements<E> {
    init {
        debugAssert(elements.size <= 32)
    }

    override val size: Int
        get() = elements.size

    fun newArray(size: Int): Array<Any?> = arrayOfNulls(size)

    override fun builder(): PersistentList.Builder<E> {
        return PersistentVectorBuilder(this, null, elements, 0)
    }

    override fun add(element: E): PersistentList<E> {
        if (size < 32) {
            // the buffer still has room
            val newRoot = elements.copyOf(size + 1)
            // copyOf padded one trailing null slot, so for size 3 the element lands at index 3.
            newRoot[size] = element

            @Suppress("UNCHECKED_CAST")
            return PersistentVectorLeaf(newRoot)
        } else {
            // the buffer is full, it becomes the root and the new element starts a tail
            val newRootTrie = presizedBufferWith(element)

            // The current array goes in uncopied as the root, which holds only because leaves
            // never write their arrays, and height 0 means the root is a single buffer.
            @Suppress("UNCHECKED_CAST")
            return TrieNodePersistentVector(
                root = elements,
                tail = newRootTrie,
                size = size + 1,
                height = 0,
            )
        }
    }

    override fun add(index: Int, element: E): PersistentList<E> {
        index.checkPositionIndex(size)
        if (index == size) {
            return add(element)
        }

        if (size < 32) {
            // the buffer still has room, shift the following elements by one
            val newElements = newArray(size + 1)
            // For [a,b,c] with x at index 1, the prefix [a] is copied, b and c move to slots 2 and
            // 3, and x fills slot 1, giving [a,x,b,c].
            elements.copyInto(newElements, endIndex = index)
            elements.copyInto(newElements, index + 1, index, size)
            newElements[index] = element
            return PersistentVectorLeaf(newElements)
        }

        // the buffer is full, its last element moves into a new single-element tail
        val newElements = elements.copyOf(elements.size)
        // Elements from index through 30 shift right, pushing old element 31 out into the new
        // tail. For example, index 0 gives a root that starts with the new element, and the size
        // becomes 33.
        elements.copyInto(newElements, index + 1, index, size - 1)
        newElements[index] = element
        val newTail = presizedBufferWith(elements[31])
        return TrieNodePersistentVector(
            root = newElements,
            tail = newTail,
            size = size + 1,
            height = 0,
        )
    }

    override fun addAll(elements: Collection<E>): PersistentList<E> {
        // Elements are appended in the collection's iteration order, and an empty collection still
        // yields a new leaf with the same contents.
        if ((size + elements.size) <= 32) {
            val newTrie = this.elements.copyOf(size + elements.size)
            var index = size

            for (element in elements) {
                newTrie[index++] = element
            }

            @Suppress("UNCHECKED_CAST")
            return PersistentVectorLeaf(newTrie)
        } else {
            // too many elements for a single buffer, let the builder handle them
            return (builder() as PersistentVectorBuilder<E>).also { it.addAll(elements) }.build()
        }
    }

    override fun get(index: Int): E {
        index.checkElementIndex(size)

        @Suppress("UNCHECKED_CAST")
        return elements[index] as E
    }

    override fun indexOf(element: E): Int {
        return elements.indexOf(element)
    }

    override fun lastIndexOf(element: E): Int {
        return elements.lastIndexOf(element)
    }

    override fun listIterator(index: Int): ListIterator<E> {
        index.checkPositionIndex(size)

        @Suppress("UNCHECKED_CAST")
        return ArrayBufferIterator(elements, index, size) as ListIterator<E>
    }

    override fun set(index: Int, element: E): PersistentList<E> {
        index.checkElementIndex(size)

        val newElements = elements.copyOf(elements.size)
        newElements[index] = element

        @Suppress("UNCHECKED_CAST")
        return PersistentVectorLeaf(newElements)
    }

    override fun removeAt(index: Int): PersistentList<E> {
        index.checkElementIndex(size)
        if (size == 1) {
            return EMPTY
        }

        val newElements = elements.copyOf(size - 1)
        // copyOf drops the last slot, then the rest shifts left over index, so [a,b,c] without
        // index 1 becomes [a,b] and then [a,c].
        elements.copyInto(newElements, index, index + 1, size)

        @Suppress("UNCHECKED_CAST")
        return PersistentVectorLeaf(newElements)
    }

    override fun removeAll(predicate: (E) -> Boolean): PersistentList<E> {
        // The array is copied only at the first removed element, where j becomes the next write
        // slot, and earlier kept elements are already in place in the copy.
        var newArray: Array<Any?>? = null
        var j = size
        for (i in 0 until size) {
            val element = elements[i]

            @Suppress("UNCHECKED_CAST")
            if (predicate(element as E)) {
                if (newArray == null) {
                    newArray = elements.copyOf(elements.size)
                    j = i
                }
            } else if (newArray != null) {
                newArray[j++] = element
            }
        }

        // With no match, j stays at size and this leaf returns unchanged, which also covers an
        // empty list. For [a,b,c,d] removing b and d, j becomes 1 at b, c is written there, and j
        // ends at 2, giving [a,c].
        if (j == size) {
            return this
        }
        if (j == 0) {
            return EMPTY
        }

        @Suppress("UNCHECKED_CAST")
        return PersistentVectorLeaf(newArray!!.copyOfRange(0, j))
    }

    companion object {
        /**
         * Typed Nothing, this shared empty leaf serves as a list of any element type.
         */
        val EMPTY = PersistentVectorLeaf<Nothing>(emptyArray())
    }
}
