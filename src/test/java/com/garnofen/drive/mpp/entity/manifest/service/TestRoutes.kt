package com.garnofen.drive.mpp.entity.manifest.service

import app.core.AndroidTimeFactory
import app.core.Duration
import app.core.ScheduleDate
import app.core.SchedulerProvider
import app.core.SessionClock
import com.garnofen.drive.mpp.entity.manifest.config.StartLocationType
import com.garnofen.drive.mpp.entity.manifest.model.Address
import com.garnofen.drive.mpp.entity.manifest.model.EndActivityConfig
import com.garnofen.drive.mpp.entity.manifest.model.EndLocationType
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.ManifestConfig
import com.garnofen.drive.mpp.entity.manifest.model.StartActivityConfig
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.location.model.GeoPoint
import com.garnofen.drive.mpp.location.places.GeocodeProvider

/** A route with no stops for [day]: it starts where the device is and ends anywhere. */
fun emptyRoute(
    time: AndroidTimeFactory,
    manifests: AtomicManifestFactory,
    schedulers: SchedulerProvider,
    day: ScheduleDate = ScheduleDate(2026, 12, 14),
    name: String = "Monday"
): ManifestManager = ManifestManagerFactory(time, schedulers, manifests, SessionClock(time.currentTimeProvider))
    .createManager(
        manifests.create(
            ManifestConfig(
                StartActivityConfig(null, StartLocationType.DEVICE_LOCATION, null),
                EndActivityConfig(null, EndLocationType.ANYWHERE, null),
                Duration(120_000),
                1.0
            ),
            emptyList(), day, name
        )
    )

/** An Irish address that place autocomplete found, at latitude [lat]. */
fun placeAt(line: String, lat: Double) =
    Waypoint(EntityId.createLocal(), GeoPoint(lat, -6.26), Address("IE", line1 = line), GeocodeProvider.GPL, line)
