package com.garnofen.drive.mpp.entity.manifest.model

interface Identifiable {
    val id: EntityId
    val idValue: String get() = IdentifiableHelper.idValueOf(this)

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
