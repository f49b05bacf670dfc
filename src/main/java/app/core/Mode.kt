/*
 * Wraps an Int as a mode, with three constants holding 0, 1 and 2.
 */
package app.core

@JvmInline
value class Mode(val value: Int) {
    companion object {
        val first = Mode(0)
        val second = Mode(1)
        val third = Mode(2)
    }
}
