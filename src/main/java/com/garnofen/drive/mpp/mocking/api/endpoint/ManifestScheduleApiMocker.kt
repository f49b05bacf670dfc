/*
 * Serves mock manifest schedules. getManifestsForDateRange walks from dateFrom toward dateTo one
 * addToCalendar step at a time and collects one schedule entry per date. Each date's entry goes
 * through getOrPutSchedule on the response store shared via FleetcoreMocker, with
 * manifestScheduleGenerator as the producer.
 */
package com.garnofen.drive.mpp.mocking.api.endpoint

import com.garnofen.drive.mpp.api.model.ManifestDateScheduleJson
import com.garnofen.drive.mpp.api.model.ManifestJson
import com.garnofen.drive.mpp.api.model.ManifestScheduleResponseBody
import com.garnofen.drive.mpp.mocking.api.service.FleetcoreMocker
import app.core.ApiCall
import app.core.ManifestScheduleApi
import app.core.MemoCache
import app.core.ScheduleDate

/**
 * Mock implementation of ManifestScheduleApi. Allows the Manifest Schedule endpoint to be mocked.
 */
class ManifestScheduleApiMocker(private val fleetcore: FleetcoreMocker) : GarnoFenApiServiceMocker() {

    private val cache: MemoCache = fleetcore.responseStore

    /**
     * The default yields no manifests, so every date gets an empty list until a generator is
     * assigned.
     */
    var manifestScheduleGenerator: (ScheduleDate) -> List<ManifestJson> = { listOf() }

    fun createMockApi() = object : ManifestScheduleApi {
        override fun getManifestsForDateRange(dateFrom: ScheduleDate, dateTo: ScheduleDate): ApiCall<ManifestScheduleResponseBody> =
            executeDataCall {
                buildScheduleResponse(dateFrom, dateTo)
            }
    }

    /*
     * Implementations
     */

    private fun generateManifestDateScheduleJson(scheduleDate: ScheduleDate) =
        cache.getOrPutSchedule(date = scheduleDate) {
            // Copies the generator's list into a mutable list before handing it to the cache.
            manifestScheduleGenerator(scheduleDate).toMutableList()
        }

    private fun buildScheduleResponse(
        scheduleDateFrom: ScheduleDate,
        scheduleDateTo: ScheduleDate
    ): ManifestScheduleResponseBody {
        // Throws IllegalArgumentException inside the executeDataCall lambda when the range is
        // reversed. Equal dates pass this check and produce an empty body.
        require(scheduleDateFrom <= scheduleDateTo) { "dateFrom must be on or before dateTo" }

        return mutableListOf<ManifestDateScheduleJson>().apply {
            var currentDate = scheduleDateFrom

            // dateTo is exclusive: a range whose end is two steps after its start gives two
            // entries, one for the start date and one for the date after it.
            while (currentDate < scheduleDateTo) {
                add(generateManifestDateScheduleJson(currentDate))
                currentDate = fleetcore.timeFactory.addToCalendar(currentDate, 1)
            }
        }.let { ManifestScheduleResponseBody(it) }
    }
}
