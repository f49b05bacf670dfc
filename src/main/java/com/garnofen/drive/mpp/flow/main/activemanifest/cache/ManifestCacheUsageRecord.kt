/*
 * A serializable record that pairs a key with a list of instants.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.cache

import com.garnofen.drive.mpp.repo.cache.EpochMillisInstant
import kotlinx.serialization.Serializable

@Serializable
data class ManifestCacheUsageRecord(
  val key: String,
  val timestamps: List<EpochMillisInstant>,
)
