/*
 * Wraps an Int in an inline value class whose private constructor limits instances to the five
 * companion constants, zero through four.
 */
package app.core

@Suppress("unused")
@JvmInline
internal value class ModeConstants private constructor(val value: Int) {
    companion object {
        val ZERO = ModeConstants(0)

        val ONE = ModeConstants(1)

        val TWO = ModeConstants(2)

        val THREE = ModeConstants(3)

        val FOUR = ModeConstants(4)
    }
}
