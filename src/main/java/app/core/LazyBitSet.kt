/*
 * Hands out the element indices of a serial descriptor one at a time. nextUnset returns the lowest
 * unmarked index that passes the predicate, and it marks every index it inspects, so rejected
 * indices are never offered again. Indices below 64 are kept in mask, and higher ones in the
 * overflow words.
 */
package app.core

import kotlinx.serialization.descriptors.SerialDescriptor

// Tracks visited element indices; bits beyond the element count are pre-set.
internal class LazyBitSet(
    private val descriptor: SerialDescriptor,
    private val predicate: (SerialDescriptor, Int) -> Boolean
) {
    private var mask: Long
    private val overflow: LongArray

    init {
        val elementCount = descriptor.elementsCount
        if (elementCount <= Long.SIZE_BITS) {
            // For 3 elements the mask is -1 shl 3, which leaves only bits 0 to 2 clear; exactly 64
            // elements leaves every bit clear.
            mask = if (elementCount != Long.SIZE_BITS) (-1L shl elementCount) else 0L
            overflow = EMPTY
        } else {
            mask = 0L
            overflow = allocateWords(elementCount)
        }
    }

    fun set(index: Int) {
        if (index < Long.SIZE_BITS) {
            mask = mask or (1L shl index)
        } else {
            setInOverflow(index)
        }
    }

    fun setInOverflow(index: Int) {
        // Word i covers indices (i + 1) * 64 to (i + 1) * 64 + 63, because the first 64 live in
        // mask.
        overflow[(index ushr 6) - 1] = overflow[(index ushr 6) - 1] or (1L shl (index and 63))
    }

    fun findInOverflow(): Int {
        for (i in overflow.indices) {
            val base = (i + 1) * 64
            var word = overflow[i]
            while (word != -1L) {
                val offset = word.inv().countTrailingZeroBits()
                word = word or (1L shl offset)
                val bitIndex = base + offset
                if (predicate(descriptor, bitIndex)) {
                    // Storing the word keeps the marks made so far, so the next search resumes
                    // after this index.
                    overflow[i] = word
                    return bitIndex
                }
            }
            overflow[i] = word
        }
        return -1
    }

    fun nextUnset(): Int {
        val elementCount = descriptor.elementsCount
        while (mask != -1L) {
            val offset = mask.inv().countTrailingZeroBits()
            mask = mask or (1L shl offset)
            if (predicate(descriptor, offset)) {
                return offset
            }
        }
        return if (elementCount > Long.SIZE_BITS) findInOverflow() else -1
    }

    fun allocateWords(count: Int): LongArray {
        val wordCount = (count - 1) ushr 6
        val result = LongArray(wordCount)
        if ((count and 63) != 0) {
            // Shift counts are taken mod 64, so for 130 elements two words cover indices 64 to 191
            // and the last word gets -1 shl 2, leaving only 128 and 129 clear.
            result[result.lastIndex] = -1L shl count
        }
        return result
    }

    companion object {
        val EMPTY = LongArray(0)
    }
}
