package app.core

object PackedFloats {

    // The high 32 bits hold x, the low 32 bits hold y.
    inline fun getX(
        packedValue: Long
    ): Float = Float.fromBits((packedValue shr 32).toInt())

    /**
     * Masks off the high half, so only y's bits remain.
     */
    inline fun getY(
        packedValue: Long
    ): Float = Float.fromBits((packedValue and 0xFFFFFFFFL).toInt())

    /**
     * Returns the packed value unchanged.
     */
    fun identity(packedValue: Long): Long = packedValue
}
