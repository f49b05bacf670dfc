package com.garnofen.drive.mpp.entity.manifest.model

import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

/**
 * Inline wrapper, so it serializes as the bare localId string.
 */
@Serializable
@JvmInline
value class ActivityId(
    val localId: String
)
