package com.garnofen.drive.mpp.entity.manifest.service

import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.ManifestConfig
import com.garnofen.drive.mpp.entity.manifest.model.ManifestProperties
import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot
import com.garnofen.drive.mpp.util.time.PlatformInstant
import com.garnofen.drive.mpp.util.time.TimeFactory

import kotlin.jvm.functions.Function0

import app.core.NodeId
import app.core.RouteLabelFormatter
import app.core.RouteSelection

class ManifestSnapshotFactory(
    private val timeFactory: TimeFactory,
    private val configProvider: Function0<ManifestConfig>
) {

    fun routeLabel(route: RouteSelection): String = RouteLabelFormatter.format(route)

    fun createManifestSnapshotForNewManifest(presetRoute: RouteSelection): ManifestSnapshot {
        val id = EntityId.createLocal()
        val label = routeLabel(presetRoute)
        val time = timeFactory.now()

        val properties = ManifestProperties(
            id,
            time as? PlatformInstant ?: PlatformInstant.fromEpochMilliseconds(time.toEpochMilliseconds()),
            label,
            presetRoute,
            timeFactory.timezone()
        )

        // A new manifest starts ten minutes from now unless a start time is configured.
        val manifestConfig = configProvider().update { config ->
            config.copy(
                startTime = config.startTime ?: timeFactory.localTime().plusMinutes(10)
            )
        }

        // Read separately from the creation time, so it can be slightly later than the start
        // stored in the properties.
        val updateTime = timeFactory.now()

        return ManifestSnapshot(
            properties,
            manifestConfig,
            null,
            null,
            emptyList(),
            emptyList(),
            null,
            NodeId.create(),
            updateTime
        )
    }
}
