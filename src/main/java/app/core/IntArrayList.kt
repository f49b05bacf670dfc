/*
 * A growable list of unsigned ints backed by a UIntArray; size counts the used slots, and data may
 * hold spare capacity beyond them.
 */
package app.core

@OptIn(ExperimentalUnsignedTypes::class)
class IntArrayList(
    initialData: UIntArray,
) : PrimitiveList() {

    private var data = initialData

    override var size: Int = data.size
        private set

    init {
        ensureCapacity(10)
    }

    override fun boxed(): UIntArray = toUIntArray()

    override fun ensureCapacity(capacity: Int) {
        if (data.size < capacity) {
            // Grows to at least double the current length: with 10 slots, asking for 11 gives 20.
            data = data.copyOf(capacity.coerceAtLeast(data.size * 2))
        }
    }

    fun addInt(int: UInt) {
        ensureCapacity()

        data[size++] = int
    }

    fun toUIntArray(): UIntArray {
        return data.copyOf(size)
    }
}
