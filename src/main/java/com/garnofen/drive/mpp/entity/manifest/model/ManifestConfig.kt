package com.garnofen.drive.mpp.entity.manifest.model

import app.core.Duration
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * @property startConfig
 * A [StartActivityConfig] object defining the manifest's start activity.
 * @property endConfig
 * A [EndActivityConfig] object defining the manifest's end activity.
 * @property serviceTime
 * An estimate for the amount of time needed at each task point.
 * @property speedFactor
 * A floating-point factor applied to travel speed estimates.
 */
@Serializable
data class ManifestConfig(
  @SerialName("start_config")
  val startConfig: StartActivityConfig,
  @SerialName("end_config")
  val endConfig: EndActivityConfig,
  @Contextual
  @SerialName("service_time")
  val serviceTime: Duration,
  @SerialName("speed_factor")
  val speedFactor: Double
) {

  /**
   * Returns a copy with the start and end configs replaced by the given transforms, where provided.
   */
  val startActivity: StartActivityConfig get() = startConfig

  val endActivity: EndActivityConfig get() = endConfig

  fun transform(
        startTransform: ((StartActivityConfig) -> StartActivityConfig) ?= null,
        endTransform: ((EndActivityConfig) -> EndActivityConfig) ?= null
      ): ManifestConfig {

        // A null transform keeps the current config. A given transform receives the current value
        // and its result replaces it.
        val startTr = startTransform?.invoke(startConfig) ?: startConfig
        val endTr = endTransform?.invoke(endConfig) ?: endConfig

        // serviceTime and speedFactor carry over unchanged, and this instance is left as it was.
        return copy(
          startConfig = startTr,
          endConfig = endTr
        )
    }

}
