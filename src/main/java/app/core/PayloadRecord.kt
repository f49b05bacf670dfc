/*
 * Holds an immutable record of pickup-related fields, all nullable and defaulting to null, exposed
 * as plain JVM fields.
 */
package app.core

data class PayloadRecord(

    @JvmField
    val originId: String? = null,

    @JvmField
    val pickupName: String? = null,

    @JvmField
    val pickupId: String? = null,

    @JvmField
    val timestamp: Long? = null,

    @JvmField
    val type: String? = null,

    @JvmField
    val state: String? = null,

    @JvmField
    val position: String? = null,

    @JvmField
    val flagged: Boolean? = null,

    @JvmField
    val auto: Boolean? = null
) {
    /**
     * Prints short keys rather than property names, for example pn for pickupName.
     */
    override fun toString() =
        "PLBIPUJSON(oi=$originId, pn=$pickupName, pi=$pickupId, ti=$timestamp, t=$type, s=$state, y=$position, k=$flagged, auto=$auto)"
}
