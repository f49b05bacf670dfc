/*
 * Builds the first ManifestSnapshot for a manifest that does not exist yet. The id is created
 * locally, the label comes from the date, and the creation time and timezone come from
 * timeFactory. The config is taken from configProvider and given a default start time. The
 * remaining snapshot parts start null or empty, and route optimisation starts from its default
 * config.
 */
package com.garnofen.drive.mpp.entity.manifest.service

import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.ManifestConfig
import com.garnofen.drive.mpp.entity.manifest.model.ManifestProperties
import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot
import com.garnofen.drive.mpp.util.time.toDateTimeValue
import com.garnofen.drive.mpp.util.time.TimeFactory

import app.core.RouteOptimisationConfig
import app.core.ScheduleDate

class ManifestSnapshotFactory(
    private val timeFactory: TimeFactory,
    private val configProvider: Function0<ManifestConfig>
) {

    // A new manifest is named after its date, yyyy-MM-dd.
    fun routeLabel(route: ScheduleDate): String = route.toString()

    /**
     * configProvider is called on every call, so each new snapshot uses the config current at that
     * moment. Any default start time is computed from getLocalTime during this same call.
     */
    fun createManifestSnapshotForNewManifest(presetRoute: ScheduleDate): ManifestSnapshot {
        val id = EntityId.createLocal()
        val label = routeLabel(presetRoute)
        // This one reading serves as the creation timestamp in the properties.
        val time = timeFactory.now()

        val properties = ManifestProperties(
            id,
            time.toDateTimeValue(),
            label,
            presetRoute,
            timeFactory.getTimezone()
        )

        // A new manifest starts ten minutes from now unless a start time is configured.
        val manifestConfig = configProvider().transform(startTransform = { config ->
            config.copy(
                startTime = config.startTime ?: timeFactory.getLocalTime().plusMinutes(10)
            )
        })

        // This is read again after the config is built, so the update time can be slightly later
        // than the creation time.
        val updateTime = timeFactory.now()

        // The nulls and empty lists leave those snapshot fields unset or empty until later edits
        // fill them.
        return ManifestSnapshot(
            properties,
            manifestConfig,
            null,
            null,
            emptyList(),
            emptyList(),
            null,
            RouteOptimisationConfig.createDefault(),
            updateTime
        )
    }
}
