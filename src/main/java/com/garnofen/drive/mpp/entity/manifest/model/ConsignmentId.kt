/*
 * Wraps a string id in its own serializable inline type.
 */
package com.garnofen.drive.mpp.entity.manifest.model

import kotlinx.serialization.Serializable

@Serializable
@JvmInline
value class ConsignmentId(val localId: String)
