/*
 * Immutable snapshot of four values with a compact, labelled string form.
 */
package app.core

data class AgbSnapshot(
    val isActive: Boolean,
    val updateTimeMillis: Long,
    val anchorCount: Int,
    val minLocationDistance: Int?
) {
    /**
     * Labels are the abbreviations shown, and a null minLocationDistance prints as null.
     */
    override fun toString(): String =
        "AGB(isae=$isActive, aui=$updateTimeMillis, anc=$anchorCount, mld=$minLocationDistance)"
}
