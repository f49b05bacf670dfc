/*
 * Serializable wrapper carrying an is_present flag beside a value that defaults to null.
 */
package com.garnofen.drive.mpp.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OptionalJson<T> constructor(
    @SerialName("is_present")
    val isPresent: Boolean,
    @SerialName("value")
    val value: T? = null
)
