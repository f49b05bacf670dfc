/*
 * Builds AtomicManifest instances either from a saved ManifestSnapshot or from a config and a list
 * of stops, giving each one a ManifestStore keyed by its id and a time supplier from the
 * TimeFactory. A restore loads the stops first, then sets the start and end through the manifest's
 * update methods, so they are indexed as activities and saved to the store. A new manifest gets a
 * generated id and default route optimisation.
 */
package com.garnofen.drive.mpp.entity.manifest.service

import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.ManifestConfig
import com.garnofen.drive.mpp.entity.manifest.model.ManifestProperties
import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot
import com.garnofen.drive.mpp.util.time.DateTimeValue
import com.garnofen.drive.mpp.util.time.Solstice
import com.garnofen.drive.mpp.util.time.TimeFactory
import app.core.ManifestStore
import app.core.RouteOptimisationConfig as RouteOptimisation
import app.core.ScheduleDate
import app.core.Stop
import kotlin.random.Random

class AtomicManifestFactory(private val timeFactory: TimeFactory) {

    /**
     * Seeded with the current millis, so the random part of the ids differs from run to run.
     */
    private val random: Random = Random(Solstice.currentTimeMillis())

    /** Rebuilds the live manifest of a snapshot, as [createFromSnapshot]. */
    fun restore(manifestSnapshot: ManifestSnapshot): AtomicManifest = createFromSnapshot(manifestSnapshot)

    fun createFromSnapshot(manifestSnapshot: ManifestSnapshot): AtomicManifest {
        val manifest = AtomicManifest(
            timeSupplier = timeFactory.nowSupplier(),
            properties = manifestSnapshot.properties,
            config = manifestSnapshot.config,
            store = ManifestStore(manifestSnapshot.id.value),
            routeOptimisation = manifestSnapshot.routeConfig
        )
        manifest.replaceAllStops(manifestSnapshot.orderedStops)
        // Both update lambdas ignore the current value and install the snapshot's start and end; a
        // null value saves nothing.
        manifest.updateFirstItem { original ->
            manifestSnapshot.startActivity
        }

        manifest.updateLastItem { original ->
            manifestSnapshot.endActivity
        }

        manifestSnapshot.itinerary?.let {
            manifest.itinerary = it
        }
        return manifest
    }

    fun create(config: ManifestConfig, stops: List<Stop>, targetDate: ScheduleDate, sequence: String?): AtomicManifest {
        // With no sequence, the target date's string form becomes the manifest name.
        val manifestSequence = sequence ?: targetDate.toString()

        val manifestProperties = ManifestProperties(
            id = EntityId.of(generateId()),
            createdAt = timeFactory.now().let { now ->
                now as? DateTimeValue ?: DateTimeValue.fromEpochMillis(now.toEpochMillis())
            },
            name = manifestSequence,
            scheduledDate = targetDate,
            timezoneId = timeFactory.timezone()
        )
        val manifest = AtomicManifest(
            timeSupplier = timeFactory.nowSupplier(),
            properties = manifestProperties,
            config = config,
            store = ManifestStore(manifestProperties.id.value),
            routeOptimisation = RouteOptimisation.createDefault()
        )
        manifest.replaceAllStops(stops)
        return manifest
    }

    fun generateId(): String {
        val now = timeFactory.now()
        // Gives the epoch millis, an underscore and the random int inside literal braces; for
        // example, 1000 millis and -5 give "1000_{-5}".
        return "${now.toEpochMillis()}_{${random.nextInt()}}"
    }
}
