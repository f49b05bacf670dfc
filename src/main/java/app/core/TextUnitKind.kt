/*
 * Wraps a packed Long that names a text unit kind, with three companion constants; toString names
 * a value by comparing it against them.
 */
package app.core

import kotlin.jvm.JvmInline

@JvmInline
value class TextUnitKind @PublishedApi internal constructor(
    @PublishedApi
    internal val packedValue: Long,
) {

    /**
     * Any packed value other than the three constants prints as Invalid, for example 0x300000000L.
     */
    override fun toString(): String {
        return when {
            this == Unspecified -> "Unspecified"
            this == Sp -> "Sp"
            this == Em -> "Em"
            else -> "Invalid"
        }
    }

    companion object {
        val Unspecified: TextUnitKind = TextUnitKind(0L)

        // The kind is kept above the low 32 bits of the packed value.
        val Sp: TextUnitKind = TextUnitKind(0x100000000L)

        val Em: TextUnitKind = TextUnitKind(0x200000000L)
    }

}
