/*
 * Models an inclusive integer range with step 1 that is both an IntProgression and a ClosedRange,
 * with equality by bounds in which every empty range equals every other.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.core

import kotlin.ranges.ClosedRange as ClosedBounds
import kotlin.ranges.IntProgression as IntStepRange

class HttpStatusRange(
    start: Int,
    endInclusive: Int
) : IntStepRange(start, endInclusive, 1), ClosedBounds<Int> {
    override val endInclusive: Int
        get() = last

    override val start: Int
        get() = first

    override fun isEmpty(): Boolean =
        first > last

    override operator fun contains(value: Int): Boolean {
        return first <= value && value <= last
    }

    override fun equals(other: Any?): Boolean =
        other is HttpStatusRange && (isEmpty() && other.isEmpty() ||
            first == other.first && last == other.last)

    /**
     * Empty ranges all hash to -1 to agree with equals; 200..299 hashes to 31*200+299 = 6499.
     */
    override fun hashCode(): Int = if (isEmpty()) -1 else (31 * first + last)

    override fun toString(): String = "$first..$last"

    companion object {
        val EMPTY = HttpStatusRange(1, 0)
    }
}
