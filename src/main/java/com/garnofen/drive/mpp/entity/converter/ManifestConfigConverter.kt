/*
 * Converts manifest configuration between its JSON form and the ManifestConfig model in both
 * directions. Start and end waypoints go through the held LocationJsonConverter, and a missing
 * location stays null either way. Each call builds new objects from its argument alone, so the two
 * methods can be called in any order.
 */
package com.garnofen.drive.mpp.entity.converter

import app.core.Duration
import com.garnofen.drive.mpp.api.model.ManifestConfigJson
import com.garnofen.drive.mpp.entity.manifest.model.EndActivityConfig
import com.garnofen.drive.mpp.entity.manifest.model.ManifestConfig
import com.garnofen.drive.mpp.entity.manifest.model.StartActivityConfig

/**
 * The location converter defaults to the shared lazily created instance, so converters built
 * without an argument all use the same one.
 */
class ManifestConfigConverter(
    val locationConverter: LocationJsonConverter =
        LocationJsonConverter.Factory.globalInstance,
) {
    /**
     * serviceTime arrives in seconds and is multiplied by 1000 for Duration, so 90 becomes 90000.
     * A missing speedFactor falls back to 1.0, leaving speed unscaled.
     */
    fun toManifestConfig(json: ManifestConfigJson): ManifestConfig =
        ManifestConfig(
            startConfig =
                StartActivityConfig(
                    startTime = json.startTime,
                    locationType = json.startLocationType,
                    startLocation = json.startLocation?.let { locationConverter.toWaypoint(it) },
                ),
            endConfig =
                EndActivityConfig(
                    endTime = json.endTime,
                    locationType = json.endLocationType,
                    location = json.endLocation?.let { locationConverter.toWaypoint(it) },
                ),
            serviceTime = Duration(json.serviceTime * 1000),
            speedFactor = json.speedFactor ?: 1.0,
        )

    /**
     * Reverses toManifestConfig field by field; serviceTime is taken from the Duration's seconds
     * to undo the times-1000 done on read, and speedFactor is written as held, so a 1.0 filled in
     * on read goes out as 1.0.
     */
    fun toManifestConfigJson(config: ManifestConfig): ManifestConfigJson {
        val startConfig = config.startConfig
        val endConfig = config.endConfig
        return ManifestConfigJson(
            startTime = startConfig.startTime,
            startLocationType = startConfig.locationType,
            startLocation = locationConverter.toLocationJsonOrNull(startConfig.startLocation),
            endTime = endConfig.endTime,
            endLocationType = endConfig.locationType,
            endLocation = locationConverter.toLocationJsonOrNull(endConfig.location),
            serviceTime = config.serviceTime.seconds,
            speedFactor = config.speedFactor,
        )
    }
}
