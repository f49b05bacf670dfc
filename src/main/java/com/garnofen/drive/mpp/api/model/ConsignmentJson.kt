/*
 * Holds one consignment decoded from or encoded to JSON, with kotlinx.serialization mapping
 * snake_case keys onto the constructor properties. Only serviceType and location lack defaults, so
 * decoding fails when either key is missing, and every other absent key becomes null. Most
 * properties are private and are read through getter functions. Identity is exposed through
 * IdentifiableJson as globalId, uuid and a clientId backed by local_id. equals, hashCode and
 * toString all cover the same sixteen properties, so two instances are equal only when every field
 * matches.
 */
package com.garnofen.drive.mpp.api.model

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ConsignmentJson(
    @SerialName("id")
    override val globalId: String? = null,

    @SerialName("local_id")
    private val internalId: String? = null,

    override val uuid: String? = null,

    @SerialName("service_type")
    private val serviceType: String,

    private val name: String? = null,
    private val location: LocationJson,

    @SerialName("time_constraints")
    private val timeConstraints: List<TimeCommitJson>? = null,

    @SerialName("capacity_cost")
    val capacityCost: List<CapacityCostJson>? = null,

    @SerialName("service_time")
    @Contextual
    private val serviceTime: Long? = null,

    @SerialName("preparation_time")
    @Contextual
    private val preparationTime: Long? = null,

    val priority: Int? = null,

    @SerialName("phone_number")
    private val phoneNumber: String? = null,

    @SerialName("contact_name")
    private val contactName: String? = null,

    private val notes: String? = null,

    @SerialName("tracking_number")
    val trackingNumber: String? = null,

    @SerialName("item_count")
    val itemCount: Int? = null
) : IdentifiableJson {
    /**
     * getInternalId, getLocalId and clientId all return the same local_id value.
     */
    fun getInternalId(): String? = this.internalId

    /**
     * Satisfies the interface's client identifier from local_id rather than from a separate field.
     */
    override val clientId: String? get() = this.internalId

    public fun getContactName(): String? {
        return this.contactName
    }

    public fun getLocalId(): String? {
        return this.internalId
    }

    public fun getLocation(): LocationJson {
        return this.location
    }

    /**
     * Because the class is final, the type check admits only ConsignmentJson itself.
     */
    public override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ConsignmentJson) {
            return false
        }
        val other2: ConsignmentJson = other
        // Lists compare element by element, and a null list is not equal to an empty one.
        return this.globalId == other2.globalId &&
                this.internalId == other2.internalId &&
                this.uuid == other2.uuid &&
                this.serviceType == other2.serviceType &&
                this.name == other2.name &&
                this.location == other2.location &&
                this.timeConstraints == other2.timeConstraints &&
                this.capacityCost == other2.capacityCost &&
                this.serviceTime == other2.serviceTime &&
                this.preparationTime == other2.preparationTime &&
                this.priority == other2.priority &&
                this.phoneNumber == other2.phoneNumber &&
                this.contactName == other2.contactName &&
                this.notes == other2.notes &&
                this.trackingNumber == other2.trackingNumber &&
                this.itemCount == other2.itemCount
    }

    public fun getName(): String? {
        return this.name
    }

    public fun getNotes(): String? {
        return this.notes
    }

    public fun getPhoneNumber(): String? {
        return this.phoneNumber
    }

    /**
     * Folds the fields in the same order as equals, multiplying by 31 at each step and counting a
     * null as 0, so equal instances hash alike. With only two fields a and b the result would be
     * h(a)*31 + h(b).
     */
    public override fun hashCode(): Int {
        var result = this.globalId?.hashCode() ?: 0
        result = result * 31 + (this.internalId?.hashCode() ?: 0)
        result = result * 31 + (this.uuid?.hashCode() ?: 0)
        result = result * 31 + this.serviceType.hashCode()
        result = result * 31 + (this.name?.hashCode() ?: 0)
        result = result * 31 + this.location.hashCode()
        result = result * 31 + (this.timeConstraints?.hashCode() ?: 0)
        result = result * 31 + (this.capacityCost?.hashCode() ?: 0)
        result = result * 31 + (this.serviceTime?.hashCode() ?: 0)
        result = result * 31 + (this.preparationTime?.hashCode() ?: 0)
        result = result * 31 + (this.priority?.hashCode() ?: 0)
        result = result * 31 + (this.phoneNumber?.hashCode() ?: 0)
        result = result * 31 + (this.contactName?.hashCode() ?: 0)
        result = result * 31 + (this.notes?.hashCode() ?: 0)
        result = result * 31 + (this.trackingNumber?.hashCode() ?: 0)
        // The last field is added in the return instead of being assigned to result.
        return result * 31 + (this.itemCount?.hashCode() ?: 0)
    }

    public fun getPreparationTime(): Long? {
        return this.preparationTime
    }

    public fun getServiceTime(): Long? {
        return this.serviceTime
    }

    /**
     * This is never null, since decoding requires service_type.
     */
    public fun getServiceType(): String {
        return this.serviceType
    }

    /**
     * This returns null when the key was absent, which callers must tell apart from an empty list.
     */
    public fun getTimeConstraints(): List<TimeCommitJson>? {
        return this.timeConstraints
    }

    /**
     * The output labels fields by their Kotlin property names, such as internalId and globalId,
     * not by their JSON keys.
     */
    public override fun toString(): String {
        return "ConsignmentJson(globalId=" + this.globalId +
                ", internalId=" + this.internalId +
                ", uuid=" + this.uuid +
                ", serviceType=" + this.serviceType +
                ", name=" + this.name +
                ", location=" + this.location +
                ", timeConstraints=" + this.timeConstraints +
                ", capacityCost=" + this.capacityCost +
                ", serviceTime=" + this.serviceTime +
                ", preparationTime=" + this.preparationTime +
                ", priority=" + this.priority +
                ", phoneNumber=" + this.phoneNumber +
                ", contactName=" + this.contactName +
                ", notes=" + this.notes +
                ", trackingNumber=" + this.trackingNumber +
                ", itemCount=" + this.itemCount + ")"
    }
}
