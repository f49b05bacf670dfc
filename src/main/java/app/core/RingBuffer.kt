/*
 * A growable FIFO queue over a circular array: offer writes at tail and poll reads at head, and
 * both wrap to index 0. When head equals tail, the full flag tells a full buffer from an empty
 * one. grow doubles the array only when it is full and unrolls the contents so that head becomes
 * 0.
 */
package app.core

import java.util.NoSuchElementException

/**
 * Queue backed by a circular array. When the array is full, its capacity is doubled
 * before the next element is added.
 */
internal class RingBuffer : Queue2<Any?> {

  private var head: Int = 0
  private var tail: Int = 0
  private var full = false
  private var elements: Array<Any?> = Array(DEFAULT_CAPACITY)

  private fun grow() {
    if (!full) return
    full = false

    val capacity = elements.size
    val newCapacity = capacity shl 1
    val new = Array(newCapacity)
    // Copies the run from head to the end, then the wrapped run before head. With capacity 8 and
    // head 3, old slots 3..7 land at 0..4, slots 0..2 land at 5..7, and tail becomes 8.
    elements.copyInto(new, 0, head, elements.size)
    elements.copyInto(new, elements.size - head, 0, head)
    tail = elements.size
    head = 0
    elements = new
  }

  fun peek(): Any? = elements[head]

  override fun isEmpty(): Boolean = head == tail && !full

  override fun iterator(): Iterator<Any?> = RingBufferIterator()

  fun size(): Int {
    return if (full)
      elements.size
    else
      if (tail >= head) {
        tail - head
      } else {
        (elements.size + tail) - head
      }
  }

  override fun offer(item: Any?) {
    grow()
    elements[tail] = item
    tail += 1
    if (tail > elements.lastIndex) {
      tail = 0
    }
    if (tail == head) {
      full = true
    }
  }

  override fun poll(): Any? {
    // On an empty buffer this returns null, because the head slot was either never written or was
    // cleared by an earlier poll.
    val element = peek()
    elements[head] = null
    // Advance head unless the buffer is empty.
    if (head != tail || full) {
      head += 1
      full = false
      if (head > elements.lastIndex) {
        head = 0
      }
    }

    return element
  }

  private inner class RingBufferIterator : Iterator<Any?> {
    var remaining = size()
    var index = head
    val lastIndex = elements.lastIndex

    override fun hasNext(): Boolean {
      return remaining > 0
    }

    override fun next(): Any? {
      if (!hasNext()) {
        throw NoSuchElementException()
      }

      val value = elements[index]
      remaining--
      index++
      if (index > lastIndex) {
        index = 0
      }

      return value
    }
  }

  companion object {
    private const val DEFAULT_CAPACITY = 8

    private fun Array(size: Int): Array<Any?> = arrayOfNulls(size)
  }
}
