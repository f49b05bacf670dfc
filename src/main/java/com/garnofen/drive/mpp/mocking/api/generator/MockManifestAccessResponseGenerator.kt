package com.garnofen.drive.mpp.mocking.api.generator

import com.garnofen.drive.mpp.api.model.ManifestJson
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.mocking.Fakist
import com.garnofen.drive.mpp.mocking.manifest.ManifestMocker
import com.garnofen.drive.mpp.util.time.TimeFactory

import app.core.ManifestJsonConverter
import app.core.ScheduleDate
import app.core.SchedulerProvider

class MockManifestAccessResponseGenerator(
    timeFactory: TimeFactory,
    schedulerProvider: SchedulerProvider
) {
    private val manifestBuilder = ManifestJsonConverter(timeFactory)

    /**
     * Lower bound of the size passed when generating each manifest.
     */
    var minEntryCount = 1

    /**
     * Upper bound of the size passed when generating each manifest.
     */
    var maxEntryCount = 50

    /**
     * Probability used to decide whether a date gets no manifests.
     */
    var emptyProbability = 0.25

    private val manifestMocker = ManifestMocker(timeFactory, schedulerProvider).apply {
        keepLastAsReturn(true)
        withStart = false
    }

    private val fakist = Fakist.instance

    /**
     * Generate a list of manifest responses
     */
    fun generateForDate(date: ScheduleDate): List<ManifestJson> {
        // Either no manifests for the date or a random count, picked by emptyProbability, so some
        // dates come back empty.
        val manifestCount = fakist.chooseBy(emptyProbability, { 0 }, { fakist.randomInt(1, 10) })
        val items = mutableListOf<ManifestJson>()
        // A count of 0 skips the loop and returns an empty list, never null.
        for (i in 0 until manifestCount) {
            // Each manifest gets its own random size between minEntryCount and maxEntryCount.
            val manager = manifestMocker.createManifestManager(
                Fakist.instance.randomInt(minEntryCount, maxEntryCount)
            )
            items += manifestBuilder.convert(manager)
        }
        return items
    }

    /**
     * Generate a single manifest access response.
     */
    fun generateManifest(id: EntityId): ManifestJson {
        val manager = manifestMocker.createManifestManager(
            Fakist.instance.randomInt(30, 60)
        )
        // The ids are overwritten so the response carries the requested id, not the one the mocker
        // generated.
        return manifestBuilder.convert(manager)
            .copy(
                globalId = id.globalId,
                internalId = id.localId
            )
    }
}
