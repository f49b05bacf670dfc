/*
 * Converts a stage index to its display number: 0 gives 1, while null or -1 gives null.
 */
package app.core

/**
 * The number shown for an itinerary activity's stage: its 1-based position, or none while the
 * stage has no position (an index below 0).
 */
object StageNumbers {
    fun fromIndex(index: Int?): Int? = index?.takeIf { it >= 0 }?.plus(1)
}
