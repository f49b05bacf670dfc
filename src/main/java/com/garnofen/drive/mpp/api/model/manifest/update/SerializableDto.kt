package com.garnofen.drive.mpp.api.model.manifest.update

import kotlinx.serialization.Serializable

/**
 * The payload of a [ManifestUpdateEventDto]: one of the manifest update event DTOs of this package.
 */
@Serializable
sealed interface SerializableDto
