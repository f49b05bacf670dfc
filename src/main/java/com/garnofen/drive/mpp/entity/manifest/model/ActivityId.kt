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
) {
    /** The local id, as readers of an id's value take it. */
    val value: String get() = localId
}
