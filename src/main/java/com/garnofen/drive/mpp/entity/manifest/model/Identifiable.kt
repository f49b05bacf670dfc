/*
 * Gives every manifest entity an EntityId, and derives both its idValue and its replacement key
 * from the local id, so the two always agree.
 */
package com.garnofen.drive.mpp.entity.manifest.model

interface Identifiable {
    val id: EntityId
    val idValue: String get() = IdentifiableHelper.idValueOf(this)
    /** The key that entries are matched by when one replaces another: the local id. */
    val key: String get() = id.localId

    object IdentifiableHelper {
        /**
         * The local id, which every entity has from its creation on.
         */
        @JvmStatic
        fun idValueOf(identifiable: Identifiable): String {
            return identifiable.id.localId
        }
    }
}
