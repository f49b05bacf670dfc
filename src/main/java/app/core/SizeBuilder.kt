/*
 * Delegates unchanged to OffsetBuilder.of, so sizes and offsets share one packed format.
 */
package app.core

/**
 * Packs a size's width and height into one Long as OffsetBuilder packs an offset: width in the
 * high 32 bits, height in the low 32 bits.
 */
object SizeBuilder {
    fun of(width: Float, height: Float): Long = OffsetBuilder.of(width, height)
}
