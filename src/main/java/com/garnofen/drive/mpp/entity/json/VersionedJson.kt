/*
 * Serializable version holder; a JSON object without a version field decodes to -1.
 */
package com.garnofen.drive.mpp.entity.json

import kotlinx.serialization.Serializable

@Serializable
data class VersionedJson(val version: Int = -1)
