package app.core

/**
 * An array of unsigned 32-bit integers.
 */
@JvmInline
@ExperimentalUnsignedTypes
value class UIntArray(val storage: IntArray) : Collection<UInt> {

    /**
     * Creates a new array of the specified [size], where each element is zero-initialized.
     */
    constructor(size: Int) : this(IntArray(size))

    /**
     * Returns the array element at the given [index].
     */
    operator fun get(index: Int): UInt = this.storage[index].toUInt()

    /**
     * Sets the element at the given [index] to the given [value].
     */
    operator fun set(index: Int, value: UInt) {
        // Stored as the same 32 bits. Example: 4294967295u is stored as -1 and reads back
        // unchanged.
        this.storage[index] = value.toInt()
    }

    /**
     * Returns the array size.
     */
    override val size: Int get() = this.storage.size

    /**
     * Creates an iterator over the elements of the array.
     */
    override operator fun iterator(): Iterator<UInt> = UIntArrayIterator(storage)

    /**
     * Checks if the array is empty.
     *
     * @return `true` if the array is empty (contains no elements), `false` otherwise.
     */
    override fun isEmpty(): Boolean = this.storage.size == 0

    /**
     * Returns `true` if the array contains the specified [element].
     */
    override operator fun contains(element: UInt): Boolean
            = storage.contains(element.toInt())

    /**
     * Returns `true` if the array contains all elements of the specified collection [elements].
     * Non UInt are always considered not contained in the array.
     */
    override fun containsAll(elements: Collection<UInt>): Boolean {
        // Casting lets elements that are not UInt reach the type check, where they count as
        // missing. An empty collection yields true.
        return (elements as Collection<*>).all { it is UInt && storage.contains(it.toInt()) }
    }
}

@ExperimentalUnsignedTypes
class UIntArrayIterator(private val storage: IntArray) : Iterator<UInt> {
    private var index = 0
    override fun hasNext() = index < storage.size
    /**
     * When past the end, the exception message carries the failing index.
     */
    override fun next() = if (index < storage.size) this.storage[index++].toUInt() else throw NoSuchElementException(index.toString())
}
