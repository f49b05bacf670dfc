/*
 * Identifies an entity by a required local id and an optional global id, serialized under
 * snake_case keys. Companion factories build local ids either from a random UUID string or from a
 * given string, and build global ones by deriving the local id from the global id. Equality and
 * hashing go by the local id, and global ids are checked only when both sides carry one.
 */
package com.garnofen.drive.mpp.entity.manifest.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.UUID

@Serializable
data class EntityId(
    @SerialName("local_id")
    val localId: String,
    @SerialName("global_id")
    val globalId: String? = null,
) {
    companion object {
        fun of(localId: String): EntityId = createLocalFrom(localId)

        fun generateLocalId(): String {
            return generateUuid()
        }

        fun createLocal(): EntityId {
            val newLocalId = generateLocalId()
            return createLocalFrom(newLocalId)
        }

        fun createGlobal(globalId: String): EntityId {
            // Example: createGlobal("42") gives localId "GLOBAL-42", so the same global id always
            // yields the same local id and equal results.
            return EntityId(
                localId = "GLOBAL-$globalId",
                globalId = globalId,
            )
        }

        /** A fresh random id, for states that must never equal an earlier one. */
        fun randomId(): String = generateUuid()

        fun newId(): String = generateUuid()

        fun generateUuid(): String {
            return UUID.randomUUID().toString()
        }

        fun createLocalFrom(localId: String): EntityId {
            return EntityId(
                localId = localId,
            )
        }
    }

    /** The local id, as [ActivityId] and other readers of an id value take it. */
    val value: String
        get() = localId

    val hasGlobalId: Boolean
        get() = globalId != null

    val toDebugString: String
        get() = globalId?.let {
            "{local_id=$localId; global_id=$it}"
        } ?: "{local_id=$localId}"

    /**
     * Keeps the local id; passing null drops the global id, which then never blocks equality.
     */
    fun withGlobalId(globalId: String?): EntityId {
        return copy(globalId = globalId)
    }

    // Global ids are compared only when both sides have one.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EntityId) return false
        if (localId != other.localId) return false
        if (globalId != null) {
            val otherGlobalId = other.globalId
            if (otherGlobalId != null && globalId != otherGlobalId) return false
        }
        return true
    }

    /**
     * Hashes the local id alone, since any two ids that equals accepts share their local id.
     */
    override fun hashCode(): Int {
        return localId.hashCode()
    }

    override fun toString(): String {
        return "EntityId(globalId=$globalId, localId=$localId)"
    }
}
