/*
 * A growable circular FIFO of untyped elements, where head marks the next element to remove and
 * tail marks the next free slot.
 */
package app.core

open class ArrayQueue {
    private var buffer = arrayOfNulls<Any?>(16)
    private var head = 0
    private var tail = 0

    fun addLast(element: Any?) {
        buffer[tail] = element
        // Masking wraps the index only because capacity stays a power of two. If head equals tail
        // right after a write, the buffer is full, so expand runs at once; otherwise head equals
        // tail means empty.
        tail = (tail + 1) and buffer.lastIndex
        if (tail == head) expand()
    }

    fun expand() {
        val oldSize = buffer.size
        val newSize = oldSize shl 1
        val newBuffer = arrayOfNulls<Any?>(newSize)

        // Unrolls the ring: with capacity 16 and head 3, slots 3..15 land at 0..12, then slots
        // 0..2 land at 13..15.
        buffer.copyInto(newBuffer, startIndex = head)
        buffer.copyInto(newBuffer, destinationOffset = buffer.size - head, endIndex = head)

        buffer = newBuffer
        head = 0
        tail = oldSize
    }

    fun isEmpty(): Boolean = head == tail

    fun removeFirst(): Any? {
        if (head == tail) return null
        val element = buffer[head]
        buffer[head] = null
        head = (head + 1) and buffer.lastIndex

        @Suppress("UNCHECKED_CAST")
        return element
    }
}
