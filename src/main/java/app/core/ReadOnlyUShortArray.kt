/*
 * Exposes a ShortArray as a collection of unsigned shorts, converting each element on read and
 * write. The iterator walks that same array.
 */
package app.core

/**
 * Collection of unsigned shorts backed by a [ShortArray].
 */
@JvmInline
value class UShortArray(
    private val storage: ShortArray
) : Collection<UShort> {

    /**
     * Creates storage of the given size, with every element zero.
     */
    constructor(size: Int) : this(ShortArray(size))

    operator fun get(index: Int): UShort =
        storage[index].toUShort()

    operator fun set(index: Int, value: UShort) {
        // Values above 32767 are stored as negative shorts, for example 65535u becomes -1, and
        // they read back unchanged.
        storage[index] = value.toShort()
    }

    override val size: Int
        get() = storage.size

    override fun contains(element: UShort): Boolean {
        return storage.contains(element.toShort())
    }

    override fun containsAll(elements: Collection<UShort>): Boolean {
        // Any element that is not a UShort makes the result false, and an empty collection gives
        // true.
        return (elements as Collection<*>).all { it is UShort && storage.contains(it.toShort()) }
    }

    override fun isEmpty(): Boolean {
        return storage.size == 0
    }

    override fun iterator(): Iterator<UShort> {
        return UShortArrayIterator(storage)
    }

    private class UShortArrayIterator(
        private val array: ShortArray
    ) : Iterator<UShort> {

        private var index = 0

        override fun hasNext(): Boolean {
            return index < array.size
        }

        override fun next(): UShort {
            // Reading past the end throws, with the failing index as the message.
            if (index >= array.size) {
                throw NoSuchElementException(index.toString())
            }
            return array[index++].toUShort()
        }
    }
}
