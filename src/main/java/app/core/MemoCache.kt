/*
 * Memoises generated manifests and daily schedules in two maps guarded by the instance lock, so
 * each key is generated at most once. Generating a schedule also adds its manifests to the
 * manifest map by global id. remove clears an entry from both maps. Schedule responses are rebuilt
 * as summaries from the stored list on every request.
 */
package app.core

import com.garnofen.drive.mpp.api.model.ManifestDateScheduleJson
import com.garnofen.drive.mpp.api.model.ManifestJson
import com.garnofen.drive.mpp.api.model.ManifestSummaryJson
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode

/**
 * The mock backend's store of generated manifests: each manifest and each day's schedule is made
 * once and then served again, so repeated requests see the same data. Manifests of a schedule are
 * also stored by their global id, and a removed manifest leaves its day's schedule.
 */
class MemoCache {
    private val manifests = HashMap<String, ManifestJson>()
    private val schedules = HashMap<ScheduleDate, MutableList<ManifestJson>>()

    @Synchronized
    fun getOrPutManifest(id: String, producer: () -> ManifestJson): ManifestJson =
        manifests.getOrPut(id, producer)

    @Synchronized
    fun getOrPutSchedule(date: ScheduleDate, producer: () -> MutableList<ManifestJson>): ManifestDateScheduleJson {
        val list = schedules.getOrPut(date) {
            // getOrPut keeps any manifest already stored under the same global id, so the schedule
            // list and the id map can hold different objects for that id.
            producer().onEach { json -> json.globalId?.let { manifests.getOrPut(it) { json } } }
        }
        // Summaries are computed again on each call, so a removed manifest is missing from the
        // next response.
        return ManifestDateScheduleJson(date, list.map { toSummary(date, it) })
    }

    @Synchronized
    fun remove(id: String) {
        manifests.remove(id)
        // Schedule entries are matched by globalId; an entry whose globalId is null never matches.
        schedules.values.forEach { list -> list.removeAll { it.globalId == id } }
    }

    private fun toSummary(date: ScheduleDate, json: ManifestJson): ManifestSummaryJson {
        val stops = json.serviceActivities.orEmpty()
        // A stop counts as finished when its latest status event has the FINISHED code. For
        // example, with events at 10 ms and 20 ms, only the event at 20 ms decides. The route
        // counts as optimised when any of the three itinerary forms is present.
        return ManifestSummaryJson(
            uuid = json.uuid ?: json.globalId.orEmpty(),
            globalId = json.globalId,
            displayName = json.name.orEmpty(),
            scheduledDate = date,
            stopCount = stops.size,
            finishedStopCount = stops.count { stop ->
                stop.statusEvents.maxByOrNull { it.eventAt.epochMillis }?.statusCode == MaStatusCode.FINISHED.apiCode
            },
            isRouteOptimised = json.itineraries?.isNotEmpty() == true || json.itineraryV2 != null || json.itinerary != null,
        )
    }
}
