/*
 * A serializable cache entry that pairs a manifest id with its JSON and creation instant. It is
 * stored under the keys id, manifest and createdAt.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.cache

import com.garnofen.drive.mpp.api.model.ManifestJson
import com.garnofen.drive.mpp.repo.cache.EpochMillisInstant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ManifestCacheRecord(

  @SerialName("id")
  val manifestId: String,

  @SerialName("manifest")
  val manifestJson: ManifestJson,

  @SerialName("createdAt")
  val createdAt: EpochMillisInstant,
)
