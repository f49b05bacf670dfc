package com.garnofen.drive.mpp.api.model

import kotlinx.serialization.Serializable

@Serializable
data class DataJson<PayloadType>(
    val data: PayloadType? = null
) {

    /**
     * The data as a non-null type; the value is not checked for null.
     */
    @Suppress("UNCHECKED_CAST")
    val requireData: PayloadType
        get() = data as PayloadType

    companion object {
        /**
         * Returns DataJson<Any?>, so the payload's static type is lost and requireData yields
         * Any?.
         */
        fun create(data: Any?) = DataJson(data)
    }
}
