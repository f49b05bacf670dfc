package app.core

/**
 * Packs an offset's x and y into one Long, in the layout PackedFloats reads back: x's float bits
 * in the high 32 bits, y's in the low 32 bits.
 */
object OffsetBuilder {
    fun of(x: Float, y: Float): Long =
        (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)
}

/** Reads the x and y packed by OffsetBuilder. */
typealias OffsetValues = PackedFloats
